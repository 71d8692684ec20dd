package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAdListener (ads are an outside service
 * that is not rebuilt).
 */
public interface RewardedVideoAdListener {
    /**
     * Lacks onAdClicked, which Facebook's listener declares.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

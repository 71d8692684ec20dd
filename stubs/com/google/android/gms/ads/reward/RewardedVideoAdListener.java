package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' listener of the older rewarded video API.
 */
public interface RewardedVideoAdListener {
    /**
     * Lacks onRewardedVideoStarted and onRewardedVideoAdLeftApplication, which Google's listener
     * declares.
     */
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}

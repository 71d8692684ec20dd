package com.facebook.ads;

import android.content.Context;

import standin.AdNetwork;

/**
 * Stand-in for Facebook Audience Network's RewardedVideoAd (ads are an outside service that is
 * not rebuilt): loads answer through standin.AdNetwork; show() reports the impression, the
 * completed video and the close.
 */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(placementId, () -> {
            loaded = true;
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, AdError.NO_FILL));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        // Impression, completion and close fire together in one main-looper turn with nothing
        // played, whereas on Facebook they follow the viewer.
        AdNetwork.post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}

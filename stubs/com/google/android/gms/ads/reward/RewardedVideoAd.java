package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdNetwork;

/**
 * Stand-in for Google Mobile Ads' older rewarded video API (ads are an outside service that is
 * not rebuilt): loads answer through standin.AdNetwork; show() reports opened, the reward and
 * closed.
 */
public final class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdNetwork.load(adUnitId, () -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        }, () -> listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Opened, reward and closed fire in one turn with nothing played, whereas Google's ad
            // also reports the video start.
            AdNetwork.post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }
    }

    public void destroy(Context context) {
        loaded = false;
    }
}

package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdNetwork;

/**
 * Stand-in for Google Mobile Ads' newer rewarded ad API (ads are an outside service that is not
 * rebuilt): loads answer through standin.AdNetwork; show() reports opened, the reward and closed.
 */
public final class RewardedAd {
    private final String adUnitId;
    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdNetwork.load(adUnitId, () -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, () -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ignores the activity and fires opened, reward and closed in one turn, whereas Google's ad
     * first plays in that activity.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (loaded) {
            loaded = false;
            AdNetwork.post(() -> {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            });
        }
    }
}

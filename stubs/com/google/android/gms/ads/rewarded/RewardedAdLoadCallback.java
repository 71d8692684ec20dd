package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' load callback of the newer rewarded ad API.
 */
public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}

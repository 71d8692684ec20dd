package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' show callback of the newer rewarded ad API.
 */
public abstract class RewardedAdCallback {
    /**
     * Lacks onRewardedAdFailedToShow, which Google's callback has.
     */
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);
}

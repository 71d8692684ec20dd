/*
 * Loads an AdMob RewardedAd for each unit id the base class asks for, replacing the previous ad
 * object each time. Its load, reward and close callbacks feed the base class's unit chain and
 * close handling.
 */
package com.zalletec.sdk.util.ad.bean;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalletec.sdk.util.common.Constant;

/**
 * AdMob's newer rewarded ad API; each unit id gets its own ad object.
 */
public class AdmobNewRewardsAdWrapper extends RewardsAdWrapper {

    private RewardedAd rewardedAd = null;

    public AdmobNewRewardsAdWrapper(Activity context) {
        super(context, Constant.ADMOB_REWARDS_NEW_ID0, Constant.ADMOB_REWARDS_NEW_ID1, Constant.ADMOB_REWARDS_NEW_ID2,
                Constant.ADMOB_REWARDS_NEW_ID3, Constant.ADMOB_REWARDS_NEW_ID4, Constant.ADMOB_REWARDS_NEW_ID5);
    }

    @Override
    protected void loadUnit(String unitId) {
        // A new object is made for each unit id, so a failed ad is dropped when the next id is
        // tried, and rewardedAd always holds the ad of the current level.
        rewardedAd = new RewardedAd(mContext, unitId);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                onUnitLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                onUnitFailed();
            }
        });
    }

    @Override
    protected boolean isLoaded() {
        // rewardedAd is null before the first load and after release, so a show check made too
        // early returns false.
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    protected void show() {
        rewardedAd.show(mContext, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // onAdClosed reads rewarded at close time, so the reward counts only when this
                // callback arrives before onRewardedAdClosed.
                rewarded = true;
            }

            @Override
            public void onRewardedAdClosed() {
                onAdClosed();
            }
        });
    }

    @Override
    public void release() {
        rewardedAd = null;
    }
}

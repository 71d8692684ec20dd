/*
 * Wraps the single rewarded video object that MobileAds hands out. initAd fetches it and attaches
 * one listener, and every unit id is then loaded through that same object, so that one listener
 * feeds the base class's unit chain at every level. initAd must run before loadAd, because the
 * other methods use rewardedVideoAd without a null check.
 */
package com.zalletec.sdk.util.ad.bean;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zalletec.sdk.util.common.Constant;

/**
 * AdMob's older rewarded video API: one ad object, loaded with each unit id in turn.
 */
public class AdmobRewardsAdWrapper extends RewardsAdWrapper {

    private RewardedVideoAd rewardedVideoAd = null;

    public AdmobRewardsAdWrapper(Activity context) {
        super(context, Constant.ADMOB_REWARDS_ID0, Constant.ADMOB_REWARDS_ID1, Constant.ADMOB_REWARDS_ID2,
                Constant.ADMOB_REWARDS_ID3, Constant.ADMOB_REWARDS_ID4, Constant.ADMOB_REWARDS_ID5);
    }

    @Override
    public void initAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                onUnitLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // For a watched video this comes before onRewardedVideoAdClosed, so onAdClosed
                // reports a result of true.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onAdClosed();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                onUnitFailed();
            }
        });
    }

    @Override
    protected void loadUnit(String unitId) {
        // Every level reuses the one object, so isLoaded and show act on whichever unit id it was
        // last asked to load.
        rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
    }

    @Override
    protected boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    @Override
    protected void show() {
        rewardedVideoAd.show();
    }

    @Override
    public void release() {
        rewardedVideoAd.destroy(mContext);
    }
}

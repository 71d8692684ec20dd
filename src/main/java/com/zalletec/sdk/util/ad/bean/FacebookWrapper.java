/*
 * Creates a new Audience Network rewarded video object for each placement id, gives it a listener
 * that feeds the base class's unit chain and close handling, and starts its load. Only one ad
 * object is alive at a time, because loadUnit and release both destroy the previous one.
 */
package com.zalletec.sdk.util.ad.bean;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zalletec.sdk.util.common.Constant;
import com.zalletec.sdk.util.common.LogUtil;

/**
 * Facebook Audience Network's rewarded video; each placement id gets its own ad object.
 */
public class FacebookWrapper extends RewardsAdWrapper {

    private RewardedVideoAd rewardedVideoAd = null;

    public FacebookWrapper(Activity context) {
        super(context, Constant.FB_REWARDS_ID0, Constant.FB_REWARDS_ID1, Constant.FB_REWARDS_ID2,
                Constant.FB_REWARDS_ID3, Constant.FB_REWARDS_ID4, Constant.FB_REWARDS_ID5);
    }

    @Override
    protected void loadUnit(String unitId) {
        // Destroys the ad of the previous level before the next id is tried, so no earlier object
        // is left alive.
        release();
        rewardedVideoAd = new RewardedVideoAd(mContext, unitId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // level is the index of the placement id that failed; for example, 2 means the
                // third id.
                LogUtil.log("facebook rewards " + level + ": " + adError.getErrorMessage());
                onUnitFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onUnitLoaded();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Finishing the video is what counts as earning the reward, and onAdClosed reads
                // this flag when the video closes.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                onAdClosed();
            }
        });
        rewardedVideoAd.loadAd();
    }

    @Override
    protected boolean isLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    protected void show() {
        rewardedVideoAd.show();
    }

    @Override
    public void release() {
        // The field is null before the first load and after a release, so a second release does
        // nothing.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
}

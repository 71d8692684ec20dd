/*
 * Keeps a queue of preloaded rewarded-ad wrappers, sorted by level, and plays them on demand,
 * falling back to an interstitial that is loaded on the spot. Each network's wrapper reports back
 * through loaded, loadFailed and showed. A per-network loading flag stops a second load of that
 * network while one is in flight, and showed starts the next load. When showAd finds no wrapper
 * that plays, initImmediately shows a loading overlay in the current Activity, requests the
 * interstitial and arms a 12-second timeout on mHandler. Outcomes are posted on EventBus as
 * OnDoubleSpeedEvent and OnAdStatusEvent, carrying the actionId and position of the last showAd
 * call.
 */
package com.zalletec.sdk.util.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalletec.sdk.R;
import com.zalletec.sdk.event.OnAdStatusEvent;
import com.zalletec.sdk.event.OnDoubleSpeedEvent;
import com.zalletec.sdk.util.ad.bean.AdmobNewRewardsAdWrapper;
import com.zalletec.sdk.util.ad.bean.AdmobRewardsAdWrapper;
import com.zalletec.sdk.util.ad.bean.FacebookWrapper;
import com.zalletec.sdk.util.ad.bean.RewardsAdWrapper;
import com.zalletec.sdk.util.common.Constant;
import com.zalletec.sdk.util.common.LogUtil;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RewardsVideoAdManager implements RewardsAdWrapper.RewardsAdWrapperListener{

    private static RewardsVideoAdManager mInstance;
    /**
     * Replaced on each getInstance call, so every findViewById and Glide call uses the last
     * Activity passed in; that Activity must contain the ad_loading, close_view, ad_loading_tips,
     * no_video_display and loadingview views.
     */
    private Activity mContext = null;

    private InterstitialAd admobInterstitialAd;
    private String actionId = "";
    private int count = 0;
    private boolean rewarded = false;
    /**
     * Set by release; while true, a late onAdLoaded does not show the interstitial and
     * onAdFailedToLoad posts nothing. Cleared at the start of each fallback attempt.
     */
    private boolean closed = false;
    private View loadingLayout = null;
    private ImageView loadingView = null;
    private ImageView adLoadingTips = null;
    private ImageView noVideoTips = null;
    private int position = 0;

    private boolean immediately = false;
    /**
     * These two flags decide each fallback attempt's outcome: the timeout reports failure only
     * while adLoaded is false, and once adLoadTimeout is set, later load callbacks are ignored so
     * the failure is not reported twice.
     */
    private boolean adLoaded = false;
    private boolean adLoadTimeout = false;

    /**
     * Each flag is true from the start of that network's load until its loaded or loadFailed
     * callback; the matching load method does nothing while it is set.
     */
    private boolean facebookLoading = false;
    private boolean admobLoading = false;
    private boolean admobNewLoading = false;
    private boolean vungleLoading = false;
    private boolean applovinLoading = false;

    /**
     * Holds ready wrappers in ascending level order; showAd takes from the front, so the lowest
     * level is tried first.
     */
    private List<RewardsAdWrapper> rewardsAdWrapperList = null;

    private RequestOptions gifOptions = null;

    /**
     * Message codes for mHandler: the fallback load timeout, and the delayed overlay dismiss after
     * a failure.
     */
    private static final int AD_LOAD_TIMEOUT_KEY = 10086;
    private static final int AD_LOAD_DISMISS_KEY = 1008601;

    private RewardsVideoAdManager(Activity context) {
        mContext = context;
        immediately = false;
        // Caches the decoded loading GIF so later overlays do not decode it again.
        gifOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The list must exist before any load starts, because the loaded callback inserts into it.
        initRewardsAdWrappers();
        loadRewardsAdWrappers();
    }

    private void initRewardsAdWrappers() {
        rewardsAdWrapperList = new ArrayList<RewardsAdWrapper>();
    }

    private void loadRewardsAdWrappers() {
        loadFacebookRewards();
        loadAdmobRewards();
        loadAdmobNewRewards();
    }

    private void loadApplovinRewards() {

    }

    private void loadVungleRewards() {

    }

    private void loadFacebookRewards() {
        // The wrapper gets this manager as its listener, and its loaded or loadFailed callback
        // clears the flag again.
        if(!facebookLoading) {
            facebookLoading = true;
            FacebookWrapper facebookWrapper = new FacebookWrapper(mContext);
            facebookWrapper.listener = this;
            facebookWrapper.initAd();
            facebookWrapper.loadAd();
        }
    }

    private void loadAdmobRewards() {
        if(!admobLoading) {
            admobLoading = true;
            AdmobRewardsAdWrapper admobWrapper = new AdmobRewardsAdWrapper(mContext);
            admobWrapper.listener = this;
            admobWrapper.initAd();
            admobWrapper.loadAd();
        }
    }

    private void loadAdmobNewRewards() {
        if(!admobNewLoading) {
            admobNewLoading = true;
            AdmobNewRewardsAdWrapper wrapper = new AdmobNewRewardsAdWrapper(mContext);
            wrapper.listener = this;
            wrapper.initAd();
            wrapper.loadAd();
        }
    }

    /**
     * The Activity passed on the latest call is the one used, so a recreated Activity replaces the
     * destroyed one.
     */
    public static RewardsVideoAdManager getInstance(Activity context){
        if (mInstance == null){
            mInstance = new RewardsVideoAdManager(context);
        } else {
            mInstance.mContext = context;
        }
        return mInstance;
    }

    private void initImmediately() {
        immediately = true;
        adLoaded = false;
        adLoadTimeout = false;
        closed = false;
        // A dismiss still pending from an earlier failure would close this attempt's overlay.
        mHandler.removeMessages(AD_LOAD_DISMISS_KEY);
        // Overlay views are looked up again on every attempt, so they come from the current
        // Activity.
        loadingLayout = mContext.findViewById(R.id.ad_loading);
        initView();
        OnAdStatusEvent event = new OnAdStatusEvent();
        event.status = OnAdStatusEvent.AdLoading;
        event.position = position;
        EventBus.getDefault().post(event);

        loadAdmobInterstitialAd();
        // If the interstitial has neither loaded nor failed after 12000 ms, mHandler reports
        // failure.
        mHandler.sendEmptyMessageDelayed(AD_LOAD_TIMEOUT_KEY, 12000);
    }

    private void initView() {
        View close = mContext.findViewById(R.id.close_view);
        // Closing during loading reports failure at once and cancels the timeout so failure is not
        // reported twice; the interstitial request keeps running, but closed stops it from being
        // shown.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(AD_LOAD_TIMEOUT_KEY);
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = actionId;
                event.result = false;
                event.position = position;
                EventBus.getDefault().post(event);
                release();
            }
        });
        adLoadingTips = mContext.findViewById(R.id.ad_loading_tips);
        noVideoTips = mContext.findViewById(R.id.no_video_display);
        loadingView = mContext.findViewById(R.id.loadingview);
        showLoading();
    }

    public void showAd(String action, int position) {
        actionId = action;
        this.position = position;
        if(rewardsAdWrapperList.size() > 0) {
            boolean result = false;
            // 依次取出已加载的广告尝试播放，直到有一个播放成功
            while(rewardsAdWrapperList.size() > 0) {
                // Each wrapper is removed before its show attempt, so one that fails to show is
                // dropped from the queue rather than retried.
                RewardsAdWrapper wrapper = rewardsAdWrapperList.remove(0);
                LogUtil.log(wrapper.toString());
                result = wrapper.showAd(action, position);
                if(result) {
                    break;
                }
            }
            // The interstitial fallback runs only when every queued wrapper failed to show; an
            // empty queue falls back directly below.
            if(!result) {
                initImmediately();
            }
            else {
                // This method posts no OnDoubleSpeedEvent for a wrapper that plays, only
                // DisplayADStart.
                OnAdStatusEvent event = new OnAdStatusEvent();
                event.status = OnAdStatusEvent.DisplayADStart;
                event.position = position;
                EventBus.getDefault().post(event);
            }
        }
        else {
            initImmediately();
        }
    }

    /**
     * Reached from the close button, the delayed dismiss and the interstitial closing.
     */
    public void release() {
        closed = true;
        hideLoading();
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(R.drawable.loading_ship).apply(gifOptions).into(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        adLoadingTips.setVisibility(View.VISIBLE);
        noVideoTips.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the whole overlay, unlike failLoading, which keeps it up with only the no-video tip
     * visible.
     */
    public void hideLoading() {
        Glide.with(mContext).clear(loadingView);
        loadingLayout.setVisibility(View.GONE);
        adLoadingTips.setVisibility(View.INVISIBLE);
        noVideoTips.setVisibility(View.INVISIBLE);
    }

    public void failLoading() {
        Glide.with(mContext).clear(loadingView);
        loadingView.setVisibility(View.INVISIBLE);
        adLoadingTips.setVisibility(View.INVISIBLE);
        noVideoTips.setVisibility(View.VISIBLE);

        // The no-video tip stays for 2000 ms, then AD_LOAD_DISMISS_KEY calls release; a new
        // attempt inside that window cancels the dismiss in initImmediately.
        mHandler.sendEmptyMessageDelayed(AD_LOAD_DISMISS_KEY, 2000);
    }

    /**
     * Created without a Looper argument, so messages run on the thread that built the manager.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AD_LOAD_TIMEOUT_KEY:
                    // A load that already succeeded turns the timeout into a no-op.
                    if(!adLoaded) {
                        FlurryAgent.logEvent("RewardsAd_Timeout");
                        // Set before reporting, so a late onAdLoaded or onAdFailedToLoad from this
                        // request is ignored.
                        adLoadTimeout = true;

                        OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                        event.actionId = actionId;
                        event.result = false;
                        event.position = position;
                        EventBus.getDefault().post(event);
                        failLoading();
                    }
                    break;
                case AD_LOAD_DISMISS_KEY:
                    release();
                    break;
            }
        }
    };

    private void loadAdmobInterstitialAd() {
        // A new InterstitialAd is built for each attempt and replaces the field, so the listener's
        // isLoaded check reads the latest request.
        admobInterstitialAd = new InterstitialAd(mContext);
        admobInterstitialAd.setAdUnitId(Constant.ADMOB_RESULT_INTERS0);
        admobInterstitialAd.setAdListener(admobInterstitialAdListener);
        AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        admobInterstitialAd.loadAd(interstitialRequest);
    }

    AdListener admobInterstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Closing the interstitial is reported as success (result true) after DisplayADExit,
            // and preloading restarts for every network whose loading flag is clear.
            release();

            OnAdStatusEvent event = new OnAdStatusEvent();
            event.status = OnAdStatusEvent.DisplayADExit;
            event.position = position;
            EventBus.getDefault().post(event);

            loadRewardsAdWrappers();
            OnDoubleSpeedEvent event2 = new OnDoubleSpeedEvent();
            event2.actionId = actionId;
            event2.result = true;
            event2.position = position;
            EventBus.getDefault().post(event2);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Reports failure only when neither the timeout nor the close button has already done
            // so.
            if(!adLoadTimeout && !closed) {
                adLoaded = false;
                mHandler.removeMessages(AD_LOAD_TIMEOUT_KEY);

                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = actionId;
                event.result = false;
                event.position = position;
                EventBus.getDefault().post(event);

                failLoading();
                // Preloading restarts so a later showAd has wrappers to try.
                loadRewardsAdWrappers();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // The overlay is hidden once the ad is on screen, not when it finishes loading.
            hideLoading();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // After a timeout the loaded ad is dropped, since failure was already reported.
            if(adLoadTimeout) {
                return;
            }
            mHandler.removeMessages(AD_LOAD_TIMEOUT_KEY);
            // If the user closed the overlay, the ad is loaded but not shown, and adLoaded stays
            // false.
            if(!closed) {
                adLoaded = true;
                if(admobInterstitialAd.isLoaded()) {
                    OnAdStatusEvent event = new OnAdStatusEvent();
                    event.status = OnAdStatusEvent.DisplayADStart;
                    event.position = position;
                    EventBus.getDefault().post(event);
                    admobInterstitialAd.show();
                }
            }
        }
    };

    @Override
    public void loaded(RewardsAdWrapper wrapper) {
        if(wrapper instanceof FacebookWrapper) {
            facebookLoading = false;
        }
        else if(wrapper instanceof AdmobRewardsAdWrapper) {
            admobLoading = false;
        }
        else if(wrapper instanceof AdmobNewRewardsAdWrapper) {
            admobNewLoading = false;
        }
        // 按level升序插入列表
        if(rewardsAdWrapperList.size() != 0) {
            int index = -1;
            // Inserts before the first wrapper with a strictly higher level, so equal levels keep
            // arrival order. With levels [1, 3, 5], a new level 3 lands before 5, giving [1, 3, 3,
            // 5]; a level 6 finds no index and is appended.
            for(RewardsAdWrapper temp : rewardsAdWrapperList) {
                if(wrapper.level < temp.level) {
                    index = rewardsAdWrapperList.indexOf(temp);
                    break;
                }
            }
            if(index >= 0) {
                rewardsAdWrapperList.add(index, wrapper);
            }
            else {
                rewardsAdWrapperList.add(wrapper);
            }
        }
        else {
            rewardsAdWrapperList.add(wrapper);
        }

    }

    @Override
    public void showed(RewardsAdWrapper wrapper) {
        // After a wrapper has shown, a fresh load of the same network starts and the shown wrapper
        // is released; loaded already cleared the flag, so this load is not skipped.
        if(wrapper instanceof FacebookWrapper) {
            loadFacebookRewards();
        }
        else if(wrapper instanceof AdmobRewardsAdWrapper) {
            loadAdmobRewards();
        }
        else if(wrapper instanceof AdmobNewRewardsAdWrapper) {
            loadAdmobNewRewards();
        }
        wrapper.release();
    }

    @Override
    public void loadFailed(RewardsAdWrapper wrapper) {
        // Clears the flag so the next loadRewardsAdWrappers call retries this network; the failed
        // wrapper is never queued.
        if(wrapper instanceof FacebookWrapper) {
            facebookLoading = false;
        }
        else if(wrapper instanceof AdmobRewardsAdWrapper) {
            admobLoading = false;
        }
        else if(wrapper instanceof AdmobNewRewardsAdWrapper) {
            admobNewLoading = false;
        }
    }
}

/*
 * Drives the rewarded ad manager through the game's activity under Robolectric, where AdNetwork
 * decides per unit id whether a load fills, fails or never answers. Each test collects status and
 * result events from the default EventBus, calls showAd, then runs or advances the main looper so
 * that posted callbacks fire. AdNetwork's no-fill and no-answer sets are static, so tearDown must
 * empty them after every test. The last test drives the three wrappers on their own.
 */
package com.zalletec.sdk.util.ad.manager;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zalletec.sdk.R;
import com.zalletec.sdk.TestSupport;
import com.zalletec.sdk.activity.AdUnityPlayerActivity;
import com.zalletec.sdk.event.OnAdStatusEvent;
import com.zalletec.sdk.event.OnDoubleSpeedEvent;
import com.zalletec.sdk.util.ad.bean.AdmobNewRewardsAdWrapper;
import com.zalletec.sdk.util.ad.bean.AdmobRewardsAdWrapper;
import com.zalletec.sdk.util.ad.bean.FacebookWrapper;
import com.zalletec.sdk.util.ad.bean.RewardsAdWrapper;
import com.zalletec.sdk.util.common.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.AdNetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsVideoAdManagerTest {
    /**
     * Tried in this order: after a fill, a wrapper's level is the index of the id that filled, as
     * the last test shows.
     */
    private static final List<String> FB_IDS = Arrays.asList(Constant.FB_REWARDS_ID0, Constant.FB_REWARDS_ID1,
            Constant.FB_REWARDS_ID2, Constant.FB_REWARDS_ID3, Constant.FB_REWARDS_ID4, Constant.FB_REWARDS_ID5);
    private static final List<String> ADMOB_IDS = Arrays.asList(Constant.ADMOB_REWARDS_ID0, Constant.ADMOB_REWARDS_ID1,
            Constant.ADMOB_REWARDS_ID2, Constant.ADMOB_REWARDS_ID3, Constant.ADMOB_REWARDS_ID4, Constant.ADMOB_REWARDS_ID5);
    private static final List<String> ADMOB_NEW_IDS = Arrays.asList(Constant.ADMOB_REWARDS_NEW_ID0,
            Constant.ADMOB_REWARDS_NEW_ID1, Constant.ADMOB_REWARDS_NEW_ID2, Constant.ADMOB_REWARDS_NEW_ID3,
            Constant.ADMOB_REWARDS_NEW_ID4, Constant.ADMOB_REWARDS_NEW_ID5);

    /**
     * Kept in arrival order, and tests compare whole lists, so both order and count matter.
     */
    private final List<String> statuses = new ArrayList<String>();
    private final List<OnDoubleSpeedEvent> results = new ArrayList<OnDoubleSpeedEvent>();
    private Activity activity;
    private ActivityController<AdUnityPlayerActivity> controller;

    @Before
    public void setUp() {
        TestSupport.resetAdManager();
        // EventBus 2 finds handlers named onEvent by reflection and routes each event by its
        // parameter type, so the handlers must keep that name.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so without this the instance would also collect later
        // tests' events.
        EventBus.getDefault().unregister(this);
        // These sets are static, so an id left here would make loads fail or hang in later tests.
        AdNetwork.noFill.clear();
        AdNetwork.noAnswer.clear();
    }

    public void onEvent(OnAdStatusEvent event) {
        statuses.add(event.status);
    }

    public void onEvent(OnDoubleSpeedEvent event) {
        results.add(event);
    }

    /** Launches the game's activity, whose manager preloads every network, and lets the loads answer. */
    private RewardsVideoAdManager launch() {
        // AdNetwork only posts load answers to the main looper, so the idle below is what lets the
        // preloads fill or fail.
        controller = Robolectric.buildActivity(AdUnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return RewardsVideoAdManager.getInstance(activity);
    }

    private void idle() {
        // Runs every task that is already due, including ones those tasks post, without moving the
        // clock, so delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void assertResult(boolean result) {
        assertEquals(1, results.size());
        assertEquals("speed", results.get(0).actionId);
        assertEquals(3, results.get(0).position);
        assertEquals(result, results.get(0).result);
    }

    @Test
    public void showAdShowsPreloadedAdOfLowestLevelAndReportsTheReward() {
        // Marked before launch, so Facebook fills its preload at level 1.
        AdNetwork.noFill.add(Constant.FB_REWARDS_ID0);
        RewardsVideoAdManager manager = launch();
        // Clears the preload's logs, so entry 0 under the tag comes from the show.
        ShadowLog.clear();

        manager.showAd("speed", 3);
        idle();

        // There is no AdLoading, because a rewarded ad was ready.
        assertEquals(Arrays.asList(OnAdStatusEvent.DisplayADStart, OnAdStatusEvent.DisplayADExit), statuses);
        assertResult(true);
        // Facebook filled at level 1, so AdMob's level 0 goes first.
        assertTrue(ShadowLog.getLogsForTag("ZalletecSdk").get(0).msg.startsWith(AdmobRewardsAdWrapper.class.getName()));
        assertEquals(View.GONE, visibility(R.id.ad_loading));
    }

    private RewardsVideoAdManager launchWithNoRewardsAd() {
        // Every rewarded id of all three networks fails, while the interstitial unit still fills.
        AdNetwork.noFill.addAll(FB_IDS);
        AdNetwork.noFill.addAll(ADMOB_IDS);
        AdNetwork.noFill.addAll(ADMOB_NEW_IDS);
        return launch();
    }

    @Test
    public void withNoRewardsAdTheInterstitialShowsBehindTheOverlay() {
        RewardsVideoAdManager manager = launchWithNoRewardsAd();

        manager.showAd("speed", 3);
        // Checked before idling: AdLoading and the overlay come straight from showAd.
        assertEquals(Arrays.asList(OnAdStatusEvent.AdLoading), statuses);
        assertEquals(View.VISIBLE, visibility(R.id.ad_loading));
        assertEquals(View.VISIBLE, visibility(R.id.ad_loading_tips));
        idle();

        assertEquals(Arrays.asList(OnAdStatusEvent.AdLoading, OnAdStatusEvent.DisplayADStart,
                OnAdStatusEvent.DisplayADExit), statuses);
        assertResult(true);
        assertEquals(View.GONE, visibility(R.id.ad_loading));
    }

    @Test
    public void aRecreatedActivityGetsTheOverlay() {
        RewardsVideoAdManager manager = launchWithNoRewardsAd();
        // The field must point at the new activity for visibility to read it, while the manager
        // came from the old one.
        activity = controller.recreate().get();

        manager.showAd("speed", 3);
        assertEquals(View.VISIBLE, visibility(R.id.ad_loading));
    }

    @Test
    public void aFailedInterstitialShowsTheNoVideoTipThenClosesTheOverlay() {
        RewardsVideoAdManager manager = launchWithNoRewardsAd();
        // Added after launch, so only later loads, such as the one showAd starts, fail.
        AdNetwork.noFill.add(Constant.ADMOB_RESULT_INTERS0);

        manager.showAd("speed", 3);
        idle();
        assertResult(false);
        assertEquals(View.VISIBLE, visibility(R.id.no_video_display));
        // The overlay is still up when the failure result arrives, and it is gone within 2
        // seconds.
        assertEquals(View.VISIBLE, visibility(R.id.ad_loading));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, visibility(R.id.ad_loading));
    }

    @Test
    public void anInterstitialThatNeverAnswersFailsAfterTwelveSeconds() {
        RewardsVideoAdManager manager = launchWithNoRewardsAd();
        AdNetwork.noAnswer.add(Constant.ADMOB_RESULT_INTERS0);

        manager.showAd("speed", 3);
        // There is no result at 11.9 s and the failure has arrived by 12.0 s, so the limit falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11900));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertResult(false);
        assertEquals(View.VISIBLE, visibility(R.id.no_video_display));
    }

    @Test
    public void theCloseButtonEndsTheWaitWithNoReward() {
        RewardsVideoAdManager manager = launchWithNoRewardsAd();
        AdNetwork.noAnswer.add(Constant.ADMOB_RESULT_INTERS0);

        manager.showAd("speed", 3);
        // performClick runs the click listener at once, so the overlay hides before any looper
        // task runs.
        activity.findViewById(R.id.close_view).performClick();
        assertEquals(View.GONE, visibility(R.id.ad_loading));
        // Past the 12-second limit there is still exactly one result, with no reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertResult(false);
    }

    private static class Recorder implements RewardsAdWrapper.RewardsAdWrapperListener {
        final List<String> calls = new ArrayList<String>();

        public void loaded(RewardsAdWrapper wrapper) {
            calls.add("loaded " + wrapper.level);
        }

        public void showed(RewardsAdWrapper wrapper) {
            calls.add("showed");
        }

        public void loadFailed(RewardsAdWrapper wrapper) {
            calls.add("loadFailed");
        }
    }

    private List<String> load(RewardsAdWrapper wrapper) {
        Recorder recorder = new Recorder();
        // The listener is set before initAd and loadAd so that no answer is missed, and the single
        // idle runs the whole chain of posted failures and retries.
        wrapper.listener = recorder;
        wrapper.initAd();
        wrapper.loadAd();
        idle();
        return recorder.calls;
    }

    @Test
    public void eachWrapperMovesToTheNextUnitIdWhenALoadFails() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetwork.noFill.addAll(FB_IDS.subList(0, 2));
        AdNetwork.noFill.addAll(ADMOB_IDS.subList(0, 3));
        AdNetwork.noFill.addAll(ADMOB_NEW_IDS);

        // Facebook's ids 0 and 1 fail, so it fills at level 2, and AdMob's ids 0 to 2 fail, so it
        // fills at level 3. Every id of the newer API fails, so that wrapper reports loadFailed
        // once and showAd returns false.
        assertEquals(Arrays.asList("loaded 2"), load(new FacebookWrapper(activity)));
        assertEquals(Arrays.asList("loaded 3"), load(new AdmobRewardsAdWrapper(activity)));
        RewardsAdWrapper wrapper = new AdmobNewRewardsAdWrapper(activity);
        assertEquals(Arrays.asList("loadFailed"), load(wrapper));
        assertEquals(false, wrapper.showAd("speed", 3));
    }
}

/*
 * Drives LocalService through system broadcasts. Each test sets a channel, an hour and sometimes
 * the keyguard, sends SCREEN_ON or USER_PRESENT, and checks the recall notification posted or the
 * server configs refreshed. Config answers are JSON files the test writes into a temporary folder,
 * and EventBus delivers OnConfigEvent posts to a counter.
 */
package com.zalletec.sdk.service;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalletec.sdk.R;
import com.zalletec.sdk.TestSupport;
import com.zalletec.sdk.activity.AdUnityPlayerActivity;
import com.zalletec.sdk.event.OnConfigEvent;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
    /**
     * CONFIGS and FUNCTIONS share indexes: FUNCTIONS[i] fills the key server_CONFIGS[i]_config,
     * for example getCpmConfig fills server_cpm_config.
     */
    private static final String[] CONFIGS = {"ad", "popup", "cpm", "common_ad"};
    private static final String[] FUNCTIONS = {"getAdConfig", "getPopupConfig", "getCpmConfig", "getCommonAdConfig"};

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    private Application app;
    private SharedPreferences prefs;
    private ShadowNotificationManager notifications;
    private int configEvents = 0;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getLocalStatShared(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        // Set before LocalService starts. answer writes FUNCTION.json into this folder, and
        // aMissingAnswerStoresNothing shows that a call with no file stores nothing.
        System.setProperty("firebase.functions.dir", server.getRoot().getPath());
        // Registering makes EventBus deliver each OnConfigEvent to onEvent below, which counts it.
        EventBus.getDefault().register(this);
        // The service is created and started once per test, so it is running before any test sends
        // a broadcast.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // EventBus and the default time zone are shared by the whole JVM, so both are reset here
        // to keep one test's state out of the next.
        TimeZone.setDefault(null);
    }

    public void onEvent(OnConfigEvent event) {
        configEvents++;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered through the main looper, so it is idled before the test checks
        // what the service did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOnInAWindowPostsTheNextRecallNotificationOnce() {
        prefs.edit().putString("channel", "facebook").commit();
        // 12:30 local with channel facebook, which leads to notification 111 on screen-on.
        TestSupport.setHour(12);

        broadcast(Intent.ACTION_SCREEN_ON);
        Notification notification = notifications.getNotification(111);
        assertNotNull(notification);
        assertEquals(R.layout.notification_layout1, notification.contentView.getLayoutId());
        assertNotNull(notification.getSmallIcon());
        assertEquals("SailingAge", notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AdUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("recall", tap.getStringExtra("from"));
        // The post is also logged under the FirebaseAnalytics tag as the event
        // recall_notification1.
        assertEquals("logEvent recall_notification1", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

        // A second screen-on in the same window posts nothing more, so 222 stays empty.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(notifications.getNotification(222));

        // 21:30 falls in a later window, which posts 222 with the second layout.
        TestSupport.setHour(21);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(R.layout.notification_layout2, notifications.getNotification(222).contentView.getLayoutId());
    }

    @Test
    public void aSecureKeyguardPostsOnUserPresentInstead() {
        prefs.edit().putString("channel", "game_adw").commit();
        // With a secure keyguard, a screen-on alone posts nothing; the notification waits for
        // USER_PRESENT.
        shadowOf((KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        TestSupport.setHour(17);

        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(notifications.getNotification(111));
        broadcast(Intent.ACTION_USER_PRESENT);
        assertNotNull(notifications.getNotification(111));
    }

    @Test
    public void otherChannelsOrHoursPostNothing() {
        // gp_origin posts nothing even at 12:30, and facebook posts nothing at 15:30.
        prefs.edit().putString("channel", "gp_origin").commit();
        TestSupport.setHour(12);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(notifications.getNotification(111));

        prefs.edit().putString("channel", "facebook").commit();
        TestSupport.setHour(15);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(notifications.getNotification(111));
    }

    private void answer(String function, String json) throws IOException {
        FileWriter writer = new FileWriter(new File(server.getRoot(), function + ".json"));
        writer.write(json);
        writer.close();
    }

    @Test
    public void screenOnRefreshesEachStaleConfig() throws Exception {
        // The cpm time is now, so that config counts as fresh and is not fetched; the other three
        // have no time and are fetched.
        prefs.edit().putString("channel", "facebook").putLong("last_server_cpm_config_time", System.currentTimeMillis()).commit();
        for (int i = 0; i < FUNCTIONS.length; i++) {
            // Example: FUNCTIONS[0], getAdConfig, answers {"config":0}, which must come back as
            // the exact text of server_ad_config.
            answer(FUNCTIONS[i], "{\"config\":" + i + "}");
        }

        broadcast(Intent.ACTION_SCREEN_ON);
        for (int i = 0; i < CONFIGS.length; i++) {
            if (!CONFIGS[i].equals("cpm")) {
                assertEquals("{\"config\":" + i + "}", prefs.getString("server_" + CONFIGS[i] + "_config", null));
            }
        }
        assertNull(prefs.getString("server_cpm_config", null));
        // One event for each config stored: ad, popup and common_ad.
        assertEquals(3, configEvents);

        // The stored times are the ones LocalService reads: nothing is stale any more.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(3, configEvents);
    }

    @Test
    public void aMissingAnswerStoresNothing() {
        prefs.edit().putString("channel", "facebook").commit();

        broadcast(Intent.ACTION_SCREEN_ON);
        for (String config : CONFIGS) {
            // With no answer file, neither the config nor its time is written, so every config is
            // still stale at the next screen-on.
            assertFalse(prefs.contains("server_" + config + "_config"));
            assertFalse(prefs.contains("last_server_" + config + "_config_time"));
        }
        assertEquals(0, configEvents);
    }
}

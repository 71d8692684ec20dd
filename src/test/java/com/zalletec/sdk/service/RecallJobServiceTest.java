/*
 * Calls RecallJobService's onStartJob directly with given preferences and a given local hour. Each
 * test then checks what the job leaves behind: a started LocalService, badge broadcasts, and the
 * notification_date, notification_count, badge_display, leave_time and leave_record entries.
 */
package com.zalletec.sdk.service;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalletec.sdk.TestSupport;
import com.zalletec.sdk.activity.AdUnityPlayerActivity;
import com.zalletec.sdk.desktopbadge.ShortcutBadgerTest;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;
import com.zalletec.sdk.util.common.Stringutil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecallJobServiceTest {
    /**
     * One hour in milliseconds, 3600000, used to write times relative to now.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = SharedPreferenceUtil.getLocalStatShared(app);

    @Before
    public void setUp() {
        // Static, so it is reset here; if an earlier activity had left it true, no badge would be
        // set.
        AdUnityPlayerActivity.running = false;
        // Gives the badge broadcast a receiver; without it DefaultBadger throws and no broadcast
        // is recorded.
        ShortcutBadgerTest.installLauncher(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(null);
    }

    /** Runs the job as JobScheduler does: onStartJob, then the main looper. */
    private void runJob() {
        // onStartJob is called with null parameters, and idling the main looper then runs whatever
        // the job posted there.
        Robolectric.buildService(RecallJobService.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int badges() {
        // Counts every broadcast the app has sent; in these tests those are the badge broadcasts.
        return shadowOf(app).getBroadcastIntents().size();
    }

    @Test
    public void aLongAbsenceStartsLocalServiceAndBadgesAtMostTwiceADay() {
        // Last resumed 6 hours ago and left 5 hours ago, at 10:30 local.
        prefs.edit().putString("channel", "facebook")
                .putLong("resume_time", System.currentTimeMillis() - 6 * HOUR)
                .putLong("leave_time", System.currentTimeMillis() - 5 * HOUR).commit();
        TestSupport.setHour(10);

        runJob();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("badge_count", 0));
        // notification_date is today's day of the year in the same shifted zone, and
        // notification_count is the number of badges set so far that day.
        assertEquals(Stringutil.getTodayDayInYear(), prefs.getInt("notification_date", 0));
        assertEquals(1, prefs.getInt("notification_count", 0));

        runJob();
        assertEquals(2, badges());
        assertEquals(2, prefs.getInt("notification_count", 0));
        assertTrue(prefs.getBoolean("badge_display", false));

        // A third run on the same day adds no badge, since the count has reached 2.
        runJob();
        assertEquals(2, badges());
    }

    @Test
    public void noBadgeAtNightAfterAShortAbsenceOrForAnotherChannel() {
        // Channel gp_origin, left 5 hours ago, at 23:30: the job starts no LocalService and sets
        // no badge.
        prefs.edit().putString("channel", "gp_origin").putLong("leave_time", System.currentTimeMillis() - 5 * HOUR).commit();
        TestSupport.setHour(23);
        runJob();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, badges());

        TestSupport.setHour(7);
        // At 7:30 after 3 hours away, with the channel still gp_origin, there is again no badge.
        prefs.edit().putLong("leave_time", System.currentTimeMillis() - 3 * HOUR).commit();
        runJob();
        assertEquals(0, badges());
    }

    @Test
    public void aResumeAfterTheLastLeaveOnlyMovesLeaveTime() {
        long leaveTime = System.currentTimeMillis() - 50 * HOUR;
        // resume_time is 1 ms after leave_time, so the player came back after the last recorded
        // leave.
        prefs.edit().putLong("resume_time", leaveTime + 1).putLong("leave_time", leaveTime).commit();
        TestSupport.setHour(10);

        runJob();
        // The job only moves leave_time forward; no badge, notification_date or leave_record
        // appears.
        assertTrue(prefs.getLong("leave_time", 0) > leaveTime);
        assertEquals(0, badges());
        assertFalse(prefs.contains("notification_date"));
        assertFalse(prefs.contains("leave_record"));
    }

    @Test
    public void twoDaysAwayRecordsTheLeaveOnceItsMoneyParses() {
        // 49 hours away, at 3:30, with a money value that is not a number.
        prefs.edit().putLong("leave_time", System.currentTimeMillis() - 49 * HOUR)
                .putString("current_user_money", "lots").commit();
        TestSupport.setHour(3);

        runJob();
        // With unparsable money, leave_record does not go above 0.
        assertEquals(0, prefs.getInt("leave_record", 0));

        // Once the money reads as the number 5000000, the same absence is recorded and
        // leave_record becomes 1.
        prefs.edit().putString("current_user_money", "5000000").commit();
        runJob();
        assertEquals(1, prefs.getInt("leave_record", 0));
    }
}

/*
 * Launches the activity through setup and checks the overlay and its views, the one periodic
 * recall job, the running flag and the stored resume_time. It then pauses the activity and checks
 * that the flag drops and leave_time is written.
 */
package com.zalletec.sdk.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.SharedPreferences;
import android.view.View;

import com.zalletec.sdk.R;
import com.zalletec.sdk.TestSupport;
import com.zalletec.sdk.service.RecallJobService;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUnityPlayerActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetAdManager();
    }

    @Test
    public void launchHoldsHiddenOverlaySchedulesRecallJobAndRecordsComingAndGoing() {
        ActivityController<AdUnityPlayerActivity> controller = Robolectric.buildActivity(AdUnityPlayerActivity.class).setup();
        AdUnityPlayerActivity activity = controller.get();

        // Right after launch the overlay is attached but GONE, and its child views can still be
        // found by id.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading).getVisibility());
        for (int id : new int[]{R.id.loadingview, R.id.ad_loading_tips, R.id.no_video_display, R.id.close_view}) {
            assertTrue(activity.findViewById(id) != null);
        }
        List<JobInfo> jobs = activity.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(RecallJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic());

        SharedPreferences prefs = SharedPreferenceUtil.getLocalStatShared(activity);
        assertTrue(AdUnityPlayerActivity.running);
        long resumeTime = prefs.getLong("resume_time", 0);
        assertTrue(resumeTime > 0);
        // Only onPause writes leave_time, so before the pause it still reads as the default 0.
        assertEquals(0, prefs.getLong("leave_time", 0));

        controller.pause();
        assertFalse(AdUnityPlayerActivity.running);
        // The check is >= rather than >, because both times come from System.currentTimeMillis and
        // can fall in the same millisecond.
        assertTrue(prefs.getLong("leave_time", 0) >= resumeTime);
    }
}

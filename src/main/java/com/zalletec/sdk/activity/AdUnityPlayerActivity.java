/*
 * Extends the Unity player activity. onCreate lays the ad loading overlay over the game's view,
 * starts the rewarded-ad manager and schedules the periodic recall job. onResume and onPause flip
 * the static running flag and store resume_time and leave_time in local_stat. The recall job runs
 * apart from this activity, so this state lives in statics and preferences rather than in the
 * instance.
 */
package com.zalletec.sdk.activity;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayerActivity;
import com.zalletec.sdk.R;
import com.zalletec.sdk.service.RecallJobService;
import com.zalletec.sdk.util.ad.manager.RewardsVideoAdManager;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;

/**
 * The game's main activity: holds the rewarded-ad loading overlay over the game's view, records
 * when the player comes and goes, and schedules the recall job.
 */
public class AdUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * True between onResume and onPause; RecallJobService sets no badge while it is true.
     */
    public static boolean running = false;
    /**
     * Read by AppUtils.isVip; nothing in the SDK sets it.
     */
    public static boolean isVip = false;

    private static final int RECALL_JOB_ID = 1;
    /**
     * 15 minutes in milliseconds, 15 * 60 * 1000 = 900000, which LaunchApp prints as "every 15
     * min".
     */
    private static final long RECALL_JOB_INTERVAL = 15 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addContentView puts the layout on top of the content the Unity player already set,
        // instead of replacing it; with a null parent the root's own layout params are dropped, so
        // the MATCH_PARENT params given here apply.
        addContentView(getLayoutInflater().inflate(R.layout.ad_loading_layout, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts the rewarded-ad preload.
        RewardsVideoAdManager.getInstance(this);
        scheduleRecallJob();
    }

    private void scheduleRecallJob() {
        // JobScheduler exists only from API 21, so older devices get no recall job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The fixed id 1 makes every onCreate reschedule the same job, since scheduling a
            // pending id replaces it; AdUnityPlayerActivityTest expects exactly one pending job.
            JobInfo jobInfo = new JobInfo.Builder(RECALL_JOB_ID, new ComponentName(this, RecallJobService.class))
                    .setPeriodic(RECALL_JOB_INTERVAL)
                    .build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // commit writes synchronously, so the time is stored before the activity goes on; while
        // the game is in front, resume_time is later than any stored leave_time.
        SharedPreferenceUtil.getLocalStatShared(this).edit().putLong("resume_time", System.currentTimeMillis()).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        SharedPreferenceUtil.getLocalStatShared(this).edit().putLong("leave_time", System.currentTimeMillis()).commit();
    }
}

/*
 * Starts the game activity under Robolectric, runs the main looper, then prints the running flag,
 * each pending job with its service and period, and whether the ad overlay is visible.
 */
package com.zalletec.sdk;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.view.View;

import com.zalletec.sdk.activity.AdUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app in Robolectric as Android would (create, start, resume) and prints
 * what it did. Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        AdUnityPlayerActivity activity = Robolectric.buildActivity(AdUnityPlayerActivity.class).setup().get();
        // Runs the tasks posted to the main looper during launch before anything is printed.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("AdUnityPlayerActivity running: " + AdUnityPlayerActivity.running);
        for (JobInfo job : activity.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            System.out.println("scheduled job " + job.getId() + ": " + job.getService().getClassName()
                    + " every " + job.getIntervalMillis() / 60000 + " min");
        }
        View overlay = activity.findViewById(R.id.ad_loading);
        System.out.println("ad overlay shown: " + (overlay.getVisibility() == View.VISIBLE));
    }
}

/*
 * Scheduled job (API 21+) that hands its work to a main-thread Handler and reports itself finished
 * at once. The handler starts LocalService for the "facebook" and "game_adw" channels, then uses
 * the stored resume and leave times to decide whether to show a launcher badge. Between hours 7
 * and 22, while AdUnityPlayerActivity is not running and at least 4 hours have passed since
 * leaving, it applies a badge of 1 at most twice per day. After more than 48 hours away it logs
 * one Flurry event describing the player's level, spore level and money bracket.
 */
package com.zalletec.sdk.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zalletec.sdk.activity.AdUnityPlayerActivity;
import com.zalletec.sdk.desktopbadge.ShortcutBadger;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;
import com.zalletec.sdk.util.common.Stringutil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

@TargetApi(21)
public class RecallJobService extends JobService {
    /**
     * A Handler built without a Looper uses the thread that constructs it; services are created on
     * the main thread, so the callback runs there after onStartJob returns.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The channel gate matches LocalService's own gate, so the service starts only for
            // channels it would act on.
            SharedPreferences gameShared = SharedPreferenceUtil.getLocalStatShared(RecallJobService.this);
            String channel = gameShared.getString("channel", "");
            if (channel.equals("facebook") || channel.equals("game_adw")) {
                Intent intent = new Intent(RecallJobService.this, LocalService.class);
                // From O on, a background start needs startForegroundService, which LocalService
                // answers by calling startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }

            int hours = Stringutil.getHour();

            SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(RecallJobService.this);
            long resumeTime = localStatShared.getLong("resume_time", 0);
            long leaveTime = localStatShared.getLong("leave_time", 0);
            long currentTime = System.currentTimeMillis();
            // Hours 7 through 22 inclusive; outside them, and while the game activity is running,
            // the badge logic is skipped but the 48-hour check below still runs.
            if (hours > 6 && hours < 23) {
                if ( !AdUnityPlayerActivity.running) {
                    int notificationDate = localStatShared.getInt("notification_date", 0);
                    int notificationCount = localStatShared.getInt("notification_count", 0);
                    // A resume newer than the last leave means the game was opened since the last
                    // check; leave_time is reset to now, which restarts both the 4-hour and the
                    // 48-hour clocks.
                    if (resumeTime > leaveTime) {
                        //进入过游戏
                        localStatShared.edit().putLong("leave_time", System.currentTimeMillis()).commit();
                        // This early return also skips the 48-hour block, so a visit is never
                        // reported as a long absence.
                        return true;
                    } else {
                        //未进入过游戏
                        if (currentTime - leaveTime > 4 * 60 * 60 * 1000) {
                            // Reached when more than 4 hours (14,400,000 ms) have passed since
                            // leave_time; a missing leave_time reads as 0 and always passes.
                            int todayDayInYear = Stringutil.getTodayDayInYear();
                            // A new day resets the count to 1 on the first badge; a second run the
                            // same day raises it to 2 and badges again, and further runs that day
                            // do nothing.
                            if (notificationDate != todayDayInYear) {
                                ShortcutBadger.applyCount(getApplicationContext(), 1);
                                localStatShared.edit().putInt("notification_date", todayDayInYear).putInt("notification_count", 1).commit();

                            } else if (notificationCount < 2) {
                                localStatShared.edit().putInt("notification_count", notificationCount + 1).commit();
                                try {
                                    ShortcutBadger.applyCountOrThrow(getApplicationContext(), 1);
                                    // badge_display is recorded only after the throwing variant
                                    // succeeds; the first-of-day path does not set it.
                                    localStatShared.edit().putBoolean("badge_display", true).commit();
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            // Any Throwable here, such as a money string that Double.valueOf cannot parse, is
            // swallowed and leave_record stays 0, so the next run tries again.
            try {
                if (currentTime - leaveTime > 48 * 60 * 60 * 1000) {
                    int leaveRecord = localStatShared.getInt("leave_record", 0);
                    // leave_record flips to 1 after logging, so the event is sent at most once
                    // while it stays 1.
                    if (leaveRecord == 0) {
                        FlurryAgent.onStartSession(RecallJobService.this);
                        Map<String, String> flurryDataMap = new HashMap<>();
                        int userLevel = localStatShared.getInt("current_user_level", 1);
                        int sporeLevel = localStatShared.getInt("current_spore_level", 1);
                        double userMoney = Double.valueOf(localStatShared.getString("current_user_money", "0"));
                        String userMoneyName = "";
                        // Brackets: under 100,000 gives 100K, under 10,000,000 gives 10M, under
                        // 1e10 gives 10G, under 1e13 gives 10T, under 1e15 gives 1000T, and
                        // anything else gives Infinity. Example: 2.5e9 gives UserMoney_10G.
                        if (userMoney < 0.1 * 1000000) {
                            userMoneyName = "UserMoney_100K";
                        } else if (userMoney < 10 * 1000000) {
                            userMoneyName = "UserMoney_10M";
                        } else if (userMoney < 10 * 1000000000d) {
                            userMoneyName = "UserMoney_10G";
                        } else if (userMoney < 10 * 1000000000000d) {
                            userMoneyName = "UserMoney_10T";
                        } else if (userMoney < 1000 * 1000000000000d) {
                            userMoneyName = "UserMoney_1000T";
                        } else {
                            userMoneyName = "UserMoney_Infinity";
                        }
                        flurryDataMap.put("leave_user_level", "Level_" + userLevel);
                        flurryDataMap.put("leave_spore_level", "SporeLevel_" + sporeLevel);
                        flurryDataMap.put("leave_user_money", userMoneyName);
                        FlurryAgent.logEvent("LeaveUserData", flurryDataMap);
                        FlurryAgent.onEndSession(RecallJobService.this);
                        localStatShared.edit().putInt("leave_record", 1).commit();
                    }
                }
            } catch (Throwable t) {

            }
            // True tells the Handler that the message was consumed.
            return true;
        }
    });

    /**
     * Posts the work to the handler and returns false, telling JobScheduler the job is already
     * done, so jobFinished is never needed.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Message msg = Message.obtain();
        msg.obj = params;
        handler.sendMessage(msg);
        return false;
    }

    /**
     * False means an interrupted job is not rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * START_STICKY applies only when the service is started with startService, asking the system
     * to recreate it if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

}

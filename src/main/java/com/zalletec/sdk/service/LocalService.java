/*
 * Foreground service that listens for screen-on and user-present broadcasts while it runs and,
 * only for the stored channels "facebook" and "game_adw", posts recall notifications and refreshes
 * server configs. A notification can fire at most once per day in each of three hour windows
 * (12–14, 16–18, 20–23), and each one shown rotates through five custom layouts using a counter
 * kept in the local-stat SharedPreferences. Screen-on handles devices without a secure keyguard
 * and user-present handles those with one, so a device answers to only one of the two broadcasts
 * for notifications. Screen-on also requests any of four configs last fetched more than a day ago.
 */
package com.zalletec.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalletec.sdk.R;
import com.zalletec.sdk.activity.AdUnityPlayerActivity;
import com.zalletec.sdk.util.common.SharedPreferenceUtil;
import com.zalletec.sdk.util.common.Stringutil;
import com.zalletec.sdk.util.firebase.FirebaseFunctionsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Runs in the foreground from onStartCommand so the broadcast receiver registered in onCreate
 * stays alive; onCreate must run before the receiver can use getInstance().
 */
public class LocalService extends Service {

    /**
     * Set in onCreate and read by the receiver as its Context; null until the service has been
     * created once.
     */
    private static LocalService instance;

    /**
     * Stores the instance first so the receiver always finds it, then registers for screen-on and
     * user-present broadcasts on this service's own context.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenBroadcastReceiver , filter);
    }

    /**
     * Returns the service stored by onCreate, or null if onCreate has not run yet in this process.
     */
    public static LocalService getInstance() {
        return instance;
    }

    /**
     * Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
     * service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenBroadcastReceiver);
    }

    /**
     * Promotes the service to the foreground on every start; on Android O and later a service
     * started with startForegroundService must call startForeground soon after or the system stops
     * the app.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same id does not make a second one,
            // so repeating this on each start is harmless; minimal importance keeps the ongoing
            // notification quiet.
            NotificationChannel channel = new NotificationChannel("SailingAge", "SailingAge", NotificationManager.IMPORTANCE_MIN);
            nm.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, "SailingAge").build();
            // Id 10001 is separate from the recall ids 111–555, so recall notifications never
            // replace the foreground one.
            startForeground(10001, notification);
        } else {
            // Before O there are no channels, so the older Notification constructor with icon,
            // ticker text and timestamp is used instead.
            Notification notification = new Notification(R.drawable.logo_white, "Foreground Service Started.", System.currentTimeMillis());
            startForeground(10001, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Advances and persists a counter that cycles 1, 2, 3, 4, 5, 1, …; a missing key reads as 0
     * and gives 1. Example: stored 3 returns 4, stored 5 wraps to 1.
     */
    private int getNotifiIndex(SharedPreferences localStatShared) {
        int notifiIndex = localStatShared.getInt("notification_index", 0);
        if (notifiIndex == 5) {
            notifiIndex = 1;
        } else {
            notifiIndex += 1;
        }
        // commit() writes synchronously, so the next screen event sees the advanced index even if
        // showing the notification then fails.
        localStatShared.edit().putInt("notification_index", notifiIndex).commit();
        return notifiIndex;
    }

    private int getRecallIndex(SharedPreferences localStatShared) {
        int recallIndex = localStatShared.getInt("recall_index", 0);
        if (recallIndex == 3) {
            recallIndex = 1;
        } else {
            recallIndex += 1;
        }
        localStatShared.edit().putInt("recall_index", recallIndex).commit();
        return recallIndex;
    }

    /**
     * Maps the rotation index to one of the five senders; any value outside 1–5 shows nothing.
     */
    private void sendNotifi(int notifiIndex) {
        switch (notifiIndex) {
            case 1:
                sendNotification1();
                break;
            case 2:
                sendNotification2();
                break;
            case 3:
                sendNotification3();
                break;
            case 4:
                sendNotification4();
                break;
            case 5:
                sendNotification5();
                break;
        }
    }

    /**
     * Anonymous receiver registered in onCreate; each handled event first reads the channel and
     * ignores everything unless it is "facebook" or "game_adw" (an unset channel reads as empty
     * and does nothing).
     */
    BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences gameShared = SharedPreferenceUtil.getLocalStatShared(context);
            String channel = gameShared.getString("channel", "");
            if (channel.equals("facebook") || channel.equals("game_adw")) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // Reads the same local-stat preferences as gameShared, through the stored
                    // service instance instead of the broadcast's context.
                    SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(getInstance());
                    try {
                        // Only a device without a secure keyguard is handled here; the
                        // user-present branch below covers secure devices, so the two paths do not
                        // both post for the same keyguard state.
                        if (!Stringutil.isKeyguardSecure(getInstance())) {
                            int hour = Stringutil.getHour();
                            int todayDayInYear = Stringutil.getTodayDayInYear();

                            // 12–14 and 16–18 are exclusive windows; 20–23 is checked separately
                            // below but cannot overlap them.
                            if (hour >= 12 && hour < 14) {
                                int notificationDate = localStatShared.getInt("notification_1214_date", 0);
                                // Day-of-year stamps limit each window to one notification per
                                // day. Example: at hour 13 on day 100 with a stored 99, the stamp
                                // becomes 100 and one notification posts; a later screen-on at
                                // 13:30 sees 100 and skips.
                                if (notificationDate != todayDayInYear) {
                                    // The day is stamped before sending, so a failure while
                                    // posting still uses up that window for the day instead of
                                    // retrying on every screen-on.
                                    localStatShared.edit().putInt("notification_1214_date", todayDayInYear).commit();

                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            } else if (hour >= 16 && hour < 18) {
                                int notificationDate = localStatShared.getInt("notification_1618_date", 0);
                                if (notificationDate != todayDayInYear) {
                                    localStatShared.edit().putInt("notification_1618_date", todayDayInYear).commit();
                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            }

                            // Separate if, not else-if, but the 20–23 hours never meet the earlier
                            // windows, so at most one window matches per event.
                            if (hour >= 20 && hour < 23) {
                                int notificationDate = localStatShared.getInt("notification_2023_date", 0);
                                if (notificationDate != todayDayInYear) {
                                    localStatShared.edit().putInt("notification_2023_date", todayDayInYear).commit();
                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            }
                        }
                    } catch (Throwable t) {

                    }

                    // The config refresh sits outside the try so a throw in the notification code
                    // does not stop it; it runs only on screen-on, never on user-present.
                    long adConfigLastTime = localStatShared.getLong("last_server_ad_config_time", 0);
                    long popupConfigLastTime = localStatShared.getLong("last_server_popup_config_time", 0);
                    long cpmConfigLastTime = localStatShared.getLong("last_server_cpm_config_time", 0);
                    long commonAdConfigLastTime = localStatShared.getLong("last_server_common_ad_config_time", 0);
                    long currentTime = System.currentTimeMillis();
                    // A missing timestamp reads as 0, so the first screen-on requests every
                    // config. The day constant, 86,400,000 ms, is computed in int range and
                    // widened to long for the comparison.
                    if (currentTime - adConfigLastTime > 24 * 60 * 60 * 1000) {
                        FirebaseFunctionsUtil.getAdConfig(getInstance());
                    }
                    if (currentTime - popupConfigLastTime > 24 * 60 * 60 * 1000) {
                        FirebaseFunctionsUtil.getPopupConfig(getInstance());
                    }
                    if (currentTime - cpmConfigLastTime > 24 * 60 * 60 * 1000) {
                        FirebaseFunctionsUtil.getCpmConfig(getInstance());
                    }
                    if (currentTime - commonAdConfigLastTime > 24 * 60 * 60 * 1000) {
                        FirebaseFunctionsUtil.getCommonAdConfig(getInstance());
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    // User-present branch: only devices with a secure keyguard post here, after
                    // unlock, using the same windows, date stamps and rotation counter as the
                    // screen-on branch. Any Throwable is swallowed.
                    try {
                        if (Stringutil.isKeyguardSecure(getInstance())) {
                            SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(getInstance());
                            int hour = Stringutil.getHour();
                            int todayDayInYear = Stringutil.getTodayDayInYear();
                            if (hour >= 12 && hour < 14) {
                                int notificationDate = localStatShared.getInt("notification_1214_date", 0);
                                if (notificationDate != todayDayInYear) {
                                    localStatShared.edit().putInt("notification_1214_date", todayDayInYear).commit();

                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            } else if (hour >= 16 && hour < 18) {
                                int notificationDate = localStatShared.getInt("notification_1618_date", 0);
                                if (notificationDate != todayDayInYear) {
                                    localStatShared.edit().putInt("notification_1618_date", todayDayInYear).commit();

                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            }

                            if (hour >= 20 && hour < 23) {
                                int notificationDate = localStatShared.getInt("notification_2023_date", 0);
                                if (notificationDate != todayDayInYear) {
                                    localStatShared.edit().putInt("notification_2023_date", todayDayInYear).commit();

                                    int notifiIndex = getNotifiIndex(localStatShared);
                                    sendNotifi(notifiIndex);
                                }
                            }
                        }
                    } catch (Throwable t) {

                    }

                }
            }
        }
    };

    /**
     * Logs an analytics event, then posts layout 1 as a notification that reopens
     * AdUnityPlayerActivity with extra "from" set to "recall". sendNotification2–5 repeat these
     * steps with only the layout, event name and notification id changed.
     */
    private void sendNotification1() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("recall_notification1", null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "SailingAge");
        builder.setSmallIcon(R.drawable.logo_white);
        // Priority counts only before Android O; from O on, the importance of the "SailingAge"
        // channel created in onStartCommand decides how the notification is shown.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // A fixed when of 0 keeps the displayed time from reflecting when the notification was
        // posted.
        builder.setWhen(0L);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout1);
        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        // NEW_TASK is needed because the activity is started from a service context, outside any
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is a random integer from 0 to 999, so most posts get their own
        // PendingIntent; when a code repeats, FLAG_UPDATE_CURRENT swaps in this intent's extras.
        PendingIntent pResultPendingIntent = PendingIntent.getActivity(getApplicationContext(),(int)(Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContent(contentView);
        builder.setContentIntent(pResultPendingIntent);
        // All five layouts share the "recall" group, so the system can bundle them together.
        builder.setGroup("recall");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Auto-cancel dismisses the notification when it is tapped.
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        // Each layout has a fixed id (111 here), so reposting a layout replaces its earlier
        // notification while different layouts stack.
        nm.notify( 111, notification);
    }

    /**
     * Layout 2 version: logs "recall_notification2" and posts with id 222.
     */
    private void sendNotification2() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("recall_notification2", null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "SailingAge");
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(0L);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout2);
        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pResultPendingIntent = PendingIntent.getActivity(getApplicationContext(),(int)(Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContent(contentView);
        builder.setContentIntent(pResultPendingIntent);
        builder.setGroup("recall");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        nm.notify( 222, notification);
    }

    /**
     * Layout 3 version: logs "recall_notification3" and posts with id 333.
     */
    private void sendNotification3() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("recall_notification3", null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "SailingAge");
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(0L);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout3);
        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pResultPendingIntent = PendingIntent.getActivity(getApplicationContext(),(int) (Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContent(contentView);
        builder.setContentIntent(pResultPendingIntent);
        builder.setGroup("recall");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        nm.notify( 333, notification);
    }

    /**
     * Layout 4 version: logs "recall_notification4" and posts with id 444.
     */
    private void sendNotification4() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("recall_notification4", null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "SailingAge");
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(0L);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout4);
        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pResultPendingIntent = PendingIntent.getActivity(getApplicationContext(),(int) (Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContent(contentView);
        builder.setContentIntent(pResultPendingIntent);
        builder.setGroup("recall");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        nm.notify( 444, notification);
    }

    /**
     * Layout 5 version: logs "recall_notification5" and posts with id 555.
     */
    private void sendNotification5() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("recall_notification5", null);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "SailingAge");
        builder.setSmallIcon(R.drawable.logo_white);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setWhen(0L);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout5);
        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pResultPendingIntent = PendingIntent.getActivity(getApplicationContext(),(int) (Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContent(contentView);
        builder.setContentIntent(pResultPendingIntent);
        builder.setGroup("recall");

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags|= Notification.FLAG_AUTO_CANCEL;
        nm.notify( 555, notification);
    }

    /**
     * Returning null makes the service started-only; it cannot be bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

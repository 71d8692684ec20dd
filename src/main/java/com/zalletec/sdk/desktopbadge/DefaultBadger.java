/*
 * Builds the badge-count broadcast for the app's launch component and sends it only after checking
 * that some receiver is registered for it; the no-receiver case becomes a ShortcutBadgeException.
 */
package com.zalletec.sdk.desktopbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalletec.sdk.desktopbadge.util.BroadcastHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Sends the badge broadcast that many launchers share; fails when no receiver takes it.
 */
public class DefaultBadger implements Badger {
    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    private static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    private static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        // Example: count 3 for the launch activity gives badge_count 3, badge_count_package_name
        // the package and badge_count_class_name the activity's class, as ShortcutBadgerTest
        // checks.
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        // Without this check the broadcast would reach nobody and ShortcutBadger.applyCount would
        // still return true.
        if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
            throw new ShortcutBadgeException("No launcher receives " + INTENT_ACTION);
        }
        context.sendBroadcast(intent);
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("fr.neamar.kiss", "com.quaap.launchtime", "com.quaap.launchtime_official");
    }
}

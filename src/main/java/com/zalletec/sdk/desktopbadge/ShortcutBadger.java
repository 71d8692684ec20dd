/*
 * Looks up the app's launch activity through the package manager and hands its component, with the
 * count, to one fixed DefaultBadger. applyCountOrThrow reports every failure as a
 * ShortcutBadgeException, and applyCount turns that into a logged false.
 */
package com.zalletec.sdk.desktopbadge;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Sets the count on the app's launcher icon through a Badger.
 */
public final class ShortcutBadger {
    private static final String LOG_TAG = "ShortcutBadger";

    private static final Badger BADGER = new DefaultBadger();

    private ShortcutBadger() {
    }

    /**
     * @return true when the badge was set, false on any failure
     */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            applyCountOrThrow(context, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            Log.d(LOG_TAG, "Unable to execute badge", e);
            return false;
        }
    }

    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent == null) {
                throw new ShortcutBadgeException("No launch intent for package " + context.getPackageName());
            }
            BADGER.executeBadge(context, launchIntent.getComponent(), badgeCount);
        } catch (ShortcutBadgeException e) {
            // Rethrown unchanged so its message is kept, instead of being wrapped again by the
            // general catch below.
            throw e;
        } catch (Exception e) {
            // Any other exception, such as one from the package manager or the badger, becomes a
            // ShortcutBadgeException, so callers need only one catch.
            throw new ShortcutBadgeException("Unable to execute badge: " + e);
        }
    }
}

/*
 * Checks both outcomes of ShortcutBadger. With a receiver for the badge action, the broadcast
 * carries the count and the launch component; without one, both entry points fail and nothing is
 * sent. installLauncher is public so RecallJobServiceTest can make badges succeed too.
 */
package com.zalletec.sdk.desktopbadge;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.zalletec.sdk.activity.AdUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutBadgerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher is another program: a receiver of the badge broadcast stands in for it. */
    public static void installLauncher(Application app) {
        // Any class name works here: the broadcast resolves as long as some receiver's filter
        // matches the badge action.
        ComponentName launcher = new ComponentName(app.getPackageName(), "launcher.BadgeReceiver");
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = launcher.getPackageName();
        receiver.name = launcher.getClassName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
    }

    @Test
    public void theBadgeBroadcastCarriesTheCountAndTheLauncherComponent() {
        installLauncher(app);
        assertTrue(ShortcutBadger.applyCount(app, 3));

        // Robolectric records sent broadcasts, and here the first one is the badge, since
        // applyCount sends only one.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        // The package's launch intent resolves to AdUnityPlayerActivity, so its class name is what
        // a launcher receives.
        assertEquals(AdUnityPlayerActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void withNoLauncherReceiverTheBadgeFails() {
        assertFalse(ShortcutBadger.applyCount(app, 1));
        try {
            ShortcutBadger.applyCountOrThrow(app, 1);
            fail();
        } catch (ShortcutBadgeException expected) {
        }
        // Neither call sent a broadcast, because DefaultBadger throws before sendBroadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}

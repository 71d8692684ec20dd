/*
 * setHour changes the default zone for the whole JVM, so test classes that call it restore the
 * zone with TimeZone.setDefault(null) in tearDown.
 */
package com.zalletec.sdk;

import com.zalletec.sdk.util.ad.manager.RewardsVideoAdManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * What the tests share: the local hour, set through the default time zone, and a fresh
 * RewardsVideoAdManager for each launched activity (Robolectric keeps statics between tests).
 */
public class TestSupport {

    /** Makes the local time HOUR:30 today, or as near to now as a time zone allows. */
    public static void setHour(int hour) {
        long utcMinuteOfDay = System.currentTimeMillis() / 60000 % (24 * 60);
        // The gap to the current UTC minute is wrapped into -720 to 719 minutes, so the zone
        // offset stays within twelve hours; for example, hour 12 at UTC minute 1000 gives -250,
        // and 1000 - 250 = 750, which is 12:30.
        long offset = ((hour * 60 + 30 - utcMinuteOfDay) % (24 * 60) + 36 * 60) % (24 * 60) - 12 * 60;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
    }

    public static void resetAdManager() {
        ReflectionHelpers.setStaticField(RewardsVideoAdManager.class, "mInstance", null);
    }
}

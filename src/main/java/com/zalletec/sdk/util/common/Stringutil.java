/*
 * Reads the keyguard's secure state, and the current hour and day of the year from Calendar in the
 * default time zone, which the tests move with TestSupport.setHour.
 */
package com.zalletec.sdk.util.common;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.Calendar;

/**
 * Keyguard state and local-time fields.
 */
public class Stringutil {

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    /**
     * The hour of the day, 0 to 23, in local time.
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getTodayDayInYear() {
        // Runs from 1 to 366 and starts again at 1 on the first of January.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}

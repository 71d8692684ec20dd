/*
 * Writes debug messages to Logcat under one fixed tag for the whole SDK.
 */
package com.zalletec.sdk.util.common;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ZalletecSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

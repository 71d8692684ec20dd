/*
 * Opens local_stat in private mode for any Context; because the name is fixed, the activity, the
 * services and the tests all see the same keys.
 */
package com.zalletec.sdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one private preferences file, shared by its services and utils.
 */
public class SharedPreferenceUtil {
    private static final String LOCAL_STAT = "local_stat";

    public static SharedPreferences getLocalStatShared(Context context) {
        return context.getSharedPreferences(LOCAL_STAT, Context.MODE_PRIVATE);
    }
}

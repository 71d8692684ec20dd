/*
 * Reports whether at least one broadcast receiver on the device matches a given intent, by asking
 * the package manager with no query flags.
 */
package com.zalletec.sdk.desktopbadge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().
                queryBroadcastReceivers(intent, 0);
        // A null result and an empty list both give false, so callers can skip sending a broadcast
        // that nothing would receive.
        return receivers != null && receivers.size() > 0;
    }
}

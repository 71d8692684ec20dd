/*
 * Contract for implementations that set a badge count on a component and list the launchers they
 * support, failing with ShortcutBadgeException.
 */
package com.zalletec.sdk.desktopbadge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}

/*
 * Sends a launcher badge-count broadcast that names this package and its launcher activity class.
 * It does nothing when the package has no launch intent with a component.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标: 发出launcher通用的角标广播
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class name comes from the launch intent, so the badge is tied to the launcher
        // activity's icon.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}

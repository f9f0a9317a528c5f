// Stand-in for JPush's JPushInterface (vendor SDK, not served): no push server: init and alias/tags do nothing (no callback), tags pass through unfiltered, local notifications are not shown; stop/resume are kept (as the SDK keeps them); a notification handed to showNotification (the device receiving a push) reaches the app's receiver as the SDK's broadcasts unless push is stopped; the action and extra names the receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    /** A push notification reaching the device: the app's receiver gets it as received, then as opened when the user taps it (opened true). False when push is stopped. */
    public static boolean showNotification(Context context, String title, String message, String extras, boolean opened) {
        if (isPushStopped(context)) return false;
        for (String action : opened ? new String[]{ACTION_NOTIFICATION_RECEIVED, ACTION_NOTIFICATION_OPENED} : new String[]{ACTION_NOTIFICATION_RECEIVED}) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                    .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extras));
        }
        return true;
    }

    public static Set<String> filterValidTags(Set<String> tags) {
        return tags;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
    }
}

/*
 * Handles JPush broadcasts for the app. For a custom message about a live stream whose anchor id
 * appears in BaseApplication.focusString, it schedules a local notification. A received
 * notification sets the launcher badge. When a notification is opened, its JSON extras choose the
 * target screen and fill that screen's extras; the screen is started alone when the app is in
 * front, and on top of MainActivity otherwise.
 */
package com.obvanix.app.account.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.log.ALog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BetterJPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Every branch except this one reads from the extras bundle; the registration action is
        // accepted and ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration id needs no handling
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            // 自定义消息不会展示在通知栏，完全要开发者写代码去处理
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            ALog.json(extras);
            try {
                // Extras that fail to parse are printed and the message is dropped.
                JSONObject jobj = new JSONObject(extras);
                if (jobj.has("activity") && jobj.getString("activity").contains("LivingPlayActivity")) {

                    String anchor_id = jobj.getString("anchor_id");
                    // Only anchors whose id appears somewhere within focusString get a
                    // notification; an empty or null focusString skips it.
                    if (!TextUtils.isEmpty(BaseApplication.focusString) &&
                            BaseApplication.focusString.contains(anchor_id)) {
                        JPushLocalNotification ln = new JPushLocalNotification();
                        ln.setBuilderId(0);
                        ln.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                        ln.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                        long alarmTime = System.currentTimeMillis();
                        // The current time in milliseconds becomes the notification id, so each
                        // message gets a fresh one, and the broadcast time is set one second
                        // later.
                        ln.setNotificationId(alarmTime);
                        ln.setBroadcastTime(alarmTime + 1000);
                        ln.setExtras(extras);
                        JPushInterface.addLocalNotification(context, ln);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
            // The badge is set to BaseApplication.msgNewTotal plus one, not incremented from the
            // badge's current value.
            BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal + 1);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");

            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

            // MainActivity is prepared with NEW_TASK so it can sit underneath the target when the
            // app has to be launched.
            Intent i1 = new Intent(context, MainActivity.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // This is the default target when the extras have no activity key. If parsing fails,
            // it also stays the target but starts without extras.
            Intent i = new Intent(context, PrivateMessageActivity.class);

            boolean bLive = false;
            try {
                ALog.json(extras);
                JSONObject jobj = new JSONObject(extras);
                Bundle bundle1 = new Bundle();
                if (jobj.has("activity")) {
                    // MainActivity and WebViewActivity are compared case-insensitively, but the
                    // live check is a case-sensitive contains.
                    if (jobj.getString("activity").toLowerCase().equals("MainActivity".toLowerCase())) {
                        i = new Intent(context, MainActivity.class);
                    } else if (jobj.getString("activity").toLowerCase().equals("WebViewActivity".toLowerCase())) {
                        i = new Intent(context, WebViewActivity.class);
                        if (jobj.has("url")) {
                            bundle1.putString("url", jobj.getString("url"));
                        }

                        if (jobj.has("title")) {
                            bundle1.putString("title", jobj.getString("title"));
                        }
                    } else if (jobj.getString("activity").contains("LivingPlayActivity")) {
                        Iterator iter = jobj.keys();
                        // source_type is read before any class name is set. A missing value
                        // therefore throws, which leaves i as PrivateMessageActivity with no
                        // extras and bLive false.
                        int source_type = jobj.getInt("source_type");

                        while (iter.hasNext()) {
                            // Every JSON key is copied into the bundle as a string.
                            String key = iter.next().toString();
                            bundle1.putString(key, jobj.getString(key));
                        }

                        // Source type 2 selects LiveLandPlayActivity, 3 selects
                        // GenseeLandPlayActivity, and any other value selects LivePlayActivity;
                        // setClassName replaces the component of the default intent.
                        i.setClassName(BaseApplication.getInstance().getPackageName(), "com.obvanix.app.account.activity.live.LivePlayActivity");
                        if (source_type == 2) {
                            i.setClassName(BaseApplication.getInstance().getPackageName(), "com.obvanix.app.account.activity.live.LiveLandPlayActivity");
                        } else if (source_type == 3) {
                            i.setClassName(BaseApplication.getInstance().getPackageName(), "com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity");
                        }

                        bLive = true;
                    } else {
                        Iterator iter = jobj.keys();
                        while (iter.hasNext()) {
                            String key = iter.next().toString();
                            bundle1.putString(key, jobj.getString(key));
                        }
                        // The activity value is used as a full class name inside this app's
                        // package.
                        i.setClassName(BaseApplication.getInstance().getPackageName(), jobj.getString("activity"));
                    }
                } else {
                    i = new Intent(context, PrivateMessageActivity.class);
                }
                i.putExtras(bundle1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent[] is = {i1, i};
            // In the foreground only the target starts, and it needs NEW_TASK because it is
            // started from a receiver's context. In the background both intents start, so
            // MainActivity ends up beneath the target.
            if (isRunningForeground(context)) {
                // A live target is skipped when BaseApplication.isAnchoring is set.
                if (!bLive || !BaseApplication.isAnchoring) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else {
                context.startActivities(is);
            }

        }
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Only the single top task is requested; an empty result counts as not in the foreground.
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo topTask = tasks.get(0);
        ComponentName cn = topTask.topActivity;
        String currentPackageName = cn.getPackageName();
        // Returns true only when the top activity's package equals this app's package.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }
}

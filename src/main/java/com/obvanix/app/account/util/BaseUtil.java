/*
 * Static helpers shared across the app: screen metrics, parsing and formatting of numbers, times
 * and sizes, device and permission checks, soft-keyboard control and a recharge dialog. Most
 * helpers get their Context from BaseApplication.getInstance(), so the application object has to
 * exist before they are called. Time units differ: methods documented as taking seconds multiply
 * by 1000 before formatting, while the millisecond ones use the value as it is. Dates go through
 * SimpleDateFormat in the default locale and time zone.
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BaseUtil {
    /**
     * Colours for lit hearts as ARGB ints; both randomIndex and initHeartColor index into this
     * array.
     */
    private static final int[] HEART_COLORS = {0xffff6699, 0xff1f9bf0, 0xff9acd32, 0xffffa500, 0xffff4444, 0xffba55d3, 0xff40e0d0};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /**
     * For each month, starting with January, the day on which the next sign begins.
     * CONSTELLATIONS[i] is the sign in force before that day in month i+1.
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static Context context() {
        return BaseApplication.getInstance();
    }

    public static int dip2px(float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel; for example, 10dp at density
        // 2.75 is 27.5 + 0.5, which gives 28px.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name; if the resource is not found,
        // it returns 0.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Unparseable or null input gives 0 here and -1 in getInt, so callers can choose which
     * fallback they need.
     */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A null string or one no longer than len comes back as it is; a longer one keeps len
     * characters plus "...", so ("abcdef", 3) gives "abc...".
     */
    public static String subStr(String str, int len) {
        if (str == null || str.length() <= len) {
            return str;
        }
        return str.substring(0, len) + "...";
    }

    /**
     * 半角转全角, 让TextView的中英文混排换行整齐
     */
    public static String ToDBC(String input) {
        // A space becomes the ideographic space U+3000, and printable ASCII 33 to 126 is shifted
        // by 65248 into the full-width block, so 'A' (65) becomes U+FF21. Other characters are
        // left as they are.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static boolean isPhoneNO(String mobile) {
        // Requires exactly eleven digits, starting with 1 and followed by a digit from 3 to 9;
        // null returns false.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static String formatFloat(float f) {
        // Up to two decimals with trailing zeros dropped: 3.0 gives "3" and 3.456 gives "3.46".
        return new DecimalFormat("0.##").format(f);
    }

    public static Spanned formatATM(float atm) {
        return formatATM(formatFloat(atm));
    }

    public static Spanned formatATM(String atm) {
        // Prefixes the amount with a currency sign shown in small type through Html.fromHtml.
        return Html.fromHtml("<small>¥</small>" + atm);
    }

    public static void checkStatus(View btn, String... strs) {
        // btn is enabled only when every string is non-empty; with no strings at all, it is
        // enabled.
        boolean enable = true;
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                enable = false;
            }
        }
        btn.setEnabled(enable);
    }

    /* ---------- 时间 ---------- */

    private static String format(String pattern, long millis) {
        // A new formatter is created on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** 秒数 -> mm:ss, 超过一小时 HH:mm:ss */
    public static String formatTime(int seconds) {
        // For example, 3725 s splits into h=1, m=2, s=5 and gives "01:02:05", while 125 s gives
        // "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** 秒数 -> HH:mm:ss */
    public static String formatTime2(int seconds) {
        // Always shows the hours; for example, 125 s gives "00:02:05".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String millsecondsToStr(long millis) {
        // The sub-second part is dropped before formatting, so 61999 ms becomes 61 s and gives
        // "01:01".
        return formatTime((int) (millis / 1000));
    }

    /** 开播时间(毫秒) */
    public static String getBeginTime(long millis) {
        return format("MM月dd日 HH:mm", millis);
    }

    /** 距离开播的剩余时间(毫秒) */
    public static String getTimeElse(long millis) {
        // Rounds the remaining time up to whole minutes: adding 59999 before dividing by 60000
        // turns 60001 ms into 2 and exactly 60000 into 1. A start time already passed gives zero
        // or a negative count.
        long minutes = (millis - System.currentTimeMillis() + 59999) / 60000;
        return minutes + "分钟";
    }

    /** 直播时间段(秒), end为0时只显示开始时间 */
    public static String getBeginEndTime(long begin, long end) {
        // An end of 0 means there is no end, so the full date of begin is shown; otherwise month,
        // day and start time are followed by only the end's hour and minute.
        if (end == 0) {
            return format("yyyy-MM-dd HH:mm", begin * 1000L);
        }
        return format("MM-dd HH:mm", begin * 1000L) + "-" + format("HH:mm", end * 1000L);
    }

    /** 距今多久(秒) */
    public static String getTimeCompare(long time) {
        // diff is in seconds; for example, 7200 gives "2小时前", and 40 days falls through to the
        // plain date. A time in the future gives a negative diff and so the just-now text.
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return format("yyyy-MM-dd", time * 1000L);
    }

    public static String getTimeStr(long time) {
        return format("yyyy-MM-dd", time * 1000L);
    }

    /** 聊天时间, 前面已有上午/下午 */
    public static String getTimeStr1(long time) {
        return format("hh:mm", time * 1000L);
    }

    public static String getTimeStr2(long time) {
        return format("yyyy-MM-dd HH:mm", time * 1000L);
    }

    /**
     * 课程时间: 有开课时间时显示开课时间段; 否则 expire_type 1 为截止日期(expire_time), 2 为购买后有效秒数, 其余永久有效
     */
    public static String getTime(long classBegin, long classEnd, long expireTime, int expireType) {
        // A non-zero classBegin takes priority over both expiry fields.
        if (classBegin != 0) {
            return "开课时间：" + format("yyyy.MM.dd", classBegin * 1000L) + "-" + format("yyyy.MM.dd", classEnd * 1000L);
        } else if (expireType == 1) {
            return "有效期至：" + format("yyyy.MM.dd", expireTime * 1000L);
        } else if (expireType == 2) {
            // Here expireTime is a duration in seconds, shown as whole days rounded down; for
            // example, 2592000 gives 30 days.
            return "有效期：购买后" + expireTime / (24 * 3600) + "天";
        }
        return "有效期：永久有效";
    }

    /** 剩余秒数 -> {数, 单位} */
    public static String[] parseTimes(long seconds) {
        // Picks the largest unit that fits and rounds down: 90000 s gives {"1", "天"} and 7199 s
        // gives {"1", "小时"}.
        if (seconds >= 24 * 3600) {
            return new String[]{String.valueOf(seconds / (24 * 3600)), "天"};
        } else if (seconds >= 3600) {
            return new String[]{String.valueOf(seconds / 3600), "小时"};
        } else if (seconds >= 60) {
            return new String[]{String.valueOf(seconds / 60), "分钟"};
        }
        return new String[]{String.valueOf(seconds), "秒"};
    }

    public static int get2Days(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() resets the other fields so only the year and month decide the result; month is
        // 1-based and is converted to Calendar's 0-based MONTH. February of a leap year gives 29.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // month*100 + day compares month and day as one number, so the age drops by one before
        // this year's birthday; a birthday in the future is clamped to 0.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    public static String getConstellation(Date birthday) {
        Calendar c = Calendar.getInstance();
        c.setTime(birthday);
        return getConstellation(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static String getConstellation(int month, int day) {
        // Before the cut-off day, the sign is the one that ends in this month; from that day on,
        // it is the next one, and % 12 wraps late December to index 0. For example, March 25 is
        // not below 21 and gives index 3, and December 25 gives 12 % 12 = 0; month must be 1 to
        // 12.
        int index = day < CONSTELLATION_DAYS[month - 1] ? month - 1 : month;
        return CONSTELLATIONS[index % 12];
    }

    /* ---------- 大小 ---------- */

    /** 字节 -> M/G */
    public static String parseSize(long size) {
        // Uses decimal units of 1000: 1,500,000,000 bytes gives "1.50G" and 2,345,678 gives
        // "2.3M".
        if (size >= 1000L * 1000 * 1000) {
            return String.format("%.2fG", size / 1000f / 1000 / 1000);
        }
        return String.format("%.1fM", size / 1000f / 1000);
    }

    /** 兆 -> M */
    public static String parseSize1(float size) {
        return String.format("%.1fM", size);
    }

    private static StatFs statFs() {
        // Statistics for the primary external storage; the size strings below use binary 1024
        // units, unlike parseSize.
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static String getSDAllSize() {
        return String.format("%.2fG", statFs().getTotalBytes() / 1024f / 1024 / 1024);
    }

    public static String getSDAvailableSize() {
        return String.format("%.2fG", statFs().getAvailableBytes() / 1024f / 1024 / 1024);
    }

    /** 已用空间百分比 */
    public static int getPercentSDSize() {
        StatFs fs = statFs();
        // The used share of the total, truncated to an int; for example, 64 GB total with 16 GB
        // free gives 75.
        return (int) ((fs.getTotalBytes() - fs.getAvailableBytes()) * 100f / fs.getTotalBytes());
    }

    /* ---------- 应用与系统 ---------- */

    public static String getVersionCode() {
        try {
            // If the package info is not found, this returns "0", and getVersionName below returns
            // "".
            return String.valueOf(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 本机的标识, 首次生成后保存 */
    public static String getUUID(Context context) {
        // Generated once and stored in the private "uuid" preferences, so the value stays the same
        // until the app's data is cleared.
        SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // The package info is fetched only to find out whether the package exists;
            // NameNotFoundException means it is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Both of these checks are plain installed-package lookups by a fixed package name.
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Finds this app's process by package name. It returns true only when that process's
        // importance is FOREGROUND, and false when the process is not listed.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context().getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 悬浮窗权限 */
    public static boolean getAppOps(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Checks the system-alert-window app-op for this uid and package; only MODE_ALLOWED
        // counts, so any other mode returns false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    private static String getSystemProperty(String key) {
        try {
            // Reads a system property by reflection on android.os.SystemProperties; any failure
            // returns null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMiUIV6() {
        String version = getSystemProperty("ro.miui.ui.version.name");
        // The value must be 'V' followed by a number of at least 6, so "V10" passes. A non-numeric
        // tail gets -1 from getInt and fails.
        return version != null && version.startsWith("V") && getInt(version.substring(1)) >= 6;
    }

    public static boolean isFlyme() {
        // Case-insensitive search of the build display string.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            // Opening the camera and setting its own parameters back is the probe. If open()
            // returns null because there is no back-facing camera, the resulting exception is
            // caught as well and counts as unusable.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            canUse = false;
        }
        if (camera != null) {
            // The camera is released whether or not the probe succeeded, so it is free again for
            // the caller.
            camera.release();
        }
        if (!canUse) {
            ToastBetter.show("请先打开相机权限", Toast.LENGTH_SHORT);
        }
        return canUse;
    }

    private static boolean audioIsCanUse() {
        // Probes the microphone with a 44.1 kHz mono 16-bit recorder at the minimum buffer size.
        // It counts as usable only if recording starts and one read returns data.
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            boolean canUse = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                    && record.read(new byte[size], 0, size) > 0;
            record.stop();
            return canUse;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                // Runs in finally, so the recorder is released on every path, including the
                // exception path.
                record.release();
            }
        }
    }

    /** 开直播前检查相机和录音 */
    public static boolean cameraAudioIsCanUses() {
        // cameraIsCanUse shows its own toast, so only the audio failure shows a toast here.
        if (!cameraIsCanUse()) {
            return false;
        }
        if (!audioIsCanUse()) {
            ToastBetter.show("请先打开录音权限", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /* ---------- 视图 ---------- */

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 触摸点是否落在view内 */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX(), y = ev.getRawY();
        // Compares the touch's raw screen coordinates with the view's on-screen bounds, including
        // the edges.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static int randomIndex() {
        return new Random().nextInt(HEART_COLORS.length);
    }

    /** 点亮的心的颜色 */
    public static int initHeartColor(Context context, int index) {
        // The index wraps with a modulo; for example, 9 with seven colours gives colour index 2.
        return HEART_COLORS[index % HEART_COLORS.length];
    }

    /** 余额不足时的充值提示 */
    public static DialogCenter showMoneyDialog(final Activity activity) {
        // Only the right button has an action, which opens MyAccountActivity; the dialog is
        // returned to the caller.
        return new DialogCenter(activity, "您的余额不足，是否前往充值？", "余额不足", new String[]{"取消", "去充值"}, true,
                new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        activity.startActivity(new Intent(activity, MyAccountActivity.class));
                    }
                });
    }

    /* ---------- 其他 ---------- */

    public static Object deepCopy(Object src) throws IOException, ClassNotFoundException {
        // Copies by serialising into memory and reading the bytes back, so src and everything it
        // references must be Serializable, or writeObject throws.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bos);
        out.writeObject(src);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
        return in.readObject();
    }

    public static String file2String(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The whole file is read into memory and decoded as UTF-8; any IOException returns
            // null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

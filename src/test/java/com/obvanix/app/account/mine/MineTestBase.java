package com.obvanix.app.account.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The user's own pages, reached from the Mine tab of the main screen. */
abstract class MineTestBase extends AppTestBase {

    /** Logs in through the login screen and opens the Mine tab of the main screen the app lands on. */
    static Activity mine(String mobile, String password) throws Exception {
        login(mobile, password);
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_rl_mine);
        return main;
    }

    /** A push notification naming a page, tapped by the user while the app is in front: the page it opens. */
    static Activity push(String extras) throws Exception {
        final android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, MainActivity.class);
        Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        cn.jpush.android.api.JPushInterface.showNotification(app, "会计考试", "通知", extras, true);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return open(next[0]);
    }

    /** The user touches the screen (touch mode: a cleared focus stays cleared). */
    static void touchMode() throws Exception {
        ((android.app.Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
    }

    /** The intent the screen started (waiting for it). */
    static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static Activity open(Intent intent) throws Exception {
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Launches the started screen and draws its first frames before the stand-in server answers (it waits on its
     * store meanwhile), as on a device, where the network is slower than the first frame.
     */
    static Activity openBeforeAnswers(Intent intent) throws Exception {
        synchronized (Class.forName("standin.Store")) {
            Activity activity = open(intent);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return activity;
        }
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    static void answer(Activity parent, Intent request, Activity child) {
        Shadows.shadowOf(parent).receiveResult(request, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void clickItem(final AdapterView<?> list, final int position) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > position;
            }
        });
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** The title in the screen's head bar. */
    static String title(Activity activity) {
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString();
    }

    /** Clicks the text at the right of the screen's head bar (提交, 完成...). */
    static void clickRight(Activity activity) {
        ((com.obvanix.app.account.base.BaseActivity) activity).mTvRight.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the view shows the text. */
    static void waitText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    static void waitGone(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The name a UserInfoView shows. */
    static String name(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).getText().toString();
    }

    static String name(View view, int id) {
        return ((TextView) ((ViewGroup) view.findViewById(id)).getChildAt(0)).getText().toString();
    }

    static String user(String id, String key) {
        for (com.google.gson.JsonElement u : standin.BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                com.google.gson.JsonElement v = u.getAsJsonObject().get(key);
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        return null;
    }

    /** The first view of the given type on the screen. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the view showing the text. */
    static void clickText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text a list screen shows when it has nothing to list (waiting for it). */
    static String empty(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View info = activity.getWindow().getDecorView().findViewById(R.id.tv_info);
                return info != null && info.isShown();
            }
        });
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.tv_info)).getText().toString();
    }

    /** The list a list screen shows, once it holds the given number of rows. */
    static AdapterView<?> list(Activity activity, final int rows) throws Exception {
        return list(find(activity, android.widget.ListView.class), rows);
    }

    static AdapterView<?> list(final android.widget.ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
        return list;
    }

    /** The row the list shows at the position (after its header rows; laid out on the screen). */
    static View row(AdapterView<?> list, int position) {
        ShadowLooper.idleMainLooper();
        if (list instanceof android.widget.ListView) position += ((android.widget.ListView) list).getHeaderViewsCount();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /** The screen's lists, in the order they are laid out. */
    static java.util.List<android.widget.ListView> lists(Activity activity) {
        java.util.List<android.widget.ListView> found = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, java.util.List<android.widget.ListView> found) {
        if (view instanceof android.widget.ListView) found.add((android.widget.ListView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }
}

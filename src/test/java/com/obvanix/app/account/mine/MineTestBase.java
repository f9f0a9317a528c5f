package com.obvanix.app.account.mine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

/** The user's own pages, reached from the Mine tab of the main screen. */
abstract class MineTestBase extends AppTestBase {

    /** Logs in through the login screen and opens the Mine tab of the main screen the app lands on. */
    static Activity mine(String mobile, String password) throws Exception {
        // Login comes first, so the main screen opens as this user and the Mine tab shows this
        // user's data, as the name checks in the tests expect.
        login(mobile, password);
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_rl_mine);
        return main;
    }

    /** From the Mine tab, the page of the first user one follows (李老师), opened from the follow list. */
    static Activity followedPage(Activity main) throws Exception {
        click(main, R.id.mine_tv_focus);
        Activity focus = open(started(main));
        // list(focus, 1) waits until the follow list holds exactly one row, so row 0 is that
        // single followed user.
        row(list(focus, 1), 0).findViewById(R.id.ll_item).performClick();
        // The page draws its first frames before the server answers, as on a device; the wait
        // below then holds until the answer fills in the name.
        final Activity page = openBeforeAnswers(started(focus));
        waitFor(() -> name(page, R.id.mine_tv_name).equals("李老师"));
        return page;
    }

    /** A picture in the phone's Pictures folder, as the photo picker lists them. */
    static void picture(String name, int width, int height) throws Exception {
        // The Pictures folder may not exist yet; mkdirs creates it and does nothing when it is
        // already there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ProfileTest writes a 40x20 picture here and expects the stored avatar to come back as
        // 20x20.
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A push notification naming a page, tapped by the user while the app is in front: the page it opens. */
    static Activity push(String extras) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // MainActivity is put on top of the only running task, so anything reading
        // ActivityManager's task list finds the app in front.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        JPushInterface.showNotification(app, "会计考试", "通知", extras, true);
        // The lambda can only capture effectively final locals, so it writes the found intent into
        // this one-element array.
        final Intent[] next = new Intent[1];
        // Each call takes the intent off Robolectric's queue, so the one found is kept here rather
        // than looked up again.
        waitFor(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** The user touches the screen (touch mode: a cleared focus stays cleared). */
    static void touchMode() throws Exception {
        ((Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
    }

    static Activity open(Intent intent) throws Exception {
        // Launches the class the intent names and passes the intent on, so its extras reach the
        // screen. An intent without a component throws NullPointerException, and a class that is
        // not an Activity throws ClassCastException.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Launches the started screen and draws its first frames before the stand-in server answers (it waits on its
     * store meanwhile), as on a device, where the network is slower than the first frame.
     */
    static Activity openBeforeAnswers(Intent intent) throws Exception {
        // The lock is held on the Store class object, which the server waits on before it answers.
        // The screen therefore launches and idles with no answer yet, and the server can answer
        // only once this method returns.
        synchronized (Class.forName("standin.Store")) {
            Activity activity = open(intent);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return activity;
        }
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    static void answer(Activity parent, Intent request, Activity child) {
        // The request must be the intent the parent started for a result, because the request code
        // is looked up by that intent.
        Shadows.shadowOf(parent).receiveResult(request, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        // Runs the main-looper tasks that the result handler posts.
        ShadowLooper.idleMainLooper();
    }

    static void clickItem(final AdapterView<?> list, final int position) throws Exception {
        // Clicking before the adapter is set, or before it has a row at this position, would fail.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // The row view is built fresh from the adapter, so the click works even when the row is
        // not laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** The title in the screen's head bar. */
    static String title(Activity activity) {
        // A screen without the head bar finds no base_title view and throws NullPointerException
        // here.
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString();
    }

    /** Clicks the text at the right of the screen's head bar (提交, 完成...). */
    static void clickRight(Activity activity) {
        ((BaseActivity) activity).mTvRight.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickInDialog(int id) {
        // Acts on the most recently shown dialog. If the dialog has not appeared yet, this hits an
        // older dialog or fails.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the view shows the text. */
    static void waitText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(() -> text.equals(text(activity, id)));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The name a UserInfoView shows. */
    static String name(Activity activity, int id) {
        return name(activity.getWindow().getDecorView(), id);
    }

    static String name(View view, int id) {
        // The name is the first child of the view with this id, and that child must be a TextView.
        return ((TextView) ((ViewGroup) view.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /** What the stand-in server stores for the user. */
    static String user(String id, String key) {
        // Returns null when no user has this id. A key the user lacks leaves v null and throws on
        // the next line.
        for (JsonElement u : BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonElement v = u.getAsJsonObject().get(key);
                // Strings and numbers come back bare, for example "2". Arrays and objects come
                // back as JSON text, for example ["1001"].
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        return null;
    }

    /** The views of the given type on the screen, in layout order. */
    static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        // Once a view matches, its own children are not searched, so views of the type nested
        // inside it are never collected.
        if (type.isInstance(view)) found.add(type.cast(view));
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        List<T> found = all(activity.getWindow().getDecorView(), type, new ArrayList<T>());
        // Returns the first match in depth-first layout order, or null when the screen has none.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Clicks the view showing the text. */
    static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The text is matched case-insensitively and by containment, so a longer text that
        // includes it also counts.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // When nothing matches, get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text a list screen shows when it has nothing to list (waiting for it). */
    static String empty(final Activity activity) throws Exception {
        final View root = activity.getWindow().getDecorView();
        // The tv_info view must exist and also be shown; while it is hidden, the list has rows or
        // is still loading.
        waitFor(() -> root.findViewById(R.id.tv_info) != null && root.findViewById(R.id.tv_info).isShown());
        return ((TextView) root.findViewById(R.id.tv_info)).getText().toString();
    }

    /** The list a list screen shows, once it holds the given number of rows. */
    static ListView list(Activity activity, int rows) throws Exception {
        return list(find(activity, ListView.class), rows);
    }

    /** Of the screen's lists (pages of a pager), the one with or without header rows, once it holds the given number of rows. */
    static ListView list(Activity activity, boolean headed, int rows) throws Exception {
        for (ListView l : all(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()))
            if (headed == l.getHeaderViewsCount() > 0) return list(l, rows);
        return null;
    }

    static ListView list(final ListView list, final int rows) throws Exception {
        // The adapter count includes header and footer rows, which are taken off here. The
        // data-row count must equal rows exactly, so a call also waits out a deletion, as in
        // list(booked, 2).
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    /** The row the list shows at the position (after its header rows; laid out on the screen). */
    static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        // position counts data rows; adding the header count turns it into a list position.
        position += list.getHeaderViewsCount();
        // getChildAt indexes only the laid-out rows, counted from the first visible one; null
        // means the row is off screen.
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // If the row is still not laid out, a freshly built row is returned; it is not on screen.
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }
}

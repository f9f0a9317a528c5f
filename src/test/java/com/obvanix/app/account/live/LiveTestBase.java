package com.obvanix.app.account.live;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ConcurrentModificationException;

import standin.BackendServer;

/** Live-room helpers: finding what the user sees and taps on the room screens. */
abstract class LiveTestBase extends AppTestBase {

    /**
     * Set by watch() and used by tests to bring the screen back. Being static, it keeps the
     * previous test's value until it is set again.
     */
    static Activity main;

    /** A teacher goes live on another phone, then the student opens the room from the hot list. */
    static Activity watch(Member anchor, String title, int sourceType) throws Exception {
        // The video id is derived from the member id: an id of 7 gives "v7".
        anchor.send("room.createLive", "title", title, "subject_id", 12, "video_id", "v" + anchor.id, "source_type", sourceType);
        // The student opens the list only after the anchor is inside its own room.
        anchor.await("user_enter_room");
        return watch(title);
    }

    /** Student 小会计 logs in and opens the room from the hot list. */
    static Activity watch(String title) throws Exception {
        login("13800000001", "123456");
        main = launch(MainActivity.class);
        // Waits for a fixed hot-list title rather than the requested one. row() then scrolls to
        // the title, and if the title is not listed the click throws.
        waitFor(() -> find(main, "初级实务第三章") != null && socketLoggedIn());
        row(main.getWindow().getDecorView(), title).findViewById(R.id.iv_live_video).performClick();
        Activity room = next(main);
        waitFor(() -> room.findViewById(R.id.rl_root_view_live_tran).isShown() && says(room, "进入了直播间"));
        return room;
    }

    /** What the server stores: the first entry of the list whose key has this value, or null. */
    static JsonObject stored(String list, String key, String value) {
        // The whole scan is retried whenever the server thread changes the list mid-scan. Every
        // entry must have the key, and the list must exist.
        while (true) try {
            for (JsonElement e : BackendServer.data().getAsJsonArray(list))
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            return null;
        } catch (ConcurrentModificationException serverWriting) {
            Thread.yield();
        }
    }

    /** The first visible view under root showing the text, or null. */
    static View find(View root, String text) {
        // Hidden subtrees are skipped, so text in a gone or invisible view is never found.
        if (!root.isShown()) return null;
        // Matches on a substring, so "100虚拟币" also matches a view showing "贡献100虚拟币".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = find(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Scrolls the screen's lists until a row showing the text is on screen and returns that row, or null. */
    static View row(View root, String text) {
        // A ListView only builds rows near its selection. Each index is selected, then measured
        // and laid out at the list's current size, before its children are searched.
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                ShadowLooper.idleMainLooper();
                for (int c = 0; c < list.getChildCount(); c++)
                    if (find(list.getChildAt(c), text) != null) return list.getChildAt(c);
            }
        } else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /** The screen the given one started; a screen that finished itself is destroyed first, as the system does. */
    static Activity then(Activity from) throws Exception {
        Intent next = started(from);
        // A finishing screen is destroyed before the next one is created.
        if (from.isFinishing()) close(from);
        // The started intent must name a component class.
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The system takes a screen that finished itself away. */
    static void close(Activity finished) {
        Instrumentation system = new Instrumentation();
        // Pause, stop, destroy: the order the system uses.
        system.callActivityOnPause(finished);
        system.callActivityOnStop(finished);
        system.callActivityOnDestroy(finished);
    }

    /** The screen below comes to the front again. */
    static void reappear(Activity below) {
        Instrumentation system = new Instrumentation();
        // Restart, start, resume: the order for a stopped screen returning.
        system.callActivityOnRestart(below);
        system.callActivityOnStart(below);
        system.callActivityOnResume(below);
    }

    /** Taps the button showing exactly this text on the dialog on top. */
    static void tapDialog(String button) {
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view showing exactly this text. */
    static View button(View root, String text) {
        // Unlike find(), this needs an exact match and does not check visibility.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = button(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}

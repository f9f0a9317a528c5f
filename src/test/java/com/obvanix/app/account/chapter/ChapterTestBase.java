package com.obvanix.app.account.chapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.util.BaseUtil;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Finding and touching what the chapter screens show: list rows by their text, tabs, the title bar's right button. */
abstract class ChapterTestBase extends AppTestBase {

    private final Set<String> services = new HashSet<>();

    /** From the app's main screen, logged in: the chapter tab, then the named course. */
    static Activity openCourse(String intro) throws Exception {
        MainActivity main = launch(MainActivity.class);
        tapLabel(main, "录播");
        tap(row(main, intro));
        return next(main);
    }

    /** The screen's brightness at 40 %, the user swipes up on the player's right, where it sets the brightness; what it then shows. */
    static String brightenBySwipe(Activity play) {
        Settings.System.putInt(play.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        View surface = play.findViewById(R.id.surfaceView1);
        float x = BaseUtil.getScreenWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 250, 0));
        return text(play, R.id.tv_tiaojie);
    }

    /** The course's chapter opened and the lesson's play button pressed. */
    static Activity playLesson(Activity content, String chapter, String lesson) throws Exception {
        clickIn(row(content, chapter), R.id.rl_content);
        clickIn(row(content, lesson), R.id.iv_play);
        return next(content);
    }

    /** The visible view (waiting for it) showing the text. */
    static View row(Activity a, String text) throws Exception {
        return row(a.getWindow().getDecorView(), text);
    }

    static View row(final View root, final String text) throws Exception {
        final View[] v = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (v[0] = find(root, text)) != null;
            }
        });
        return v[0];
    }

    /** The list row showing the title, once it shows the state too. */
    static View rowShowing(final Activity a, final String title, final String state) throws Exception {
        final View[] v = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View t = find(a.getWindow().getDecorView(), title);
                while (t != null && !(t.getParent() instanceof ListView)) t = (View) t.getParent();
                return t != null && find(v[0] = t, state) != null;
            }
        });
        return v[0];
    }

    /** Runs the main looper until the condition holds, for as long as downloads may take (a minute). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 4; i++) {
            try {
                waitFor(condition);
                return;
            } catch (AssertionError slow) {
                if (i == 3) throw slow;
            }
        }
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Clicks the view with the id in the same list row as the given view. */
    static void clickIn(View v, int id) {
        for (View p = v; p != null; p = (View) p.getParent()) {
            View t = p.findViewById(id);
            if (t != null) {
                t.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no view " + id + " near " + v);
    }

    /** Clicks the nearest clickable view holding the given one. */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a tab and lets the pager's scroll run its course (frames drawn as time passes). */
    static void tab(Activity a, String text) throws Exception {
        row(a, text).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The button at the right of the screen's title bar. */
    static void headRight(Activity a) {
        tap(a.getWindow().getDecorView().findViewById(R.id.tv_head_right), 20);
    }

    /** Lets the given seconds of the user's time pass, then a tick of the player's one-second timer. */
    static void watch(int seconds) throws Exception {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
    }

    /** A finger put down on the seek bar at the given fraction of its length and lifted. */
    static void drag(SeekBar bar, float at) {
        float x = bar.getPaddingLeft() + at * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A drag from the bottom of the view to its top. */
    static void pullUp(View v) {
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, v.getHeight() - 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, 2, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The screen the given one started (waiting for it), with its controller to take it through its lifecycle. */
    static ActivityController<? extends Activity> nextScreen(final Activity from) throws Exception {
        Intent next = started(from);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    /** Creates the services the app started, each once, as the system would. */
    void services(Activity a) throws Exception {
        for (Intent i; (i = Shadows.shadowOf(a.getApplication()).getNextStartedService()) != null; )
            if (services.add(i.getComponent().getClassName()))
                Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create().startCommand(0, 1);
    }
}

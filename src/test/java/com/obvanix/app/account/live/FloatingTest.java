/*
 * Tests the floating player: leaving a live or Gensee room with its floating button must leave a
 * small window over other screens that reopens the room when tapped and, when closed, makes the
 * app leave the room. Robolectric only records started services, so runServices feeds each
 * recorded intent to one ServiceController per service class. floating finds the window among the
 * views the window manager holds, and tap sends a touch pair near its corner.
 */
package com.obvanix.app.account.live;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FloatingTest extends LiveTestBase {
    /**
     * Controllers are keyed by service class name and kept between calls, so a running service
     * receives later intents as the system would deliver them.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Hands the app's startService calls to the services, as the system does (one instance while it runs). */
    private void runServices() throws Exception {
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ServiceController<? extends Service> c = services.get(i.getComponent().getClassName());
            // A fresh controller is built when the class has none or its service stopped itself;
            // otherwise the running one is reused.
            if (c == null || Shadows.shadowOf(c.get()).isStoppedBySelf())
                services.put(i.getComponent().getClassName(), c = Robolectric.buildService(
                        Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create());
            c.withIntent(i).startCommand(0, 1);
            // Runs the work each command posts before the next intent is taken.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The small player window over the other screens, or null. */
    private static View floating() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (v.findViewById(R.id.iv_close) != null && v.findViewById(R.id.surface_display) != null) return v;
        return null;
    }

    /** Taps the window's lower right corner, away from its close button. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The point lies 10 pixels inside the lower right corner; down and up share one timestamp.
        float x = v.getWidth() - 10, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void leavingWithTheFloatingOptionKeepsASmallPlayerThatLeadsBackAndCloses() throws Exception {
        Member anchor = new Member("13900000002", "123456");
        Activity room = watch(anchor, "劳动合同答疑", 1);
        String roomId = anchor.last("room_info").get("room_id").getAsString();
        // Overlay drawing must be allowed before the floating button can leave a window.
        ShadowSettings.setCanDrawOverlays(true);
        click(room, R.id.btn_floating);
        assertTrue(room.isFinishing());
        close(room);
        reappear(main);
        runServices();
        View window = floating();
        assertTrue(window != null && window.isShown());

        // After the two taps the window must start the room again with the same room_id; the test
        // launches that intent itself.
        tap(window);
        tap(window);
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(roomId, back.getStringExtra("room_id"));
        Activity again = launch(LivePlayActivity.class, back);
        runServices();
        // Once the reopened room's service work runs, the floating window is gone.
        assertTrue(floating() == null);
        waitFor(() -> again.findViewById(R.id.rl_root_view_live_tran).isShown());
        assertTrue(!again.findViewById(R.id.progressbar).isShown());

        // Clears the anchor's received messages so the later user_quit_room comes only from
        // closing the window.
        anchor.clear();
        click(again, R.id.btn_floating);
        close(again);
        reappear(main);
        runServices();
        // Closing the window stops the player and makes the app quit the room, which the anchor
        // receives.
        floating().findViewById(R.id.iv_close).performClick();
        runServices();
        waitFor(() -> floating() == null && anchor.last("user_quit_room") != null);
    }

    @Test
    public void aGenseeClassFloatsInItsOwnWindowWhichLeadsBackAndCloses() throws Exception {
        // A second member already in room 8002 watches the test user enter and leave.
        Member other = new Member("13800000002", "654321");
        other.send("room.enter", "room_id", "8002");
        login("13800000001", "123456");
        main = launch(MainActivity.class);
        waitFor(() -> row(main.getWindow().getDecorView(), "VIP实务精讲 第5讲") != null && socketLoggedIn());
        row(main.getWindow().getDecorView(), "VIP实务精讲 第5讲").findViewById(R.id.iv_live_video).performClick();
        Activity room = next(main);
        assertTrue(room instanceof GenseeLandPlayActivity);
        other.await("user_enter_room_all");
        waitFor(() -> ReflectionHelpers.getField(room, "bVideoPlay")); // the class is playing: only a playing class floats
        ShadowSettings.setCanDrawOverlays(true);
        click(room, R.id.btn_floating);
        close(room);
        reappear(main);
        runServices();
        tap(floating());
        tap(floating());
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenseeLandPlayActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("8002", back.getStringExtra("room_id"));

        // Clears that member's messages so the quit awaited below is the one caused by the close.
        other.clear();
        floating().findViewById(R.id.iv_close).performClick();
        runServices();
        assertTrue(floating() == null);
        // The quit message must name user 1001, the account logged in for this test.
        assertEquals("1001", other.await("user_quit_room").getAsJsonObject("user_info").get("id").getAsString());
    }
}

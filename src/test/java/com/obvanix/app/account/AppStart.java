/*
 * Robolectric test that walks through the app's first screens: it starts the backend, builds
 * WelcomeActivity, then repeatedly prints the current screen and waits for the activity it starts.
 * Each started Intent becomes a newly built activity of the class it names, so the walk follows
 * the app's own navigation for up to five screens.
 */
package com.obvanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.kuaiji.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.BackendServer;

/**
 * The app's start (README): brings up the stand-in servers, launches the manifest's launcher activity in its host,
 * lets the splash timer run, and prints each screen it lands on with its visible texts.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 18080 serves HTTP and 18081 the web socket, as Member's URLs also use.
        BackendServer.start(18080, 18081);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Stops after five screens, or when a screen starts nothing within the wait.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            print(activity);
            Intent next = null;
            // Up to 40 waits of 100 ms, about 4 s per screen; idling the main looper runs posted
            // work such as the splash delay so that it can start the next screen.
            for (int waited = 0; next == null && waited < 40; waited++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // The next activity is built with the started Intent so its extras arrive, and its
            // class is looked up by name.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + "\n  texts:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each non-empty text is added as " [text]", in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.obvanix.app.account.gensee;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvanix.app.account.service.DownloadVipService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

/** Finding what the user sees on the Gensee screens and the screens leading to them. */
class Screens {

    /** The shown text view whose text contains the given part, or null. */
    static TextView withText(View view, String part) {
        // A null view, as findViewById may give, yields null. A view that is not VISIBLE hides its
        // whole subtree, since the search goes no deeper.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // Contains, not equals: a part of the text is enough. The first match in depth-first order
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View view, String part) {
        return withText(view, part) != null;
    }

    /** Clicks the view with the given id in the list row that shows the text. */
    static void clickRow(Activity activity, String part, int id) {
        View row = withText(activity.getWindow().getDecorView(), part);
        assertNotNull(part, row);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the list item (of a ListView, GridView...) that shows the text. */
    static void clickItem(Activity activity, String part) {
        View item = withText(activity.getWindow().getDecorView(), part);
        assertNotNull(part, item);
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        // Goes through the AdapterView's item click listener, which a plain performClick on the
        // row would not reach.
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Drags the seek bar to the position, as the user's finger does. */
    static void drag(SeekBar bar, int position) {
        // The listener is called directly with fromUser true, in the order a touch gives. The
        // bar's progress changes only if the listener sets it.
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, position, true);
        listener.onStopTrackingTouch(bar);
    }

    /** Runs the download service the screens have started, as the system would. */
    static void runDownloadService(Activity from) {
        Intent service;
        do {
            service = Shadows.shadowOf(from.getApplication()).getNextStartedService();
            // Other started services are skipped. An empty queue before DownloadVipService fails
            // the test.
            assertNotNull(service);
        } while (!service.getComponent().getClassName().equals(DownloadVipService.class.getName()));
        Robolectric.buildService(DownloadVipService.class, service).create().startCommand(0, 1);
    }

    /** The screen the given one has started, launched as the system would; its controller drives pause and resume. */
    static ActivityController<? extends Activity> started(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Starts made through the application, not the activity, land in the application's queue.
        if (next == null) next = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }
}

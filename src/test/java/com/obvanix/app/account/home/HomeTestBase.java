package com.obvanix.app.account.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.activity.home.MainActivity;


import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the main screen's tests share: its fragments, its list rows as the user scrolls them, dialogs and pulls. */
public abstract class HomeTestBase extends AppTestBase {

    /** Logs in through the app's login screen and opens the main screen it leads to. */
    static Activity mainAs(String mobile, String password) throws Exception {
        login(mobile, password);
        return launch(MainActivity.class);
    }

    /** The shown screen's fragment of that class, looked for among the fragments inside fragments too. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
    }

    /**
     * Depth-first search that checks each fragment before its children and returns the first match
     * in list order, or null. Null entries are skipped, and only added fragments are searched
     * into.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = f == null || !f.isAdded() ? null : find(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The data rows of a list (headers and footers left out), each drawn as the list draws it. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // The adapter's count includes headers and footers. With 1 header, 3 rows and 1 footer the
        // count is 5 and i runs 1..3. A null convertView makes each view a fresh copy, not the
        // child shown on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
            rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /**
     * One string per row, in row order. Every row must hold a TextView with that id.
     */
    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * Waits until the data rows number exactly count, not at least count, and then reads them.
     */
    static List<String> waitForRows(final ListView list, final int id, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
        return texts(rows(list), id);
    }

    /** The list's row at that position as laid out on the screen (shown, with a size), waiting for it. */
    static View shownRow(final ListView list, final int position) throws Exception {
        final View[] row = new View[1];
        // Children are indexed from the first visible position, so this stays null until the row
        // is scrolled into view. With 1 header, position 2 and first visible 0, it is child 3.
        waitFor(() -> (row[0] = list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition())) != null
                && row[0].isShown() && row[0].getWidth() > 0 && row[0].getHeight() > 0);
        return row[0];
    }

    /** The view under root showing exactly that text (a label the user taps), or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static <T extends Dialog> T dialogShowing(final Class<T> cls) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Later matches overwrite earlier ones, so the last showing dialog of that class
                // in ShadowDialog's list wins.
                for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found[0] = d;
                return found[0] != null;
            }
        });
        return cls.cast(found[0]);
    }

    /** Scrolls a list as a finger would, until its last row's bottom meets the list's bottom. */
    static void scrollToEnd(ListView list) {
        // The first jump brings the last row into the layout, and the idle lets it lay out before
        // its height is read.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        View last = list.getChildAt(list.getChildCount() - 1);
        // This puts the last row's top at the list height minus the row height. For a list 800
        // high and a row 120 high, the top lands at 680 and the bottom at 800.
        list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - last.getHeight());
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag on a pull-to-refresh view: down, move by dy, up (dy > 0 pulls down, dy < 0 pulls up). */
    static void drag(View view, float dy) {
        // The events are timed t, t+1 and t+2 at x 100. The y starts at 300 and then sits at 300 +
        // dy, so dy -200 moves the finger from 300 to 100.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, 300 + (i == 0 ? 0 : dy), 0));
        ShadowLooper.idleMainLooper();
    }
}

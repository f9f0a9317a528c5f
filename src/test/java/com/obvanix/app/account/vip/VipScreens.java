package com.obvanix.app.account.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;


import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.dialog.BetterDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertNotNull;

/** Finding and tapping what the user sees on the VIP screens. */
public abstract class VipScreens extends AppTestBase {

    /**
     * Visible texts in tree order, joined with "|". A hidden view hides its whole subtree, so only
     * the selected tab's content is included.
     */
    static String seen(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** The right-hand button of a screen's title bar (BaseActivity.findViewById only looks in the content). */
    static void headRight(Activity a) {
        tap(root(a).findViewById(R.id.tv_head_right), 20);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first shown TextView that contains `text`. It matches substrings,
     * so "回放" also matches a title that contains it, and whichever comes first in the tree wins.
     * Returns null when nothing matches.
     */
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void waitForText(final View root, final String text) throws Exception {
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return seen(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("'" + text + "' not shown in: " + seen(root));
        }
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        assertNotNull("'" + text + "' not shown in: " + seen(root), v);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the text as a user would: the clickable view holding it, or its list row. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("'" + text + "' not shown in: " + seen(root), v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.isClickable()) v.performClick();
        else {
            AdapterView list = (AdapterView) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        // Runs the work posted by the click before the next check.
        ShadowLooper.idleMainLooper();
    }

    /** The main screen of a user logged in through the app, on its VIP tab with the course list loaded. */
    static Activity vipTab(String mobile, String password) throws Exception {
        login(mobile, password);
        Activity main = launch(MainActivity.class);
        tapLabel(main, "VIP");
        waitForText(root(main), "初级会计职称VIP全程班");
        return main;
    }

    /** Opens a course from the VIP list and waits for its details. */
    static Activity detail(Activity main, String title) throws Exception {
        tap(root(main), title);
        Activity detail = next(main);
        // The details have loaded once the latest dialog is the BetterDialog and it is no longer
        // showing.
        waitFor(() -> dialog() instanceof BetterDialog && !dialog().isShowing()); // the details answered
        return detail;
    }

    /** My VIP, from the VIP tab's right button, then one of my classes; a protocol asked for is signed there first. */
    static Activity myCourse(Activity main, String title) throws Exception {
        click(main, R.id.tv_head_right);
        Activity my = next(main);
        waitForText(root(my), title);
        tap(root(my), title);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either the protocol dialog asks for a signature, or the class screen starts
                // directly.
                return dialog() != null && dialog().isShowing() || shadowOf(my).peekNextStartedActivity() != null;
            }
        });
        if (dialog() != null && dialog().isShowing()) {
            tap(root(dialog()), "VIP课程服务协议");
            Activity info = next(my);
            sign(info, "张三", "110101199001011234");
            waitForText(root(info), "已签署");
            // Tapped again after signing, the class now opens without the dialog.
            tap(root(my), title);
        }
        return next(my);
    }

    static void sign(Activity info, String name, String idCard) throws Exception {
        // Waits for the protocol screen to load before typing into it.
        waitForText(root(info), "签署协议");
        type(info, R.id.et_protocol_name, name);
        type(info, R.id.et_protocol_shenfen, idCard);
        click(info, R.id.btn_protocol_sign);
    }

    static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}

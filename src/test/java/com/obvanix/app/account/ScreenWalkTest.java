/*
 * Walks the first screens from the welcome screen through the guide, the pre-login screen, login,
 * each main tab and settings, tapping controls as a finger would. On each screen it checks the
 * whole view tree recursively: every clickable or non-empty text view must have a size, lie within
 * the screen's width and not be mostly covered by a smaller later sibling. The fixed phone size
 * and native graphics mode give real text measurement, so the sizes and positions are the ones a
 * device would lay out.
 */
package com.obvanix.app.account;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.activity.common.GuidePageActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.kuaiji.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The first screens, walked by touch from the start on a phone of 360 by 740 dp with real text sizes. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void everyControlOnTheWayInIsOnTheScreenWithASizeAndUncovered() throws Exception {
        // The welcome screen starts the guide by itself; next waits for that intent and launches
        // it.
        Activity guide = next(launch(WelcomeActivity.class));
        assertTrue(guide instanceof GuidePageActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewPager);
        // Passing false skips the smooth scroll, so the last page is in place before the check and
        // the tap.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        usable(guide);
        tap(guide.findViewById(R.id.btn_start), 24);
        Activity pre = next(guide);
        assertTrue(pre instanceof LoginPreActivity);
        usable(pre);
        tap(pre.findViewById(R.id.btn_login), 24);
        Activity login = next(pre);
        assertTrue(login instanceof LoginActivity);
        usable(login);
        // These are the credentials the local backend seeds its data with.
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        tap(login.findViewById(R.id.btn_login), 24);
        Activity main = next(login);
        assertTrue(main instanceof MainActivity);
        for (int tab : new int[]{R.id.home_rl_live, R.id.home_rl_chapter, R.id.home_rl_vip, R.id.home_rl_mine}) {
            // After each tab switch, the whole main screen is checked again, since the shown
            // content changes.
            tap(main.findViewById(tab), 24);
            usable(main);
        }
        tap(main.findViewById(R.id.mine_rl_setting), 24);
        usable(next(main));
    }

    /** Every shown control and text of the screen has a size, lies within the screen's width and no sibling lies over it. */
    private static void usable(Activity screen) throws Exception {
        waitFor(() -> !calling());
        ShadowLooper.idleMainLooper(); // the answers of the calls, posted as they ended, are drawn
        View root = screen.getWindow().getDecorView();
        check(root, root.getWidth());
    }

    private static void check(View view, int screenWidth) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return; // not on the screen now: a pager's other page, a row scrolled away
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only clickable views and views with non-empty text are checked; empty containers
                // and blank texts may be 0 px.
                boolean used = child.isClickable() || child instanceof TextView && ((TextView) child).getText().length() > 0;
                if (used && child.isShown()) {
                    if (child.getWidth() == 0 || child.getHeight() == 0) fail(name(child) + " is 0 px on " + name(view));
                    int[] at = new int[2];
                    child.getLocationOnScreen(at);
                    // A pager's pages lie side by side, so a child of it can sit at x equal to a
                    // page width without being on the screen; those children skip the bounds
                    // check.
                    if (!(view instanceof ViewPager) && (at[0] < 0 || at[0] + child.getWidth() > screenWidth))
                        fail(name(child) + " lies off the screen at x=" + at[0]);
                    // Siblings can overlap only in containers that stack their children, such as
                    // these two; a LinearLayout places them apart.
                    if (view instanceof RelativeLayout || view instanceof FrameLayout) covered(child, (ViewGroup) view);
                }
                check(child, screenWidth);
            }
    }

    /** A later sibling smaller than its parent (not a background or a screen-wide overlay) lying over half the control or more (a badge on a picture may). */
    private static void covered(View control, ViewGroup parent) {
        // Only later siblings are checked, since by default they draw on top of earlier ones.
        for (int i = parent.indexOfChild(control) + 1; i < parent.getChildCount(); i++) {
            View over = parent.getChildAt(i);
            if (!over.isShown() || over.getWidth() == 0 || over.getHeight() == 0) continue;
            // A sibling at least as large as the parent in both directions is a background or a
            // full overlay, so it is ignored.
            if (over.getWidth() >= parent.getWidth() && over.getHeight() >= parent.getHeight()) continue;
            Rect both = new Rect(control.getLeft(), control.getTop(), control.getRight(), control.getBottom());
            // intersect shrinks both to the overlap and returns false with no overlap. For a
            // 100×40 control (area 4000), a 60×40 overlap gives 2400×2 = 4800 > 4000 and fails,
            // while a 40×40 badge gives 3200 and passes.
            if (both.intersect(over.getLeft(), over.getTop(), over.getRight(), over.getBottom())
                    && both.width() * both.height() * 2 > control.getWidth() * control.getHeight())
                fail(name(over) + " lies over " + name(control));
        }
    }

    private static String name(View view) {
        // A view with no id (-1) is named by its class.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }
}

/*
 * Tests how the exam subject is chosen: through the gallery opened from the mine tab, whose pick
 * is stored on the backend and retitles the chapter tab of the same main screen, and through each
 * home tab's subject dialog, which filters that tab alone. Helpers open the gallery, click a named
 * item once its fragment view exists, read a user's stored subject, and open a tab's dialog and
 * wait for its two rows. Two tests reach the kept-list and expired-session paths by holding the
 * backend store's class lock to delay its replies, or by clearing its session tokens through
 * reflection.
 */
package com.obvanix.app.account.home;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.ExamPsubjectFragment;
import com.obvanix.app.account.fragment.HotFragment;
import com.obvanix.app.account.fragment.MineFragment;
import com.obvanix.app.account.fragment.VipFragment;
import com.obvanix.app.account.gallery.GalleryActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the exam subject: the gallery (stored on the server) and each tab's subject dialog. */
public class SubjectsTest extends HomeTestBase {

    /**
     * Opens the mine tab, taps its subject row and returns the screen the main screen starts next.
     */
    static Activity gallery(Activity main) throws Exception {
        click(main, R.id.home_rl_mine);
        fragment(main, MineFragment.class).getView().findViewById(R.id.mine_rl_subject).performClick();
        Activity gallery = next(main);
        assertTrue(gallery instanceof GalleryActivity);
        return gallery;
    }

    static void pick(final Activity gallery, final String name) throws Exception {
        final View[] item = new View[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each gallery item is a fragment; the wait lasts until one whose view shows the
                // given name exists.
                List<Fragment> items = ((FragmentActivity) gallery).getSupportFragmentManager().getFragments();
                // A null list, null entries and fragments without a view are all skipped; if
                // several items match, the last one wins.
                for (int i = 0; items != null && i < items.size(); i++)
                    if (items.get(i) != null && items.get(i).getView() != null
                            && name.equals(((TextView) items.get(i).getView().findViewById(R.id.tv_name)).getText().toString()))
                        item[0] = items.get(i).getView();
                return item[0] != null;
            }
        });
        item[0].performClick();
    }

    /**
     * Looks up the user by id in the stored users and returns its subject id as text, or null when
     * no user has that id.
     */
    static String serverSubject(String userId) {
        for (com.google.gson.JsonElement u : BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals(userId)) return u.getAsJsonObject().get("subject_id").getAsString();
        return null;
    }

    /** The main screen is one (singleTask): the gallery's pick comes back to it, which then rebuilds its course tabs. */
    @Test
    public void theSubjectPickedInTheGalleryIsStoredAndTitlesTheCoursesOfTheSameMainScreen() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        click(main, R.id.home_rl_chapter);
        assertEquals("全部课程", chapterTitle(main));
        final Activity gallery = gallery(main);
        pick(gallery, "中级会计职称");
        Intent back = started(gallery);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The intent is handed by hand to the existing main screen, as a singleTask activity
        // already running receives it.
        new Instrumentation().callActivityOnNewIntent(main, back);
        assertTrue(gallery.isFinishing());
        // The server now stores subject 2 for the student; the expired-session test shows it
        // holding 1 before any pick.
        assertEquals("2", serverSubject("1001"));
        click(main, R.id.home_rl_chapter);
        // The same main screen now titles its chapter tab with the picked subject instead of all
        // courses.
        assertEquals("中级会计职称", chapterTitle(main));
    }

    @Test
    public void theGalleryKeptFromLastTimeGivesWayToTheServersNewList() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        Activity first = gallery(main);
        // The first visit lets the list load fully, so it is kept for next time.
        waitFor(() -> !calling() && shownNames(first).contains("初级会计职称"));
        first.finish();
        Activity again;
        synchronized (Class.forName("standin.Store")) { // the server answers once the kept list is on screen
            for (com.google.gson.JsonElement subject : BackendServer.data().getAsJsonArray("subjects")) // 初级 is no longer offered
                if (subject.getAsJsonObject().get("id").getAsString().equals("1")) subject.getAsJsonObject().addProperty("status", 0);
            // Opened while the lock is held, so the second gallery first shows the kept list,
            // still with the subject just disabled.
            again = gallery(main);
            waitFor(() -> shownNames(again).contains("初级会计职称"));
        }
        // Once the lock is released the server's list arrives and the disabled subject goes,
        // leaving exactly one name.
        waitFor(() -> !calling() && !shownNames(again).contains("初级会计职称"));
        assertEquals(java.util.Collections.singleton("中级会计职称"), shownNames(again));
    }

    /**
     * Collects the names of item views actually shown; as a set, a name shown twice counts once.
     */
    private static java.util.Set<String> shownNames(Activity gallery) {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Fragment item : ((FragmentActivity) gallery).getSupportFragmentManager().getFragments())
            if (item != null && item.getView() != null && item.getView().isShown())
                names.add(((TextView) item.getView().findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    /**
     * Returns the title of the visible chapter fragment, or null when none is visible.
     */
    private static String chapterTitle(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof ChapterFragment && f.isVisible()) return ((TextView) f.getView().findViewById(R.id.base_title)).getText().toString();
        return null;
    }

    @Test
    public void aGalleryPickTheServerRefusesSendsBackToLogin() throws Exception {
        Activity gallery = gallery(mainAs("13800000001", "123456"));
        waitFor(() -> socketLoggedIn() && !calling()); // the mine page's own calls are answered before the session goes
        synchronized (Class.forName("standin.Store")) { // the server forgets the session; the socket stays open
            // The tokens field is a private static map; clearing it ends every session on the
            // server.
            Field tokens = Class.forName("standin.Store").getDeclaredField("tokens");
            tokens.setAccessible(true);
            ((Map<?, ?>) tokens.get(null)).clear();
        }
        // The pick's call is now answered as an expired session.
        pick(gallery, "中级会计职称");
        waitForToast("登录已过期");
        for (int i = 0; i < 20; i++, Thread.sleep(25)) ShadowLooper.idleMainLooper(); // leaving no room: the socket says nothing
        // The toast is still the expiry one after the idling above, so nothing has replaced it.
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(gallery.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The refused pick stored nothing and set no chapter subject.
        assertEquals("1", serverSubject("1001"));
        assertEquals(0, BaseApplication.chapter_subject_id);
    }

    static ListView subjectDialog(Activity main, View title) throws Exception {
        title.performClick();
        ShadowLooper.idleMainLooper();
        // The list lives in the subject fragment's dialog, inside a pull-to-refresh list whose
        // refreshable view holds the rows.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) fragment(main, ExamPsubjectFragment.class)
                .getDialog().findViewById(R.id.recylerview)).getRefreshableView();
        // Every tab's dialog lists both subjects, in this order.
        assertEquals(Arrays.asList("初级会计职称", "中级会计职称"), waitForRows(list, R.id.psubject_tvname, 2));
        return list;
    }

    @Test
    public void eachTabsSubjectDialogFiltersThatTabOnly() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        ListView hot = fragment(main, HotFragment.class).mRecycler.getRefreshableView();
        // The hot list starts unfiltered with three lessons.
        waitForRows(hot, R.id.tv_dec, 3);
        // Picks the second row, the intermediate subject, in the hot tab's dialog.
        rows(subjectDialog(main, main.findViewById(R.id.home_ll_hot_live))).get(1).findViewById(R.id.ll_content).performClick();
        assertEquals("中级会计职称", text(main, R.id.home_tv_hot_live));
        // The hot list shrinks to that subject's one lesson.
        assertEquals(Arrays.asList("中级实务 长期股权投资"), waitForRows(hot, R.id.tv_dec, 1));
        click(main, R.id.home_rl_vip);
        View vipTitle = fragment(main, VipFragment.class).getView().findViewById(R.id.base_title);
        rows(subjectDialog(main, vipTitle)).get(0).findViewById(R.id.ll_content).performClick();
        assertEquals("初级会计职称", ((TextView) vipTitle).getText().toString());
        // The VIP pick sets only the VIP subject; the live subject still holds the hot pick, 2,
        // and the chapter subject stays 0.
        assertEquals(1, BaseApplication.vip_subject_id);
        assertEquals(2, BaseApplication.live_subject_id);
        assertEquals(0, BaseApplication.chapter_subject_id);
        click(main, R.id.home_rl_live);
        subjectDialog(main, main.findViewById(R.id.home_ll_hot_live));
        // Show all clears the filter: the title returns to the hot label and the list to three
        // rows.
        fragment(main, ExamPsubjectFragment.class).getDialog().findViewById(R.id.btn_showAll).performClick();
        assertEquals("热门", text(main, R.id.home_tv_hot_live));
        waitForRows(hot, R.id.tv_dec, 3);
    }
}

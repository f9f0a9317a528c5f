/*
 * Tests search from the main screen. openSearch follows the search icon into SearchActivity, type
 * and search fill the box and press the keyboard's search key, and results, history and userName
 * read the lists inside the fragments. The page is a ViewPager: page 0 holds the history list of
 * SearchFragment, and running a search from a history entry moves it to page 1, where results are
 * split across fragments such as SearchLiveInfoFragment and SearchUsersFragment. History rows are
 * read again after each action, so filtering, deleting and clearing show at once.
 */
package com.obvanix.app.account.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.fragment.SearchFragment;
import com.obvanix.app.account.fragment.SearchLiveInfoFragment;
import com.obvanix.app.account.fragment.SearchUsersFragment;
import com.obvanix.app.account.fragment.SearchVipFragment;
import com.obvanix.app.account.fragment.VipFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search from the live and VIP tabs: rooms, users and VIP courses matching the words, and the search history. */
public class SearchTest extends HomeTestBase {

    /**
     * Fails the test unless the activity started by the icon is SearchActivity; later helpers rely
     * on its views.
     */
    static Activity openSearch(Activity main) throws Exception {
        click(main, R.id.home_iv_search);
        Activity search = next(main);
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    /** Taps the search box and types the words. */
    static void type(Activity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.requestFocus();
        Shadows.shadowOf(search).setCurrentFocus(box); // Robolectric's Activity.getCurrentFocus() reads only this
        box.setText(words);
    }

    /** Types the words and presses the keyboard's search key. */
    static void search(Activity search, String words) {
        type(search, words);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The editor action reaches the box's listener directly; idling the main looper then runs
        // the work it posts.
        ShadowLooper.idleMainLooper();
    }

    static ListView results(Activity search, Class<? extends com.obvanix.app.account.fragment.BetterListFragment> cls) {
        // Null while that result fragment is not created; otherwise it is the ListView held by the
        // fragment's pull-to-refresh wrapper mRecycler.
        return fragment(search, cls) == null ? null : fragment(search, cls).mRecycler.getRefreshableView();
    }

    static ListView history(Activity search) {
        // The id is spelled search_lv_histroy in the layout, and the helper uses it as it stands.
        return (ListView) fragment(search, SearchFragment.class).getView().findViewById(R.id.search_lv_histroy);
    }

    static String userName(View row) {
        // The name field is a ViewGroup, and the name text is its first child.
        return ((TextView) ((ViewGroup) row.findViewById(R.id.mine_tv_name)).getChildAt(0)).getText().toString();
    }

    @Test
    public void roomsAndUsersMatchingTheWordsAreFound() throws Exception {
        Activity search = openSearch(mainAs("13800000001", "123456"));
        // A search by a teacher's name must list four courses in this order; waitForRows waits
        // until all four rows exist.
        search(search, "李老师");
        ListView courses = results(search, SearchLiveInfoFragment.class);
        assertEquals(Arrays.asList("初级实务第三章 资产 直播答疑", "VIP实务精讲 第5讲", "VIP实务精讲 第4讲（回放）", "中级实务 长期股权投资"),
                waitForRows(courses, R.id.tv_dec, 4));
        assertEquals("初级实务第三章 资产 直播答疑", ((TextView) shownRow(courses, 0).findViewById(R.id.tv_dec)).getText().toString());
        // The users category is chosen by its label in the selectItems bar, and its rows load
        // after the looper runs.
        withText(search.findViewById(R.id.selectItems), "用户").performClick();
        ShadowLooper.idleMainLooper();
        ListView users = results(search, SearchUsersFragment.class);
        waitForRows(users, R.id.tv_intro, 1);
        assertEquals("李老师", userName(shownRow(users, 0)));
    }

    @Test
    public void vipCoursesAreSearchedFromTheVipTab() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        click(main, R.id.home_rl_vip);
        fragment(main, VipFragment.class).getView().findViewById(R.id.tv_head_left).performClick();
        Activity search = next(main);
        // Opened from the VIP tab's head button, the search page shows the VIP course hint and
        // searches VIP courses.
        assertEquals("请输入您要查询的VIP课程", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
        search(search, "全程");
        // The row name is matched by its ending, since the text may start with more than the
        // course name.
        assertTrue(waitForRows(results(search, SearchVipFragment.class), R.id.tv_name, 1).get(0).endsWith("初级会计职称VIP全程班"));
    }

    @Test
    public void anEmptyQueryIsRefusedAndNothingFoundIsSaid() throws Exception {
        final Activity search = openSearch(mainAs("13800000001", "123456"));
        // A whitespace-only query counts as empty: a toast refuses it, the pager stays on page 0
        // and nothing is saved.
        search(search, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) search.findViewById(R.id.search_svp)).getCurrentItem());
        assertEquals(0, rows(history(search)).size());
        search(search, "高等数学");
        // Results load asynchronously, so the test waits for the empty-result text to become
        // visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View info = fragment(search, SearchLiveInfoFragment.class).getView().findViewById(R.id.tv_info);
                return info != null && info.isShown();
            }
        });
        assertEquals("搜索结果为空", text(search, R.id.tv_info));
        // Unlike the blank query, a query that finds nothing is still saved to the history.
        assertEquals(Collections.singletonList("高等数学"), texts(rows(history(search)), R.id.search_tv_histroy_item));
    }

    @Test
    public void theHistoryIsKeptFilteredAndCleared() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        Activity search = openSearch(main);
        search(search, "经济法");
        search(search, "实务");
        // A new SearchActivity still lists both words, newest first, so the history outlives the
        // activity.
        search = openSearch(main);
        ListView history = history(search);
        assertEquals(Arrays.asList("实务", "经济法"), texts(rows(history), R.id.search_tv_histroy_item));
        // Typing filters the list: "经" leaves only the entry that contains it.
        type(search, "经");
        assertEquals(Collections.singletonList("经济法"), texts(rows(history), R.id.search_tv_histroy_item));
        // Tapping a history entry runs that search and moves the pager to page 1.
        rows(history).get(0).findViewById(R.id.search_tv_histroy_item).performClick();
        assertEquals(1, ((ViewPager) search.findViewById(R.id.search_svp)).getCurrentItem());
        assertEquals(Collections.singletonList("经济法基础 劳动合同专题"), waitForRows(results(search, SearchLiveInfoFragment.class), R.id.tv_dec, 1));
        // Clearing the box restores the full list; deleting row 0 leaves 经济法, so row 0 was 实务 and
        // tapping an entry did not move it to the front.
        type(search, "");
        rows(history).get(0).findViewById(R.id.search_iv_histroy_item_delete).performClick();
        assertEquals(Collections.singletonList("经济法"), texts(rows(history), R.id.search_tv_histroy_item));
        // Clearing removes every entry and hides the clear button itself.
        search.findViewById(R.id.search_tv_clear).performClick();
        assertEquals(0, rows(history).size());
        assertFalse(search.findViewById(R.id.search_tv_clear).isShown());
    }
}

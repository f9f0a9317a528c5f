/*
 * Follows, unfollows and blocks user 2001 from three places: the follow list, that user's page,
 * and the blacklist in settings. Each change is checked both in the screen text and in user 1001's
 * stored following and blacks arrays. The user page is opened with openBeforeAnswers so its first
 * frames are drawn before the server replies. Its result is then handed back to the follow list
 * with answer. The order matters, because unfollowing on the page before going back is what leaves
 * the follow list empty.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.activity.setting.BlackListActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FollowTest extends MineTestBase {

    @Test
    public void unfollowFollowAndBlackFromTheListsAndTheUserPage() throws Exception {
        Activity main = mine("13800000001", "123456");
        click(main, R.id.mine_tv_focus);
        final Activity focus = open(started(main));
        assertTrue(focus instanceof FocusActivity);
        View row = row(list(focus, 1), 0);
        assertEquals("李老师", name(row, R.id.mine_tv_name));
        final Button button = (Button) row.findViewById(R.id.btn_focus);
        assertEquals("已关注", button.getText().toString());
        button.performClick();
        // The button text changes only after the server answers, so it is polled, and the stored
        // array is read only afterwards.
        waitFor(() -> button.getText().toString().equals("+关注"));
        assertEquals("[]", user("1001", "following"));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("已关注"));
        assertEquals("[\"2001\"]", user("1001", "following"));

        row.findViewById(R.id.ll_item).performClick();
        // The request intent is kept because answer needs it later to deliver the page's result to
        // the follow list.
        Intent request = started(focus);
        final Activity page = openBeforeAnswers(request);
        assertTrue(page instanceof UserInfoActivity);
        waitFor(() -> text(page, R.id.tv_userinfo_focus).equals("已关注"));
        assertEquals("李老师", name(page, R.id.mine_tv_name));
        assertEquals("注册会计师", text(page, R.id.tv_zhiye));
        tap(page.findViewById(R.id.mine_tv_fans), 1);
        Activity fans = open(started(page));
        assertTrue(fans instanceof FocusActivity);
        assertEquals("小会计", name(row(list(fans, 2), 0), R.id.mine_tv_name));
        click(page, R.id.ll_userinfo_focus);
        waitFor(() -> text(page, R.id.tv_userinfo_focus).equals("关注"));
        assertEquals("[]", user("1001", "following"));
        click(page, R.id.ll_userinfo_black);
        // Blocking asks for confirmation in a dialog, and btn_positive confirms it.
        clickInDialog(R.id.btn_positive);
        waitFor(() -> text(page, R.id.tv_userinfo_black).equals("解除拉黑"));
        assertEquals("[\"2001\"]", user("1001", "blacks"));
        page.onBackPressed();
        answer(focus, request, page);
        assertEquals("还没有关注过主播", empty(focus));

        click(main, R.id.mine_rl_setting);
        Activity settings = open(started(main));
        click(settings, R.id.btn_blackuser);
        Activity blacks = open(started(settings));
        assertTrue(blacks instanceof BlackListActivity);
        View blacked = row(list(blacks, 1), 0);
        assertEquals("李老师", name(blacked, R.id.mine_tv_name));
        // A row is removed from the blacklist by a long click, then confirmed in the dialog.
        blacked.findViewById(R.id.ll_item).performLongClick();
        clickInDialog(R.id.btn_positive);
        assertEquals("还没有拉黑过别人哦", empty(blacks));
        assertEquals("[]", user("1001", "blacks"));
    }
}

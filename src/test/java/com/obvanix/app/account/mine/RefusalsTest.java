/*
 * Drives the Mine pages through refusals the BackendServer gives back (a nickname another user
 * already has, deleting a live that has already started, and a message to someone who has
 * blacklisted the sender), then the fans list with its follow-back button. Each test logs in
 * through mine, opens screens by clicking and handing the started intent to open, and checks both
 * what the page shows and the BackendServer data. A refusal must leave the page open and the
 * stored data unchanged.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.obvanix.app.account.R;

import org.junit.Test;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the server refuses, and the fans list (the other branch of the follow lists). */
public class RefusalsTest extends MineTestBase {

    @Test
    public void aNicknameInUseIsRefusedAndKept() throws Exception {
        Activity main = mine("13800000001", "123456");
        click(main, R.id.mine_iv_bianji);
        Activity info = open(started(main));
        click(info, R.id.rl_nickname);
        Activity change = open(started(info));
        type(change, R.id.editNewInfo, "备考小王");
        clickRight(change);
        waitForToast("该昵称已被使用");
        // A refusal keeps the change page open, and user 1001 keeps the nickname it had.
        assertFalse(change.isFinishing());
        assertEquals("小会计", user("1001", "nickname"));
    }

    @Test
    public void aStartedLiveIsNotDeletedAsABooking() throws Exception {
        Activity main = mine("13900000001", "123456");
        click(main, R.id.mine_rl_living);
        Activity lives = open(started(main));
        View live = row(list(lives, false, 3), 0);
        live.findViewById(R.id.ll_item).performLongClick();
        clickInDialog(R.id.btn_positive);
        waitForToast("删除失败请重试");
        // Listing again must still give three rows, so the failed delete removed nothing from the
        // page.
        list(lives, false, 3);
        assertTrue(BackendServer.data().getAsJsonArray("rooms").toString().contains("\"room_id\":\"8001\""));
    }

    @Test
    public void aMessageToSomeoneWhoBlackedYouIsRefused() throws Exception {
        // The blacklist entry is written into user 2001's data before logging in, so the server
        // already knows it when the message is sent.
        for (JsonElement u : BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals("2001")) u.getAsJsonObject().getAsJsonArray("blacks").add("1001");
        Activity page = followedPage(mine("13800000001", "123456"));
        click(page, R.id.ll_userinfo_private);
        Activity chat = open(started(page));
        ((EditText) chat.findViewById(R.id.et_message_message_info)).setText("在吗");
        click(chat, R.id.tv_send_message_info);
        waitForToast("对方已将你拉黑");
        // No message may be stored for a refused send.
        assertEquals(0, BackendServer.data().getAsJsonArray("im_messages").size());
    }

    @Test
    public void fansAreListedAndFollowedBack() throws Exception {
        Activity main = mine("13900000001", "123456");
        click(main, R.id.mine_tv_fans);
        Activity fans = open(started(main));
        assertEquals("粉丝", title(fans));
        ListView list = list(fans, 2);
        assertEquals("小会计", name(row(list, 0), R.id.mine_tv_name));
        final Button follow = (Button) row(list, 0).findViewById(R.id.btn_focus);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // The follow-back is recorded on user 2001, the account logged in here.
        assertEquals("[\"1001\"]", user("2001", "following"));
    }
}

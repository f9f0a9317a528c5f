/*
 * Logs in as 13900000001, whose Mine tab shows the live entry, then deletes one booked live and
 * one replay in MyLiveActivity. The page holds two lists, told apart by whether they have header
 * rows: three booked lives in the list without headers, and one replay in the list with them.
 * After each long click and dialog confirmation, the list is awaited at one row fewer, and room
 * confirms the server no longer stores that room.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MyLiveActivity;

import org.junit.Test;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyLiveTest extends MineTestBase {

    static boolean room(String id) {
        // Searches the serialized rooms array as text, so it matches only when room_id is stored
        // as a JSON string with no space after the colon.
        return BackendServer.data().getAsJsonArray("rooms").toString().contains("\"room_id\":\"" + id + "\"");
    }

    @Test
    public void anAnchorDeletesABookedLiveAndAReplay() throws Exception {
        Activity main = mine("13900000001", "123456");
        assertTrue(shown(main, R.id.mine_rl_living));
        click(main, R.id.mine_rl_living);
        Activity lives = open(started(main));
        assertTrue(lives instanceof MyLiveActivity);
        ListView booked = list(lives, false, 3), replays = list(lives, true, 1);
        View notStarted = row(booked, 2);
        assertEquals("【中级会计实务】中级实务 长期股权投资", text(notStarted, R.id.tv_live_info));
        assertEquals("未开始", text(notStarted, R.id.btn_begin));
        notStarted.findViewById(R.id.ll_item).performLongClick();
        clickInDialog(R.id.btn_positive);
        // The returned list is not needed, only the wait until the booked list drops from three
        // rows to two.
        list(booked, 2);
        assertFalse(room("8005"));

        View replay = row(replays, 0);
        assertEquals("回放", text(replay, R.id.tv_live_status));
        assertEquals("1个精彩回放", text(lives, R.id.tv_recall_number));
        replay.findViewById(R.id.ll_item).performLongClick();
        clickInDialog(R.id.btn_positive);
        list(replays, 0);
        assertFalse(room("8004"));
    }
}

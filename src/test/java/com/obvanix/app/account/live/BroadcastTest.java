package com.obvanix.app.account.live;

import android.Manifest;
import android.app.Activity;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LivePreActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BroadcastTest extends LiveTestBase {

    /** The teacher opens 我的直播 from the mine tab, names the class, picks a subject and starts. */
    private Activity goLive() throws Exception {
        login("13900000002", "123456");
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_rl_mine);
        waitFor(() -> main.findViewById(R.id.mine_rl_living) != null && main.findViewById(R.id.mine_rl_living).isShown());
        click(main, R.id.mine_rl_living);
        Activity mine = next(main);
        click(mine, R.id.view_play);
        Activity pre = next(mine);
        assertTrue(pre instanceof LivePreActivity);
        type(pre, R.id.et_subjectname, "劳动合同答疑");
        waitFor(() -> {
            click(pre, R.id.tv_add_subject);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        click(pre, R.id.btn_begin_live);
        return then(pre);
    }

    static JsonObject room(String name) {
        for (com.google.gson.JsonElement r : BackendServer.data().getAsJsonArray("rooms"))
            if (r.getAsJsonObject().get("room_name").getAsString().equals(name)) return r.getAsJsonObject();
        return null;
    }

    @Test
    public void broadcastSeeViewersChatAndGiftsThenEndWithASummary() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity anchor = goLive();
        assertTrue(anchor instanceof LiveAnchorActivity);
        waitFor(() -> room("劳动合同答疑") != null && says(anchor, "主播回来了"));
        JsonObject room = room("劳动合同答疑");
        assertEquals("11", room.get("subject_id").getAsString());
        assertEquals(1, room.get("is_start").getAsInt());

        Member viewer = new Member("13800000001", "123456");
        viewer.send("room.enter", "room_id", room.get("room_id").getAsString());
        waitFor(() -> says(anchor, "进入了直播间") && text(anchor, R.id.tv_room_online_count).equals("1"));
        viewer.send("room.chat", "msg_type", 6, "msg_content", "老师讲讲试用期");
        viewer.send("room.sendGift", "gift_id", 1, "gift_amount", 1, "counter", 1, "batch_num", "b1");
        waitFor(() -> says(anchor, "小会计:老师讲讲试用期") && says(anchor, "送出了1个鲜花") && text(anchor, R.id.tv_room_coin).equals("461"));

        click(anchor, R.id.iv_close_live_tran);
        tapDialog("确定");
        Activity after = next(anchor);
        assertTrue(after instanceof LiveAfterActivity);
        waitFor(() -> room.get("is_start").getAsInt() == -1 && viewer.last("room_close") != null && text(after, R.id.tv_get_num_live_after).equals("1"));
        assertEquals("1", text(after, R.id.tv_look_live_after));
    }
}

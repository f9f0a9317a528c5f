package com.obvanix.app.account.live;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WatchRoomTest extends LiveTestBase {

    @Test
    public void watchChatGiftLightAndFollowTheAnchor() throws Exception {
        Member anchor = new Member("13900000002", "123456"), other = new Member("13800000002", "654321");
        Activity room = watch(anchor, "劳动合同答疑", 1);
        assertTrue(room instanceof LivePlayActivity);
        JsonObject anchorRoom = anchor.last("room_info");
        other.send("room.enter", "room_id", anchorRoom.get("room_id").getAsString());
        waitFor(() -> says(room, "进入了直播间") && text(room, R.id.tv_room_online_count).equals("2"));

        click(room, R.id.iv_edit_live_tran);
        type(room, R.id.et_edit_send_message, "老师好");
        click(room, R.id.btn_edit_send_message);
        waitFor(() -> other.last("chat") != null && says(room, "小会计:老师好"));
        assertEquals("老师好", other.last("chat").get("msg_content").getAsString());

        click(room, R.id.iv_gift_live_tran);
        View flower = find(room.findViewById(R.id.vp_gift_live_tran), "+1经验值");
        ((View) flower.getParent()).performClick();
        click(room, R.id.tv_gift_send_live_tran);
        waitFor(() -> text(room, R.id.tv_diamond).equals("299") && text(room, R.id.tv_room_coin).equals("461"));
        assertEquals(299, BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("diamond").getAsInt());
        assertEquals("送出了1个鲜花", other.last("gift").get("message").getAsString());

        click(room, R.id.heart_layout);
        waitFor(() -> other.last("light") != null);

        click(room, R.id.tv_follow_live_tran);
        waitFor(() -> "关注主播成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("following").toString().contains("2002"));
    }
}

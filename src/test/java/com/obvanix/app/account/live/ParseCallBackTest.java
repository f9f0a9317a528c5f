/*
 * Feeds raw socket messages shaped as {type, data} into ParseCallBackImpl.parseMessage and checks
 * what comes out on the default EventBus and in BaseApplication's static fields. A Screens
 * subscriber collects every posted object, and receive clears that list before each message, so
 * the list it returns holds only that message's events. The table test checks the bean class and
 * one public field per message type. The error test checks how error codes are passed on, which
 * errors stay silent, and that a kick-out logs the user out. Each test registers the collector
 * before its first receive.
 */
package com.obvanix.app.account.live;

import com.obvanix.app.account.WebSocket.ParseCallBackImpl;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The socket's message types reach the screens as the beans they listen for. */
public class ParseCallBackTest extends LiveTestBase {
    /**
     * Subscribes with parameter type Object, so EventBus hands it every posted event whatever its
     * class, and the list keeps them in posting order.
     */
    public static class Screens {
        final List<Object> heard = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            heard.add(event);
        }
    }

    /**
     * One collector per test instance; it hears nothing until the test registers it with EventBus.
     */
    private final Screens screens = new Screens();

    /**
     * Returns the shared list itself, so the next receive clears it; read what you need before
     * calling again.
     */
    private List<Object> receive(String message) {
        screens.heard.clear();
        new ParseCallBackImpl().parseMessage(message);
        return screens.heard;
    }

    @Test
    public void eachMessageTypeIsHandedOnAsItsBean() throws Exception {
        EventBus.getDefault().register(screens);
        // Columns: message type, its data, the simple class name of the first event, a public
        // field to read (or null to skip that check), and the field's expected value as
        // String.valueOf gives it. For example, "gift" with {amount:3} must post a GiftSocket
        // whose amount reads "3". The data is written with unquoted keys and single quotes.
        String[][] cases = {
                {"login_success", "{}", "LoginSuccess", null, null},
                {"user_enter_room", "{room_online_count:3,room_info:{room_id:'8'}}", "UserEnterRoom", "room_online_count", "3"},
                {"room_info", "{room_id:'8'}", "RoomInfo", "room_id", "8"},
                {"room_member", "{is_append:1,list:[]}", "RoomMemberList", "is_append", "1"},
                {"user_enter_room_all", "{member_index:2}", "UserEnterRoomAll", "member_index", "2"},
                {"user_quit_room", "{is_anchor:1}", "UserQuitRoom", "is_anchor", "1"},
                {"gift", "{amount:3}", "GiftSocket", "amount", "3"},
                {"light", "{first_lighten:1}", "Light", "first_lighten", "1"},
                {"room_coin", "{receive_coin_total:9}", "RoomCoin", "receive_coin_total", "9"},
                {"user_balance", "{user_id:1001,diamond:5}", "Balance", "diamond", "5"},
                {"img_msg", "{msg_type:2}", "ChatItemMsg", "msg_type", "2"},
                {"enter_chat_group", "{group_id:'g1'}", "EnterGroup", "group_id", "g1"},
                {"msg_new_total", "{total:4}", "MsgNewTotal", "total", "4"},
                {"user_banned", "{message:'禁言'}", "UserBanned", "message", "禁言"},
                {"user_unbanned", "{message:'解除'}", "UserUnBanned", "message", "解除"},
                {"follow_anchor", "{user_info:{id:'1'}}", "FollowAnchor", null, null},
                {"chat", "{msg_type:7,msg_content:'hi'}", "Chat", "msg_content", "hi"},
                {"room_close", "{room_info:{cur_coin:5}}", "RoomCloseSocket", null, null},
                {"replay_content", "{'3000':[]}", "ReplayContentSocket", "data", "{\"3000\":[]}"},
                {"live_push_vip", "{id:'501'}", "VipDetailBean", "id", "501"},
                {"live_push_qa", "{push_id:3,title:'测'}", "AnswerBean", "push_id", "3"},
                {"live_qa_answer_ok", "'提交成功'", "AnswerOkbean", "data", "提交成功"},
                {"link_mike_ask_for", "{user_id:'1002'}", "LinkAskBean", "user_id", "1002"},
                {"link_mike_judge_ask", "{judge_result:1}", "LinkJudgeBean", "judge_result", "1"},
                {"link_mike_member_join", "{s_pull_url:'rtmp://x'}", "LinkMemberBean", "s_pull_url", "rtmp://x"},
                {"link_mike_member_kick_out", "{member_id:'1002'}", "LinkOutBean", "member_id", "1002"},
                {"link_mike_member_exit", "{user_id:'1002'}", "LinkExitBean", "user_id", "1002"},
        };
        for (String[] c : cases) {
            // For the gift row this builds {type:'gift',data:{amount:3}}.
            List<Object> heard = receive("{type:'" + c[0] + "',data:" + c[1] + "}");
            // The message type is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[2], heard.get(0).getClass().getSimpleName());
            // getField only sees public fields; a bean without a public field of that name throws
            // here and fails the test.
            if (c[3] != null) assertEquals(c[0], c[4], String.valueOf(heard.get(0).getClass().getField(c[3]).get(heard.get(0))));
        }
        // Set as a side effect of the msg_new_total row in the loop, whose data is {total:4}.
        assertEquals(4, BaseApplication.msgNewTotal);
        // A room close posts two events; the second, at index 1, is a plain JSONObject.
        assertTrue(receive("{type:'room_close',data:{room_info:{cur_coin:5}}}").get(1) instanceof JSONObject);

        // The gift list and image prefix land in BaseApplication's static fields: two gifts give a
        // size of 2.
        receive("{type:'gift_config',data:{gifts:[{id:1,type:1,price:1},{id:2,type:2,price:100}],image_prefix:'p/'}}");
        assertEquals(2, BaseApplication.giftConfiglist.size());
        assertEquals("p/", BaseApplication.giftImagePrefix);
        receive("{type:'alert_message',data:['文明发言']}");
        assertEquals("文明发言", BaseApplication.alsetMessagelist.get(0));
    }

    @Test
    public void errorsReachTheScreensWithTheirCallAndAKickOutLogsOut() throws Exception {
        // Logging in first means the final getLoginStatus check can only pass if the kick-out
        // logged the user out.
        login("13800000001", "123456");
        EventBus.getDefault().register(screens);
        // The server's code 603 reaches the screens as 1603, with the called path in _m and the
        // message shown as a toast.
        ErrorSocket error = (ErrorSocket) receive("{type:'error',_m:'/v1/room.sendGift',data:{code:603,message:'余额不足'}}").get(0);
        assertEquals(1603, error.code);
        assertEquals("/v1/room.sendGift", error._m);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // An error for /v1/user.connected with code 601 posts nothing at all.
        assertTrue(receive("{type:'error',_m:'/v1/user.connected',data:{code:601,message:'请先登录'}}").isEmpty());

        receive("{type:'login_kick_out',data:{}}");
        assertEquals("帐号已在另一台设备上登录", ShadowToast.getTextOfLatestToast());
        assertFalse(BaseApplication.getLoginStatus());
    }
}

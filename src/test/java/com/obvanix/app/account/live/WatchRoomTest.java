/*
 * Watches ordinary live rooms as the logged-in student, with the anchor and a second member played
 * by Member sockets, so a test can both push room events and read what the app sent. Opening rooms
 * and the find, text and tap helpers come from LiveTestBase; checks cover the screen, each
 * Member's last received payload and the backend's stored rows. framesUntil moves the main looper
 * clock in 100 ms steps while polling, which drives timed work such as barrage flight and the
 * socket reconnect. Rotation goes through the launched controller.
 */
package com.obvanix.app.account.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.dialog.AnswerDialog;
import com.obvanix.app.account.view.GiftRepeatView;
import com.google.gson.JsonObject;

import org.junit.Test;

import standin.BackendServer;

import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WatchRoomTest extends LiveTestBase {

    @Test
    public void watchChatGiftLightAndFollowTheAnchor() throws Exception {
        Member anchor = new Member("13900000002", "123456"), other = new Member("13800000002", "654321");
        Activity room = watch(anchor, "劳动合同答疑", 1);
        assertTrue(room instanceof LivePlayActivity);
        assertFalse(shown(room, R.id.progressbar));
        // The room id is read from the last room_info payload the anchor received.
        JsonObject anchorRoom = anchor.last("room_info");
        other.send("room.enter", "room_id", anchorRoom.get("room_id").getAsString());
        // The other member's entry shows as count 2 and two avatars.
        waitFor(() -> text(room, R.id.tv_room_online_count).equals("2") && avatars(room) == 2);

        click(room, R.id.iv_edit_live_tran);
        type(room, R.id.et_edit_send_message, "老师好");
        click(room, R.id.btn_edit_send_message);
        // The chat must reach the other member's socket as well as the room's own list.
        waitFor(() -> other.last("chat") != null && says(room, "小会计:老师好"));
        assertEquals("老师好", other.last("chat").get("msg_content").getAsString());

        click(room, R.id.iv_gift_live_tran);
        // The flower is found by its +1 experience label; its parent is the clickable cell.
        View flower = find(room.findViewById(R.id.vp_gift_live_tran), "+1经验值");
        ((View) flower.getParent()).performClick();
        tapLabel(room, "发送");
        // One diamond is spent, 299 left, and the room coin then reads 461.
        waitFor(() -> text(room, R.id.tv_diamond).equals("299") && text(room, R.id.tv_room_coin).equals("461"));
        assertEquals(299, stored("users", "id", "1001").get("diamond").getAsInt());
        assertEquals("送出了1个鲜花", other.last("gift").get("message").getAsString());
        // The repeat button sends one more flower without picking it again: 298 left, and the
        // other member sees counter 2.
        click(room, R.id.tv_repeat_gift);
        waitFor(() -> text(room, R.id.tv_diamond).equals("298") && other.last("gift").get("counter").getAsInt() == 2);
        // Two seconds of main-looper time let the repeat banner update before it is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View played = find(room.findViewById(R.id.ll_repeat_live_tran), "送出了1个鲜花");
        while (!(played instanceof GiftRepeatView)) played = (View) played.getParent();
        // The loop above climbs to the enclosing GiftRepeatView so its count can be read.
        assertEquals("2", ((TextView) played.findViewById(R.id.tv_gift_num)).getText().toString());

        click(room, R.id.heart_layout);
        other.await("light");

        other.send("user.followAnchor");
        other.send("room.chat", "msg_type", 1, "msg_content", "我也来了", "receiver_id", "0");
        waitFor(() -> says(room, "备考小王:我也来了"));
        // Another member's follow prints no follow line and leaves this viewer's follow button in
        // place.
        assertTrue(shown(room, R.id.tv_follow_live_tran) && !says(room, "关注了主播"));
        click(room, R.id.tv_follow_live_tran);
        waitFor(() -> "关注主播成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the click the stored follow list holds 2002.
        assertTrue(stored("users", "id", "1001").get("following").toString().contains("2002"));

        other.send("room.quit");
        // Quitting brings the count and avatars back to one.
        waitFor(() -> text(room, R.id.tv_room_online_count).equals("1") && avatars(room) == 1);
    }

    @Test
    public void theRoomsQuestionIsAnsweredOnceEveryQuestionHasAChoice() throws Exception {
        watch("初级实务第三章");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AnswerDialog);
        View qa = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(qa, "随堂练习"));
        qa.findViewById(R.id.btn_conmmit).performClick();
        // Submitting with nothing chosen is refused, naming question 1.
        assertEquals("第1道题还没有回答", ShadowToast.getTextOfLatestToast());
        // One option for the first question and two for the multi-choice one; each label's parent
        // takes the click.
        for (String option : new String[]{"A、资产", "A、库存现金", "B、银行存款"}) ((View) find(qa, option).getParent()).performClick();
        qa.findViewById(R.id.btn_conmmit).performClick();
        waitForToast("提交成功");
        assertNotNull(find(row(qa, "下列属于货币资金的有"), "回答正确"));
        // The stored answer is found by its room, 8001.
        JsonObject answer = stored("qa_answers", "room_id", "8001");
        assertEquals("1001", answer.get("user_id").getAsString());
        assertTrue(answer.get("content").getAsString().contains("[\"A\",\"B\"]"));
    }

    @Test
    public void paidBarrageAndCarsSpendTheBalanceUntilTheServerRefusesAndOffersRecharge() throws Exception {
        Activity room = watch("初级实务第三章");
        click(room, R.id.iv_edit_live_tran);
        click(room, R.id.iv_is_barrage);
        type(room, R.id.et_edit_send_message, "大家加油");
        click(room, R.id.btn_edit_send_message);
        // The barrage costs one diamond: 299 left.
        waitFor(() -> says(room, "小会计:大家加油") && text(room, R.id.tv_diamond).equals("299"));
        click(room, R.id.iv_gift_live_tran);
        ((View) find(room.findViewById(R.id.vp_gift_live_tran), "+100经验值").getParent()).performClick();
        // Each car costs 100: 299, then 199, then 99.
        for (String left : new String[]{"199", "99"}) {
            click(room, R.id.tv_gift_send_live_tran);
            waitFor(() -> text(room, R.id.tv_diamond).equals(left));
        }
        assertTrue(((ViewGroup) room.findViewById(R.id.act_land_driver_container)).getChildCount() > 0);
        // With 99 left the third car is refused, and the stored balance stays 99.
        click(room, R.id.tv_gift_send_live_tran);
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的余额不足，是否前往充值？") != null);
        assertEquals(99, stored("users", "id", "1001").get("diamond").getAsInt());
        tapDialog("去充值");
        // Choosing to recharge opens the account screen.
        assertTrue(next(room) instanceof MyAccountActivity);
    }

    @Test
    public void barragesStillCrossingBothLanesWhenTheRoomIsLeftEndQuietly() throws Exception {
        Activity room = watch("初级实务第三章");
        ShadowChoreographer.setPaused(true); // frames, and so the barrages' flight, come only as the clock moves
        click(room, R.id.iv_edit_live_tran);
        click(room, R.id.iv_is_barrage);
        ViewGroup lanes = room.findViewById(R.id.ll_barrage_live_tran);
        // The first barrage takes lane 0 and the next lane 1, each waited for until it has moved.
        for (int lane = 0; lane < 2; lane++) {
            type(room, R.id.et_edit_send_message, "大家加油");
            click(room, R.id.btn_edit_send_message);
            ViewGroup flying = (ViewGroup) lanes.getChildAt(lane);
            framesUntil(() -> flying.getChildCount() == 1 && flying.getChildAt(0).getTranslationX() != 0);
        }
        // Both views are kept so their flight can be checked after the room is gone.
        View first = ((ViewGroup) lanes.getChildAt(0)).getChildAt(0), second = ((ViewGroup) lanes.getChildAt(1)).getChildAt(0);
        room.onBackPressed();
        // Leaving the room asks for confirmation first.
        tapDialog("确定");
        close(room);
        // Each barrage must still finish its flight, to minus its own width, after the room is
        // closed.
        framesUntil(() -> first.getTranslationX() == -first.getWidth() && second.getTranslationX() == -second.getWidth());
    }

    @Test
    public void aMessageSentWhileTheSocketIsAwayGoesOutOnceItIsBack() throws Exception {
        Member anchor = new Member("13900000002", "123456");
        Activity room = watch(anchor, "劳动合同答疑", 1);
        // Drops the app's socket while the room stays open.
        WebSocketManager.getInstance().getConnection().disconnect();
        chat(room, "刚才掉线了");
        framesUntil(() -> anchor.last("chat") != null); // the app reconnects after 2 s
        assertEquals("刚才掉线了", anchor.last("chat").get("msg_content").getAsString());
    }

    /**
     * Each poll moves the main looper 100 ms before checking, so a 2 s delay takes about twenty
     * polls.
     */
    private static void framesUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    @Test
    public void theAnchorBansAndUnbansAMemberAndClosingTheRoomShowsItsSummary() throws Exception {
        Member anchor = new Member("13900000002", "123456");
        // With 2 the test expects the landscape play screen.
        Activity room = watch(anchor, "劳动合同答疑", 2);
        // Kept so the configuration change can be applied later.
        ActivityController<? extends Activity> screen = launched;
        assertTrue(room instanceof LiveLandPlayActivity);
        // Tapping the anchor's avatar opens its info dialog, which loads the anchor's intro.
        click(room, R.id.civ_head_user_info);
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "经济法，其实不难") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_manager_user_info_dialog).performClick();
        // The manage option leads to the report choices; the fraud report is stored on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zhapian).performClick();
        waitForToast("举报用户成功");
        assertEquals("诈骗广告", BackendServer.data().getAsJsonArray("reports").get(0).getAsJsonObject().get("content").getAsString());
        ShadowDialog.getLatestDialog().dismiss();
        click(room, R.id.iv_share_live_tran);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_dialog).performClick();
        // No sharing client is installed in the test, so the share button only shows that toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Here the target id is sent as a number.
        anchor.send("room.userBanned", "target_user_id", 1001);
        waitFor(() -> says(room, "小会计 被主播禁言"));
        chat(room, "请问试用期");
        // The banned student's chat is refused with a toast.
        waitForToast("您已被禁言");
        anchor.send("room.userUnBanned", "target_user_id", 1001);
        waitFor(() -> says(room, "小会计 被解除禁言"));
        chat(room, "请问试用期");
        // After unbanning, the same text reaches the anchor.
        anchor.await("chat");
        assertEquals("请问试用期", anchor.last("chat").get("msg_content").getAsString());
        click(room, R.id.iv_quan_live_tran); // full screen turns the same room, keeping its messages
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        // No new instance: the landscape change is handled in place, keeping the messages.
        assertSame(room, screen.get());
        assertTrue(says(room, "小会计 被解除禁言"));

        anchor.send("room.close", "save_video", 1);
        Activity after = next(room);
        assertTrue(after instanceof LiveAfterActivity);
        assertEquals("1", text(after, R.id.tv_look_live_after));
    }

    private static int avatars(Activity room) {
        return ((ViewGroup) room.findViewById(R.id.hlv_user_list_live_tran)).getChildCount();
    }

    /**
     * Opens the input, types and sends, as a plain chat.
     */
    private static void chat(Activity room, String text) {
        click(room, R.id.iv_edit_live_tran);
        type(room, R.id.et_edit_send_message, text);
        click(room, R.id.btn_edit_send_message);
    }
}

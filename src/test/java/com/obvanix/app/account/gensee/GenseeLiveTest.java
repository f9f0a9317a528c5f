/*
 * Drives the live class screen end to end under Robolectric against the in-process backend,
 * starting each test through openLiveClass, which logs in, opens the VIP class row from the main
 * screen and waits until the room is entered. Tests act on views by id or by shown text and poll
 * for what the socket pushes back, then check both the screen and the backend's stored JSON. Other
 * room members and the teacher are played by Member objects whose sends reach the app as room
 * pushes. Lifecycle and configuration changes go through the ActivityController that openLiveClass
 * returns.
 */
package com.obvanix.app.account.gensee;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.obvanix.app.account.gensee.Screens.clickRow;
import static com.obvanix.app.account.gensee.Screens.shows;
import static com.obvanix.app.account.gensee.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The live Gensee class, opened from the main screen's hot list. */
public class GenseeLiveTest extends AppTestBase {

    /** Logs in, opens the VIP live class (room 8002) from the hot list and waits until the room has been entered and its last push, the VIP course, has come. */
    static ActivityController<? extends Activity> openLiveClass() throws Exception {
        // The wait below also requires socketLoggedIn, so the row is not clicked before the socket
        // session exists.
        login("13800000001", "123456");
        final Activity main = launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(main.getWindow().getDecorView(), "VIP实务精讲 第5讲") && socketLoggedIn();
            }
        });
        // Clicks the video icon inside the row whose text matches, not the row itself.
        clickRow(main, "VIP实务精讲 第5讲", R.id.iv_live_video);
        // The main screen starts the class screen; Screens.started gives a controller for it so
        // tests can drive its lifecycle.
        ActivityController<? extends Activity> live = Screens.started(main);
        final Activity screen = live.get();
        assertTrue(screen instanceof GenseeLandPlayActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One child in the member list means the logged-in student is alone in the room,
                // and the VIP dialog being the latest one marks the last push as arrived.
                return shown(screen, R.id.rl_root_view_live_tran) && ((ViewGroup) screen.findViewById(R.id.hlv_user_list_live_tran)).getChildCount() == 1
                        && ShadowDialog.getLatestDialog() instanceof LiveVipCheckDialog;
            }
        });
        return live;
    }

    @Test
    public void watchTheLiveClassChatLightAndSendAGift() throws Exception {
        // The room starts with the student alone and 1280 in room coin.
        final Activity live = openLiveClass().get();
        assertTrue(shown(live, R.id.videoView) && shown(live, R.id.docView));
        assertFalse(shown(live, R.id.progressbar));
        assertEquals("1280", text(live, R.id.tv_room_coin));

        click(live, R.id.iv_edit_live_tran);
        type(live, R.id.et_edit_send_message, "老师好");
        click(live, R.id.btn_edit_send_message);
        live.findViewById(R.id.heart_layout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both lines come back as socket pushes, so they are waited for rather than
                // asserted at once.
                return says(live, "小会计:老师好") && says(live, "小会计:点亮了直播间");
            }
        });

        click(live, R.id.iv_gift_live_tran);
        // The car is found by its +100 experience label.
        View car = withText(live.findViewById(R.id.vp_gift_live_tran), "+100经验值");
        while (!(car.getParent() instanceof GridView)) car = (View) car.getParent();
        // The loop above climbs from the label to the GridView's direct child, the cell that takes
        // the click.
        car.performClick();
        click(live, R.id.tv_gift_send_live_tran);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // 200 diamonds left and the car line in the driver banner show the server accepted
                // the gift.
                return "200".equals(text(live, R.id.tv_diamond)) && shows(live.findViewById(R.id.act_land_driver_container), "送出了1个跑车");
            }
        });
        // The room coin rises by the gift's experience: 1280 + 100 = 1380.
        assertEquals("1380", text(live, R.id.tv_room_coin));
        // The first stored user holds the same 200 diamonds the screen shows, so screen and server
        // agree.
        assertEquals(200, BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("diamond").getAsInt());
    }

    @Test
    public void sharingFromTheSettingsOpensOnlyTheShareDialog() throws Exception {
        Activity live = openLiveClass().get();
        click(live, R.id.iv_set_live_tran);
        // The settings open a popup window, not a dialog, so the share item is reached through the
        // application's latest popup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_set_popup).performClick();
        // Runs the queued click work so the share dialog is showing before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_dialog) != null);
        // No music dialog fragment may have been added: the share item opens the share dialog
        // alone.
        assertNull(((FragmentActivity) live).getSupportFragmentManager().findFragmentByTag("dialogMusicFragment"));
    }

    @Test
    public void comingBackToTheClassEntersTheRoomAgain() throws Exception {
        ActivityController<? extends Activity> live = openLiveClass();
        // The first VIP dialog is kept so a new one can be told apart after re-entry.
        final Dialog vip = ShadowDialog.getLatestDialog();
        vip.dismiss();
        live.pause().stop();
        // Stopping and restarting leaves and re-enters the room; a fresh VIP dialog is the sign
        // that re-entry finished.
        live.restart().start().resume();
        final Activity screen = live.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != vip && ShadowDialog.getLatestDialog() instanceof LiveVipCheckDialog;
            }
        });
        // Still one avatar and an online count of 1: re-entering must not list the student twice.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.hlv_user_list_live_tran)).getChildCount());
        assertEquals("1", text(screen, R.id.tv_room_online_count));
    }

    @Test
    public void fullScreenTurnsTheClassToLandscapeAndBackKeepsTheChat() throws Exception {
        ActivityController<? extends Activity> live = openLiveClass();
        final Activity screen = live.get();
        click(screen, R.id.iv_edit_live_tran);
        type(screen, R.id.et_edit_send_message, "老师好");
        click(screen, R.id.btn_edit_send_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chat line must be on screen before the turn, so the check after it proves
                // the line survives.
                return says(screen, "小会计:老师好");
            }
        });
        click(screen, R.id.iv_quan_live_tran);
        // Full screen only requests landscape; the test applies the landscape qualifiers and the
        // configuration change itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        live.configurationChange();
        final Activity land = live.get();
        // The same instance means the screen takes the change without being recreated, which keeps
        // its chat list.
        assertSame(screen, land);
        assertFalse(shown(land, R.id.iv_close_live_tran));
        assertFalse(shown(land, R.id.btn_floating));
        assertTrue(says(land, "小会计:老师好"));
        // In landscape, back requests portrait instead of leaving the class.
        land.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, land.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        live.configurationChange();
        assertTrue(shown(live.get(), R.id.iv_close_live_tran));
        assertTrue(shown(live.get(), R.id.btn_floating));
    }

    @Test
    public void answerTheQuestionsTheTeacherPushes() throws Exception {
        openLiveClass();
        final Dialog[] quiz = new Dialog[1]; // the room also offers its VIP course to who lacks it
        waitFor(() -> { // the teacher's push may come after the room is entered
            // Scans every shown dialog, not just the latest, for the one carrying the quiz title.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && shows(d.getWindow().getDecorView(), "课堂小测")) quiz[0] = d;
            return quiz[0] != null;
        });
        final Dialog qa = quiz[0];
        View root = qa.getWindow().getDecorView();
        ((View) withText(root, "A、营业外收入").getParent()).performClick();
        qa.findViewById(R.id.btn_conmmit).performClick();
        // Only the first question has a choice, so submitting is refused with a toast naming
        // question 2.
        assertEquals("第2道题还没有回答", ShadowToast.getTextOfLatestToast());
        ((View) withText(root, "B、管理费用").getParent()).performClick();
        ((View) withText(root, "A、应收账款").getParent()).performClick();
        ((View) withText(root, "B、存货").getParent()).performClick();
        // Choosing B after A replaces the first question's answer, as the stored content below
        // holds a single B, while the second question keeps both A and B.
        qa.findViewById(R.id.btn_conmmit).performClick();
        waitForToast("提交成功");
        // Idling after the success toast lets the per-question marks be drawn on the dialog.
        ShadowLooper.idleMainLooper();
        // One question is marked wrong and one right, so both marks appear.
        assertTrue(shows(root, "回答错误"));
        assertTrue(shows(root, "回答正确"));
        JsonObject answer = BackendServer.data().getAsJsonArray("qa_answers").get(0).getAsJsonObject();
        assertEquals("1001", answer.get("user_id").getAsString());
        // The stored content is the JSON the app sent: one entry per question id, each with its
        // chosen letters in order.
        assertEquals("[{\"id\":\"1\",\"answer\":[\"B\"]},{\"id\":\"2\",\"answer\":[\"A\",\"B\"]}]", answer.get("content").getAsString());
    }

    @Test
    public void anotherStudentJoinsSendsABarrageLightsTwiceAndLeaves() throws Exception {
        final Activity live = openLiveClass().get();
        final ViewGroup members = (ViewGroup) live.findViewById(R.id.hlv_user_list_live_tran);
        // A second student logs in and enters room 8002 over its own socket.
        Member wang = new Member("13800000002", "654321").enter("8002");
        wang.send("room.chat", "msg_type", 7, "msg_content", "大家加油", "receiver_id", "0");
        wang.send("room.light", "color", "#ff4081");
        wang.send("room.light", "color", "#ff4081");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The join shows as a second avatar and count 2, and the member's lights raise the
                // room coin from 1280 to 1281.
                return members.getChildCount() == 2 && "2".equals(text(live, R.id.tv_room_online_count))
                        && says(live, "备考小王:大家加油") && "1281".equals(text(live, R.id.tv_room_coin))
                        && says(live, "备考小王:点亮了直播间");
            }
        });
        // Two lights were sent, but exactly one light line may be shown.
        assertEquals(1, messages(live).stream().filter(line -> line.contains("备考小王:点亮了直播间")).count());
        // Closing the member's socket must remove it from the room: back to one avatar and count
        // 1.
        wang.close();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return members.getChildCount() == 1 && "1".equals(text(live, R.id.tv_room_online_count));
            }
        });
    }

    @Test
    public void theTeacherBansTheStudentThenEndsTheClass() throws Exception {
        final Activity live = openLiveClass().get();
        // The teacher enters the same room as a Member and sends room commands from there.
        Member teacher = new Member("13900000001", "123456").enter("8002");
        // Targets user 1001, the id the logged-in student's answers are stored under in the quiz
        // test.
        teacher.send("room.userBanned", "target_user_id", "1001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return says(live, "小会计 被主播禁言");
            }
        });
        teacher.send("room.close", "save_video", 1);
        // Closing the room moves the student to the after-class screen and finishes the live one.
        Activity after = next(live);
        assertTrue(after instanceof LiveAfterActivity);
        assertTrue(live.isFinishing());
        assertEquals("13", text(after, R.id.tv_look_live_after));
        assertTrue(shown(after, R.id.ll_share_to));
    }

    @Test
    public void aBarrageWithoutDiamondsLeftAsksToTopUp() throws Exception {
        final Activity live = openLiveClass().get();
        // Only the server's stored balance is zeroed after the room was entered.
        BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("diamond", 0);
        click(live, R.id.iv_edit_live_tran);
        // Turning the barrage switch on makes the message a paid barrage.
        click(live, R.id.iv_is_barrage);
        type(live, R.id.et_edit_send_message, "大家加油");
        click(live, R.id.btn_edit_send_message);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "您的余额不足，是否前往充值？");
            }
        });
        // The refused barrage must not appear in the chat.
        assertFalse(says(live, "大家加油"));
    }
}

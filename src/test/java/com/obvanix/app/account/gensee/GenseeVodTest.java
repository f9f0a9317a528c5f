/*
 * Opens a recorded class from the main screen as a logged-in member, then checks seeking, chat
 * from another member, favouriting and the share dialog. openRecordedClass waits for both the
 * class row and the socket login, then clicks the row. It then waits until the player root is
 * shown and the progress bar and background overlay are gone. Both tests start from that helper,
 * and the favourite test also reads the server's JSON data to check what was stored.
 */
package com.obvanix.app.account.gensee;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.obvanix.app.account.gensee.Screens.clickRow;
import static com.obvanix.app.account.gensee.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A recorded Gensee class (VOD), opened from the followed teachers' past classes on the main screen. */
public class GenseeVodTest extends AppTestBase {

    static Activity openRecordedClass() throws Exception {
        login("13800000001", "123456");
        final Activity main = launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the row and the socket login must be ready before the click, because the
                // chat test later expects messages to reach this screen.
                return shows(main.getWindow().getDecorView(), "VIP实务精讲 第4讲（回放）") && socketLoggedIn();
            }
        });
        clickRow(main, "VIP实务精讲 第4讲（回放）", R.id.ll_item);
        final Activity vod = next(main);
        assertTrue(vod instanceof GenseeVodLandPlayActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(vod, R.id.rl_root_view_live_tran) && !shown(vod, R.id.progressbar) && !shown(vod, R.id.rlBg1);
            }
        });
        return vod;
    }

    @Test
    public void playSeekAndSeeTheChatOfARecordedClass() throws Exception {
        final Activity vod = openRecordedClass();
        assertEquals("00:00/01:00:00", text(vod, R.id.tv_player_time));
        SeekBar bar = (SeekBar) vod.findViewById(R.id.player_seekbar);
        // Thirty minutes is 1,800,000, and both the label and the bar's progress are expected to
        // hold that value afterwards.
        Screens.drag(bar, 30 * 60 * 1000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "30:00/01:00:00".equals(text(vod, R.id.tv_player_time));
            }
        });
        assertEquals(30 * 60 * 1000, bar.getProgress());

        // A second member enters room 8004 and sends a chat message. It must appear on the player
        // as the sender's nickname, a colon, and the text.
        Member wang = new Member("13800000002", "654321").enter("8004");
        wang.send("room.chat", "msg_type", 6, "msg_content", "这一讲讲得真好", "receiver_id", "0");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return says(vod, "备考小王:这一讲讲得真好");
            }
        });
    }

    @Test
    public void favouriteOnceAndShareARecordedClass() throws Exception {
        Activity vod = openRecordedClass();
        // The first tap stores the favourite and the second only reports that it is already
        // stored. So the user's favorites array must hold exactly one entry.
        click(vod, R.id.btn_collect);
        waitForToast("收藏成功");
        click(vod, R.id.btn_collect);
        waitForToast("已收藏");
        JsonObject me = BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(1, me.getAsJsonArray("favorites").size());
        JsonObject favourite = me.getAsJsonArray("favorites").get(0).getAsJsonObject();
        assertEquals("8004", favourite.get("source_id").getAsString());
        assertEquals("4", favourite.get("source_type").getAsString());

        // Neither share target is installed in the test environment, so each tap gives an
        // install-first toast and the dialog stays open.
        click(vod, R.id.iv_share_live_tran);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_wx_dialog).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.tv_qq_dialog).performClick();
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());
    }
}

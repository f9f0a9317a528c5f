/*
 * Opens class replays from the followed-teachers list on the main screen and checks that the chat
 * plays back at its recorded times. The replay clock is the Robolectric main looper, moved forward
 * by fixed amounts, so each chat line only appears after enough simulated seconds have passed. The
 * second test first records its own landscape class through Member connections, then replays it to
 * the end. loaded reads the replay screen's private playHashMap to tell when the chat data has
 * arrived.
 */
package com.obvanix.app.account.live;

import android.app.Activity;

import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveRetryActivity;
import com.obvanix.app.account.activity.live.LiveRetryLandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReplayTest extends LiveTestBase {

    @Test
    public void replayPlaysTheChatAtItsTimesAndShowsTheAnchor() throws Exception {
        login("13800000002", "654321");
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_ll_follow_live);
        // The row must be on screen and the socket logged in before tapping, since the replay's
        // chat arrives over the socket.
        waitFor(() -> row(main.getWindow().getDecorView(), "劳动合同专题") != null && socketLoggedIn());
        row(main.getWindow().getDecorView(), "劳动合同专题").findViewById(R.id.ll_item).performClick();
        Activity replay = next(main);
        assertTrue(replay instanceof LiveRetryActivity);
        // The clock must not move until the chat is loaded; otherwise lines due at those times are
        // missed.
        waitFor(() -> text(replay, R.id.tv_room_coin).equals("460") && loaded(replay));
        // Before any simulated time passes, not even the first chat line is shown.
        assertFalse(says(replay, "老师好"));
        // Four simulated seconds bring up the first line; 62 more, 66 in all, bring up the later
        // question.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        waitFor(() -> says(replay, "备考小王:老师好"));
        assertFalse(says(replay, "试用期最长几个月"));
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        waitFor(() -> says(replay, "小会计:试用期最长几个月？"));

        click(replay, R.id.btn_collect);
        waitForToast("收藏成功");
        // Collecting is checked on the server too: user 1002's favorites must now hold 8003.
        assertTrue(stored("users", "id", "1002").get("favorites").toString().contains("8003"));
    }

    @Test
    public void aLandscapeClassIsReplayedToItsCloseFromTheFollowedTeachersReplays() throws Exception {
        Member anchor = new Member("13900000001", "123456"), other = new Member("13800000002", "654321");
        anchor.send("room.createLive", "title", "横屏实务课", "subject_id", 11, "video_id", "land1", "source_type", 2);
        anchor.await("user_enter_room");
        other.send("room.enter", "room_id", anchor.last("room_info").get("room_id").getAsString());
        Thread.sleep(1100); // the class runs a while before the question
        other.send("room.chat", "msg_type", 6, "msg_content", "老师再见");
        anchor.await("chat");
        // save_video 1 keeps the class so that it can be replayed.
        anchor.send("room.close", "save_video", 1);
        anchor.await("room_close");

        login("13800000001", "123456");
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_ll_follow_live);
        waitFor(() -> row(main.getWindow().getDecorView(), "横屏实务课") != null && socketLoggedIn());
        row(main.getWindow().getDecorView(), "横屏实务课").findViewById(R.id.ll_item).performClick();
        Activity replay = next(main);
        assertTrue(replay instanceof LiveRetryLandActivity);
        waitFor(() -> text(replay, R.id.tv_room_coin).equals("1280") && loaded(replay));
        // Five seconds cover the goodbye sent about 1.1 seconds into the class and the end of the
        // replay, after which the screen finishes itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> says(replay, "备考小王:老师再见") && replay.isFinishing());
        assertTrue(next(replay) instanceof LiveAfterActivity);
    }

    /** The replay's chat has come over the socket: the class plays on from here. */
    private static boolean loaded(Activity replay) {
        // Throws if the screen has no field with this name, so renaming that field breaks these
        // tests.
        return !((Map<?, ?>) ReflectionHelpers.getField(replay, "playHashMap")).isEmpty();
    }
}

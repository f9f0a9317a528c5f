/*
 * Follows a teacher account through a broadcast: myLives opens the live list from the mine tab,
 * prepare names the class and picks a subject on LivePreActivity, and goLive starts it into the
 * anchor screen. Viewers are separate Member sessions that send socket commands such as
 * room.enter, room.chat and room.sendGift, while the test watches the anchor screen's chat,
 * counters and dialogs. room() reads the stored room back from the server data by its name. Other
 * tests cover the permission request, background music, the top givers, banning a viewer,
 * scheduling a class and deleting a replay.
 */
package com.obvanix.app.account.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LivePreActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BroadcastTest extends LiveTestBase {

    /** Teacher 王老师 opens 我的直播 from the mine tab. */
    private Activity myLives() throws Exception {
        // Logs in as the teacher account before MainActivity is launched.
        login("13900000002", "123456");
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_rl_mine);
        // The entry must be shown and the socket logged in before the entry is tapped.
        waitFor(() -> main.findViewById(R.id.mine_rl_living) != null && main.findViewById(R.id.mine_rl_living).isShown()
                && socketLoggedIn());
        click(main, R.id.mine_rl_living);
        return next(main);
    }

    /** The teacher names the class and picks a subject on the preparation screen. */
    private Activity prepare(Activity mine) throws Exception {
        tapLabel(mine, "开始直播");
        Activity pre = next(mine);
        assertTrue(pre instanceof LivePreActivity);
        type(pre, R.id.et_subjectname, "劳动合同答疑");
        // The subject dialog may not open on the first click while data loads, so the click is
        // repeated inside the poll until the latest dialog is showing.
        waitFor(() -> {
            click(pre, R.id.tv_add_subject);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Confirms the dialog as it opens, and the first test expects the room to store subject_id
        // 11.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        return pre;
    }

    /** ...and starts at once. */
    private Activity goLive() throws Exception {
        Activity pre = prepare(myLives());
        click(pre, R.id.btn_begin_live);
        return then(pre);
    }

    private static void tapDialogView(int id) {
        // Taps a view in the latest dialog, then runs the work that tap posts.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject room() {
        // Null until the server has created a room with this name.
        return stored("rooms", "room_name", "劳动合同答疑");
    }

    private static void grant(String... permissions) {
        // Grants the permissions to the whole application, so checks from any screen see them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The phone's music library. */
    static class MediaLibrary extends ContentProvider {
        private final Cursor songs;

        MediaLibrary(Cursor songs) {
            this.songs = songs;
        }

        public boolean onCreate() { return true; }
        /**
         * Every query returns the same cursor, whatever its URI, columns or selection, while
         * writes do nothing.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return songs; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void broadcastSeeViewersChatAndGiftsThenEndWithASummary() throws Exception {
        // Both permissions are granted up front, so this broadcast starts without a request.
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity anchor = goLive();
        assertTrue(anchor instanceof LiveAnchorActivity);
        // Waits until the server holds the room and the anchor's chat shows the anchor's return.
        waitFor(() -> room() != null && says(anchor, "主播回来了"));
        JsonObject room = room();
        assertEquals("11", room.get("subject_id").getAsString());
        // is_start 1 marks the room as live.
        assertEquals(1, room.get("is_start").getAsInt());

        Member viewer = new Member("13800000001", "123456");
        viewer.send("room.enter", "room_id", room.get("room_id").getAsString());
        // Entering raises the online counter to 1 besides posting the entry line.
        waitFor(() -> says(anchor, "进入了直播间") && text(anchor, R.id.tv_room_online_count).equals("1"));
        viewer.send("room.chat", "msg_type", 6, "msg_content", "老师讲讲试用期");
        viewer.send("room.sendGift", "gift_id", 1, "gift_amount", 1, "counter", 1, "batch_num", "b1");
        // After one gift with id 1, the coin counter must read 461.
        waitFor(() -> says(anchor, "小会计:老师讲讲试用期") && says(anchor, "送出了1个鲜花") && text(anchor, R.id.tv_room_coin).equals("461"));

        // Closing and confirming leads to LiveAfterActivity; the room's is_start turns to -1, the
        // viewer receives room_close and the summary counts one.
        click(anchor, R.id.iv_close_live_tran);
        tapDialog("确定");
        Activity after = next(anchor);
        assertTrue(after instanceof LiveAfterActivity);
        waitFor(() -> room.get("is_start").getAsInt() == -1 && viewer.last("room_close") != null && text(after, R.id.tv_get_num_live_after).equals("1"));
        assertEquals("1", text(after, R.id.tv_look_live_after));
    }

    @Test
    public void cameraAndMicAreAskedForThenMusicTopGiversAndBanningAViewer() throws Exception {
        Activity anchor = goLive();
        // No grant precedes this broadcast, so the anchor must ask for exactly camera and
        // microphone.
        String[] asked = Shadows.shadowOf(anchor).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);
        grant(asked);
        Instrumentation system = new Instrumentation();
        // After the grant the activity is paused and resumed by hand; the room is then awaited as
        // in the first test.
        system.callActivityOnPause(anchor);
        system.callActivityOnResume(anchor);
        waitFor(() -> room() != null && says(anchor, "主播回来了"));

        MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA});
        songs.addRow(new Object[]{"轻音乐", "钢琴", "晨读", "/sdcard/Music/qing.mp3"});
        // Registering the provider under the MediaStore authority makes the app's music query
        // return the single song.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaLibrary(songs));
        assertFalse(shown(anchor, R.id.btn_yinxiao_guan)); // no music yet, nothing to stop
        click(anchor, R.id.iv_bg_live_tran);
        Dialog music = ShadowDialog.getLatestDialog();
        // A song row is labeled by its artist and album joined with a dot, and picking it closes
        // the dialog and shows the stop button.
        row(music.getWindow().getDecorView(), "钢琴·晨读").findViewById(R.id.rl_item).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(music.isShowing());
        assertTrue(shown(anchor, R.id.btn_yinxiao_guan));
        click(anchor, R.id.btn_yinxiao_guan);
        assertFalse(shown(anchor, R.id.btn_yinxiao_guan));
        click(anchor, R.id.btn_yinxiao);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.player_home)).setProgress(30);
        tapDialogView(R.id.tv_head_left);
        click(anchor, R.id.btn_yinxiao);
        assertEquals(30, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.player_home)).getProgress());
        tapDialogView(R.id.tv_head_left);

        Member viewer = new Member("13800000001", "123456");
        viewer.send("room.enter", "room_id", room().get("room_id").getAsString());
        viewer.send("room.sendGift", "gift_id", 2, "gift_amount", 1, "counter", 1, "batch_num", "b1");
        // A gift with id 2 brings the coin counter to 560.
        waitFor(() -> text(anchor, R.id.tv_room_coin).equals("560"));
        click(anchor, R.id.ll_room_zuanshi);
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> find(board, "100虚拟币") != null);
        assertNotNull(find(row(board, "贡献100虚拟币"), "小会计"));

        ShadowDialog.getLatestDialog().dismiss();
        ((ViewGroup) anchor.findViewById(R.id.hlv_user_list_live_tran)).getChildAt(0).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "今年一定过初级") != null);
        tapDialog("管理");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gan).performClick();
        tapDialog("确定");
        waitFor(() -> viewer.last("user_banned") != null && says(anchor, "小会计 被主播禁言"));
    }

    @Test
    public void anAppointedClassIsListedAndStartedFromMyLives() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity mine = myLives();
        Activity pre = prepare(mine);
        // Booking instead of starting leaves the stored room at is_start 0 and finishes the
        // preparation screen.
        click(pre, R.id.btn_yuyue_live);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> room() != null && pre.isFinishing());
        assertEquals(0, room().get("is_start").getAsInt());
        // Robolectric does not return results by itself, so the preparation screen's result code
        // is fed back to the list screen.
        Shadows.shadowOf(mine).receiveResult(Shadows.shadowOf(mine).getNextStartedActivityForResult().intent, Shadows.shadowOf(pre).getResultCode(), null);
        // Idles the looper a full second so delayed work in the list runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> row(mine.getWindow().getDecorView(), "劳动合同答疑") != null);
        // Tapping the booked class starts it, and the room's is_start turns to 1.
        row(mine.getWindow().getDecorView(), "劳动合同答疑").findViewById(R.id.ll_item).performClick();
        Activity anchor = next(mine);
        assertTrue(anchor instanceof LiveAnchorActivity);
        waitFor(() -> room().get("is_start").getAsInt() == 1 && says(anchor, "主播回来了"));
    }

    @Test
    public void aReplayIsDeletedFromMyLives() throws Exception {
        View mine = myLives().getWindow().getDecorView();
        // Switches the list to replays, where a long press offers deletion.
        button(mine, "回放").performClick();
        waitFor(() -> row(mine, "劳动合同专题") != null);
        row(mine, "劳动合同专题").findViewById(R.id.ll_item).performLongClick();
        tapDialog("确认");
        // Confirmed deletion removes room 8003 from the server data and its row from the list.
        waitFor(() -> stored("rooms", "room_id", "8003") == null && row(mine, "劳动合同专题") == null);
    }
}

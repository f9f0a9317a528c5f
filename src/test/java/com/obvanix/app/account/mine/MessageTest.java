package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicGalleryActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.view.AudioRecordButton;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageTest extends MineTestBase {

    /** Whether the chat's object store (the stand-in server) holds the uploaded file. */
    static boolean stored(String key) throws Exception {
        return ((HttpURLConnection) new URL("http://localhost:18080/oss/chat-media/upload/sound/" + key).openConnection()).getResponseCode() == 200;
    }

    @Test
    public void textWithEmojiVoiceAndPictureReachTheOtherUser() throws Exception {
        Member teacher = new Member("13900000001", "123456");
        Activity main = mine("13800000001", "123456");
        final Activity page = followedPage(main);
        click(page, R.id.ll_userinfo_private);
        touchMode();
        final PrivateMessageInfoActivity chat = (PrivateMessageInfoActivity) open(started(page));
        waitFor(() -> chat.group_id != null);

        click(chat, R.id.iv_emoji_message_info);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        clickItem(find(chat, GridView.class), 0);
        chat.onBackPressed(); // back first closes the open emoji panel, staying in the chat
        assertFalse(chat.isFinishing() || chat.findViewById(R.id.ll_emoji_panel_message_info).isShown());
        ((EditText) chat.findViewById(R.id.et_message_message_info)).append("你好");
        click(chat, R.id.tv_send_message_info);
        JsonObject text = teacher.next("img_msg");
        assertEquals("\uD83D\uDE04你好", text.get("msg_content").getAsString());

        click(chat, R.id.iv_voice_message_info);
        AudioRecordButton record = (AudioRecordButton) chat.findViewById(R.id.arb_voice_message_info);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        Field recorder = AudioRecordButton.AudioManager.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        String voice = Shadows.shadowOf((MediaRecorder) recorder.get(record.mAudioManager)).getOutputPath();
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n".getBytes());
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        JsonObject sound = teacher.next("img_msg");
        assertEquals(3, sound.get("msg_type").getAsInt());
        assertEquals(2, sound.get("msg_length").getAsInt());
        assertTrue(stored(sound.get("msg_content").getAsString()));

        picture("note.png", 60, 40);
        click(chat, R.id.iv_add_message_info);
        click(chat, R.id.iv_pictrue_message_info);
        Intent pick = started(chat);
        Activity picker = open(pick);
        clickItem(find(picker, ListView.class), 0);
        clickText(picker, "完成");
        answer(chat, pick, picker);
        JsonObject picture = teacher.next("img_msg");
        assertEquals(2, picture.get("msg_type").getAsInt());
        assertTrue(stored(picture.get("msg_content").getAsString()));
        assertEquals(3, BackendServer.data().getAsJsonArray("im_messages").size());
        row(chat.lvMessage, 2).findViewById(R.id.iv_info_from_chat_item).performClick();
        final PicGalleryActivity gallery = (PicGalleryActivity) open(started(chat));
        waitFor(() -> gallery.bitmap != null);
        assertEquals(60, gallery.bitmap.getWidth());

        teacher.send("im.send", "receiver_id", "1001", "msg_type", 1, "msg_content", "收到");
        final ListView messages = chat.lvMessage;
        waitFor(() -> messages.getAdapter().getCount() == 4);
        assertEquals("收到", text(row(messages, 3), R.id.tv_info_from_chat_item));
        teacher.close();

        String played = FileUtils.getVoicePath() + File.separator + sound.get("msg_content").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View voiceRow = row(messages, 1);
        messages.performItemClick(voiceRow, 1, 0);
        ImageView anim = (ImageView) voiceRow.findViewById(R.id.iv_right_voice_anim);
        assertTrue(anim.getDrawable() instanceof AnimationDrawable);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(R.drawable.chatto_voice_playing, Shadows.shadowOf(anim.getDrawable()).getCreatedFromResId());
    }

    static JsonObject group() {
        return BackendServer.data().getAsJsonArray("im_groups").get(0).getAsJsonObject();
    }

    @Test
    public void unreadMessagesAreCountedIgnoredAndTheChatDeleted() throws Exception {
        Member teacher = new Member("13900000001", "123456");
        teacher.send("im.send", "receiver_id", "1001", "msg_type", 1, "msg_content", "明天直播");
        teacher.send("im.send", "receiver_id", "1001", "msg_type", 1, "msg_content", "记得来\uD83D\uDC4D");
        waitFor(() -> BackendServer.data().getAsJsonArray("im_messages").size() == 2);
        teacher.close();
        Activity main = mine("13800000001", "123456");
        final View point = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("TAB2").getView().findViewById(R.id.iv_message_new_point);
        waitFor(() -> point.isShown());
        click(main, R.id.mine_iv_message);
        assertTrue(!point.isShown() && BaseApplication.msgNewTotal == 0);
        Activity inbox = open(started(main));
        View row = row(list(inbox, 1), 0);
        assertEquals("李老师", name(row, R.id.tv_username));
        assertEquals("2", text(row, R.id.iv_read));
        assertEquals("记得来[1f44d]", text(row, R.id.tv_info));
        clickRight(inbox);
        clickInDialog(R.id.btn_positive);
        waitFor(() -> group().getAsJsonObject("unread").get("1001").getAsInt() == 0);
        assertEquals(View.INVISIBLE, row(list(inbox, 1), 0).findViewById(R.id.iv_read).getVisibility());
        row(list(inbox, 1), 0).findViewById(R.id.ll_item).performLongClick();
        clickInDialog(R.id.btn_positive);
        list(inbox, 0);
        assertEquals("[\"1001\"]", group().getAsJsonArray("hidden").toString());
    }
}

/*
 * Drives the main screen under Robolectric against the JSON data that BackendServer serves. Each
 * test first edits that data, then logs in with mainAs, then reads the screen. Tabs are found by
 * their fragment tags through tab and tabShown, dialogs through dialogShowing, and waitFor polls a
 * condition while background work finishes. The upgrade tests edit the record under versions key
 * "2" so that the server announces a newer or a forced version.
 */
package com.obvanix.app.account.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its four tabs, the unread badge, the upgrade offer and the unclosed-room offer. */
public class MainScreenTest extends HomeTestBase {

    /**
     * Looks up a tab's fragment by the tag it was added under; this is null while that tab has not
     * been created.
     */
    static Fragment tab(Activity main, String tag) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A tab that has never been opened reads false here instead of throwing on a null fragment.
     */
    static boolean tabShown(Activity main, String tag) {
        return tab(main, tag) != null && tab(main, tag).isVisible();
    }

    @Test
    public void tabsSwitchAndTheBadgeShowsUnreadMessages() throws Exception {
        // Builds an IM group of two users in which user 1001 has 2 unread messages, giving the
        // badge something to count.
        JsonArray ids = new JsonArray();
        ids.add("1001");
        ids.add("1002");
        JsonObject unread = new JsonObject();
        unread.addProperty("1001", 2);
        JsonObject group = new JsonObject();
        group.add("user_ids", ids);
        group.add("unread", unread);
        BackendServer.data().getAsJsonArray("im_groups").add(group);
        // The data is edited before logging in so the first load already sees the new group.
        final Activity main = mainAs("13800000001", "123456");
        // The unread count arrives asynchronously, so the test polls until the red point is shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, R.id.iv_message_new_point);
            }
        });
        // The global counter holds the 2 unread messages; focusString must contain 2001, an id the
        // group added here does not carry.
        assertEquals(2, BaseApplication.msgNewTotal);
        assertTrue(BaseApplication.focusString.contains("2001"));
        // Both arrays are matched by index, and their orders differ: chapter opens TAB1, vip TAB3,
        // mine TAB2 and live TAB0.
        int[] tabs = {R.id.home_rl_chapter, R.id.home_rl_vip, R.id.home_rl_mine, R.id.home_rl_live};
        String[] tags = {"TAB1", "TAB3", "TAB2", "TAB0"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // After each click every tag is checked, and only the tag at the same index may be
            // shown; the tag is the assertion message, so a failure names the tab.
            for (String tag : tags) assertEquals(tag, tag.equals(tags[i]), tabShown(main, tag));
            // At i == 2 the mine tab is open, and the unread point must also show inside its view.
            if (i == 2) assertTrue(tab(main, "TAB2").getView().findViewById(R.id.iv_message_new_point).isShown());
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // The latest version becomes 1.1 with number 2; this test sets no forced version, so the
        // offer can be put off.
        JsonObject version = BackendServer.data().getAsJsonObject("versions").getAsJsonObject("2");
        version.addProperty("latest_version", "1.1");
        version.addProperty("latest_version_number", "2");
        Activity main = mainAs("13800000001", "123456");
        Dialog dialog = dialogShowing(DialogUpGrade.class);
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.tv_titile)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.btn_negative)).getText().toString());
        // Accepting closes the dialog and starts UpdateService by intent; Robolectric only records
        // that intent, so the test builds the service from it and starts it by hand.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent start = Shadows.shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        assertTrue(BaseApplication.bUpgradeService); // what the main screen and About read: no second check meanwhile
        // The anonymous Callable can only capture final locals, so it hands the install intent
        // back through a one-element array.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                install[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The flag must drop again once the download ends, which is when the file can be checked.
        waitFor(() -> !BaseApplication.bUpgradeService);
        // The saved apk name carries version number 2, and its length must equal
        // target/resources.ap_, so that file is what the download returns.
        File apk = new File(install[0].getData().getPath());
        assertEquals("会计考试_2.apk", apk.getName());
        assertEquals(new File("target/resources.ap_").length(), apk.length());
    }

    @Test
    public void aForcedUpgradeCanOnlyBeTakenOrTheAppLeft() throws Exception {
        // With latest number 3 and forced number 2, the offer becomes mandatory: the dialog cannot
        // be cancelled and its negative button reads as exit.
        JsonObject version = BackendServer.data().getAsJsonObject("versions").getAsJsonObject("2");
        version.addProperty("latest_version_number", "3");
        version.addProperty("force_update_version_number", "2");
        Activity main = mainAs("13800000001", "123456");
        Dialog dialog = dialogShowing(DialogUpGrade.class);
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.btn_negative)).getText().toString());
        dialog.findViewById(R.id.btn_negative).performClick();
        // The exit is posted, so the main looper is drained before checking that the main activity
        // is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAnchorsUnclosedLiveRoomIsOffered() throws Exception {
        // Logs in as the second account, which the test expects to hold room 8001 still open.
        Activity main = mainAs("13900000001", "123456");
        DialogCenter dialog = dialogShowing(DialogCenter.class);
        assertEquals("您还有未关闭的直播，是否进入？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Accepting opens the anchor screen for that room, passing its id as the room_id extra.
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent room = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LiveAnchorActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("8001", room.getStringExtra("room_id"));
    }
}

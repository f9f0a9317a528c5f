/*
 * Checks that a downloaded recorded class, replayed from the finished-downloads screen, reopens
 * where it was left. The play helper taps the class row, builds the started screen through
 * Screens.started so the test holds its controller, and waits until the seek bar has a range. The
 * test gets a finished download from VipDownloadTest's helpers, plays it, drags to twenty minutes,
 * closes the screen, and plays it again from the same list.
 */
package com.obvanix.app.account.gensee;

import android.app.Activity;
import android.widget.SeekBar;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeRetryActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.obvanix.app.account.gensee.Screens.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Replaying a downloaded Gensee class, its watch time kept. */
public class GenseeReplayTest extends AppTestBase {

    static ActivityController<? extends Activity> play(Activity finished) throws Exception {
        clickRow(finished, "VIP实务精讲 第4讲（回放）", R.id.tv_click);
        ActivityController<? extends Activity> controller = Screens.started(finished);
        final Activity replay = controller.get();
        assertTrue(replay instanceof GenseeRetryActivity);
        // A seek bar clamps progress to its max, so a drag made before max is set would land at
        // zero.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((SeekBar) replay.findViewById(R.id.player_seekbar)).getMax() > 0;
            }
        });
        return controller;
    }

    @Test
    public void replayTheDownloadedClassAndGoOnWhereItWasLeft() throws Exception {
        VipDownloadTest.downloadTheRecordedClass();
        Activity finished = VipDownloadTest.openFinishedDownloads("初级会计实务VIP");
        ActivityController<? extends Activity> controller = play(finished);
        final Activity replay = controller.get();
        assertEquals("00:00/01:00:00", text(replay, R.id.tv_player_time));
        SeekBar bar = (SeekBar) replay.findViewById(R.id.player_seekbar);
        // 20 × 60 × 1000 = 1,200,000, which the time label must show as 20:00 of 01:00:00.
        Screens.drag(bar, 20 * 60 * 1000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "20:00/01:00:00".equals(text(replay, R.id.tv_player_time));
            }
        });
        click(replay, R.id.iv_close_live_tran);
        assertTrue(replay.isFinishing());
        // The first screen goes through its whole lifecycle before the second play. So the 20:00
        // seen after reopening can only come from what was kept when that screen ended.
        controller.pause().stop().destroy();

        final Activity again = play(finished).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "20:00/01:00:00".equals(text(again, R.id.tv_player_time));
            }
        });
    }
}

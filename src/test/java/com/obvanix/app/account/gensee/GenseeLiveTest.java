package com.obvanix.app.account.gensee;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.obvanix.app.account.gensee.Screens.clickRow;
import static com.obvanix.app.account.gensee.Screens.shows;
import static com.obvanix.app.account.gensee.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the live Gensee class, opened from the main screen's hot list. */
public class GenseeLiveTest extends AppTestBase {

    /** Logs in, opens the VIP live class (room 8002) from the hot list and waits until the room has been entered. */
    static ActivityController<? extends Activity> openLiveClass() throws Exception {
        login("13800000001", "123456");
        final Activity main = launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(main.getWindow().getDecorView(), "VIP实务精讲 第5讲");
            }
        });
        clickRow(main, "VIP实务精讲 第5讲", R.id.iv_live_video);
        ActivityController<? extends Activity> live = Screens.started(main);
        final Activity screen = live.get();
        assertTrue(screen instanceof GenseeLandPlayActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(screen, R.id.rl_root_view_live_tran) && ((ViewGroup) screen.findViewById(R.id.hlv_user_list_live_tran)).getChildCount() == 1;
            }
        });
        return live;
    }

    @Test
    public void watchTheLiveClassChatLightAndSendAGift() throws Exception {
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
                View messages = live.findViewById(R.id.rv_message_live_tran);
                return shows(messages, "小会计:老师好") && shows(messages, "小会计:点亮了直播间");
            }
        });

        click(live, R.id.iv_gift_live_tran);
        View car = withText(live.findViewById(R.id.vp_gift_live_tran), "+100经验值");
        while (!(car.getParent() instanceof GridView)) car = (View) car.getParent();
        car.performClick();
        click(live, R.id.tv_gift_send_live_tran);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "200".equals(text(live, R.id.tv_diamond)) && shows(live.findViewById(R.id.act_land_driver_container), "送出了1个跑车");
            }
        });
        assertEquals("1380", text(live, R.id.tv_room_coin));
        assertEquals(200, BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("diamond").getAsInt());
    }

    @Test
    public void comingBackToTheClassEntersTheRoomAgain() throws Exception {
        ActivityController<? extends Activity> live = openLiveClass();
        live.pause().stop();
        live.restart().start().resume();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        final Activity screen = live.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) screen.findViewById(R.id.hlv_user_list_live_tran)).getChildCount() == 1;
            }
        });
        assertEquals("1", text(screen, R.id.tv_room_online_count));
    }
}

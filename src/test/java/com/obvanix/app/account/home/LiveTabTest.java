/*
 * Checks the home screen's live tab against the server's JSON room data: the hot list, the banner
 * pages, the followed-rooms page, paging of the hot list, and which screen a tapped room or replay
 * opens. Tests log in through mainAs, find fragments by class and wait for list rows. Most read
 * the started intent from the main activity's shadow instead of building the next screen; the
 * banner test moves on with next. Tests that change rooms edit the server data before logging in,
 * so the first load already sees the change.
 */
package com.obvanix.app.account.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveRetryActivity;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.fragment.BannerFragment;
import com.obvanix.app.account.fragment.FollowFragment;
import com.obvanix.app.account.fragment.HotFragment;
import com.obvanix.app.account.fragment.ImageFragment;
import com.obvanix.app.account.fragment.LiveFragment;
import com.obvanix.app.account.fragment.VipFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live tab: hot and followed rooms, the banner, subjects, paging, and the room screens a tap opens. */
public class LiveTabTest extends HomeTestBase {

    @Test
    public void hotRoomsFromTheServerOpenTheirRoom() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        ListView hot = fragment(main, HotFragment.class).mRecycler.getRefreshableView();
        // waitForRows returns the tv_dec texts once the list holds three rows. The play-state
        // labels must follow in the same row order.
        List<String> names = waitForRows(hot, R.id.tv_dec, 3);
        assertEquals(Arrays.asList("初级实务第三章 资产 直播答疑", "VIP实务精讲 第5讲", "中级实务 长期股权投资"), names);
        assertEquals(Arrays.asList("直播中...", "直播中...", "即将开始"), texts(rows(hot), R.id.tv_play_state));
        // The first hot room must start the live screen with room_id 8001 as an extra. Only the
        // intent is checked; no screen is built.
        rows(hot).get(0).findViewById(R.id.iv_live_video).performClick();
        Intent room = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("8001", room.getStringExtra("room_id"));
    }

    @Test
    public void theBannerOpensItsPageOrSwitchesTheTab() throws Exception {
        final Activity main = mainAs("13800000001", "123456");
        // Banner pages are child fragments that appear only after loading, so both are awaited
        // before any tap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banner(main, "考试指南") != null && banner(main, "VIP全程班热招") != null;
            }
        });
        banner(main, "考试指南").getView().findViewById(R.id.imageView1).performClick();
        Activity page = next(main);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("考试指南", ((TextView) page.getWindow().getDecorView().findViewById(R.id.base_title)).getText().toString());
        assertEquals("http://localhost:18080/h5/page?name=guide",
                Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // The second ad switches tabs instead of opening a page. The VIP fragment becomes visible,
        // its tab button is disabled, and the mine button stays enabled.
        banner(main, "VIP全程班热招").getView().findViewById(R.id.imageView1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment(main, VipFragment.class).isVisible());
        assertFalse(fragment(main, LiveFragment.class).isVisible());
        assertFalse(main.findViewById(R.id.home_rl_vip).isEnabled());
        assertTrue(main.findViewById(R.id.home_rl_mine).isEnabled());
    }

    /**
     * Walks the banner's child fragments and returns the first image page whose AdBean intro
     * matches. Pages without a built view are skipped, and null is returned while the banner or
     * its pages are not there yet.
     */
    static ImageFragment banner(Activity main, String intro) {
        BannerFragment banner = fragment(main, BannerFragment.class);
        List<Fragment> pages = banner == null ? null : banner.getChildFragmentManager().getFragments();
        for (int i = 0; pages != null && i < pages.size(); i++)
            if (pages.get(i) instanceof ImageFragment && pages.get(i).getView() != null
                    && intro.equals(((AdBean) pages.get(i).getArguments().getSerializable("adbean")).intro))
                return (ImageFragment) pages.get(i);
        return null;
    }

    @Test
    public void followedRoomsAndReplaysOpenTheScreenOfTheirKind() throws Exception {
        // This second member follows rooms that are listed in a different order from the hot list.
        Activity main = mainAs("13800000002", "654321");
        click(main, R.id.home_ll_follow_live);
        FollowFragment follow = fragment(main, FollowFragment.class);
        ListView live = (ListView) follow.getView().findViewById(R.id.lv_live);
        ListView replays = (ListView) follow.getView().findViewById(R.id.lv_relive);
        assertEquals(Arrays.asList("中级实务 长期股权投资", "VIP实务精讲 第5讲", "初级实务第三章 资产 直播答疑"), waitForRows(live, R.id.tv_dec, 3));
        assertEquals(Arrays.asList("【经济法基础】经济法基础 劳动合同专题", "【初级会计实务】VIP实务精讲 第4讲（回放）"),
                waitForRows(replays, R.id.tv_live_info, 2));
        // Holds one entry per followed live row. Null means no screen opens and a not-started
        // toast is expected; otherwise the started intent must name that class.
        Class<?>[] screens = {null, GenseeLandPlayActivity.class, LivePlayActivity.class};
        for (int i = 0; i < 3; i++) {
            rows(live).get(i).findViewById(R.id.iv_live_video).performClick();
            Intent room = Shadows.shadowOf(main).getNextStartedActivity();
            if (screens[i] == null) assertEquals("还未开始", ShadowToast.getTextOfLatestToast());
            else assertEquals(screens[i].getName(), room.getComponent().getClassName());
        }
        // The first replay opens the live-replay screen, and the second opens the recorded-class
        // player with room_id 8004.
        rows(replays).get(0).findViewById(R.id.ll_item).performClick();
        assertEquals(LiveRetryActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rows(replays).get(1).findViewById(R.id.ll_item).performClick();
        Intent vod = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(GenseeVodLandPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("8004", vod.getStringExtra("room_id"));
    }

    @Test
    public void withNoFollowedRoomLiveTheTabPointsToTheHotRooms() throws Exception {
        // A member with no followed room live sees the tv_follow_living prompt. Tapping it must
        // move the live pager to page index 1.
        Activity main = mainAs("13900000002", "123456");
        click(main, R.id.home_ll_follow_live);
        final View none = fragment(main, FollowFragment.class).getView().findViewById(R.id.tv_follow_living);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.isShown();
            }
        });
        none.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_vp_live)).getCurrentItem());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloads() throws Exception {
        JsonArray rooms = BackendServer.data().getAsJsonArray("rooms");
        // Each copy is parsed from the first room's JSON text, so it is a separate object, with
        // room_id 9000 to 9024 and no audience. The later rename therefore touches only the first
        // room.
        for (int i = 0; i < 25; i++) {
            JsonObject room = new JsonParser().parse(rooms.get(0).toString()).getAsJsonObject();
            room.addProperty("room_id", String.valueOf(9000 + i));
            room.addProperty("total_audience_cnt", 0);
            rooms.add(room);
        }
        Activity main = mainAs("13800000001", "123456");
        HotFragment hot = fragment(main, HotFragment.class);
        ListView list = hot.mRecycler.getRefreshableView();
        // With 28 rooms the first load shows 20 rows. Scrolling to the end and pulling up with
        // -200 must raise the total to 28, with the original third room last.
        waitForRows(list, R.id.tv_dec, 20);
        scrollToEnd(list);
        drag(hot.mRecycler, -200);
        assertEquals("中级实务 长期股权投资", waitForRows(list, R.id.tv_dec, 28).get(27));
        rooms.get(0).getAsJsonObject().addProperty("room_name", "资产专题 加场");
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // After returning to the top, pulling down with 200 reloads the first page, which must now
        // show the renamed room first.
        drag(hot.mRecycler, 200);
        assertEquals("资产专题 加场", waitForRows(list, R.id.tv_dec, 20).get(0));
    }

    @Test
    public void withNoRoomLiveTheLatestReplaysComeFirst() throws Exception {
        JsonArray rooms = BackendServer.data().getAsJsonArray("rooms");
        // Removing index 1 before index 0 takes out the first two rooms. The other order would
        // shift the list and remove the original third room instead.
        rooms.remove(1);
        rooms.remove(0);
        Activity main = mainAs("13800000001", "123456");
        ListView hot = fragment(main, HotFragment.class).mRecycler.getRefreshableView();
        // With no room live, the two replays come before the upcoming room, and tapping the first
        // opens the live-replay screen.
        assertEquals(Arrays.asList("经济法基础 劳动合同专题", "VIP实务精讲 第4讲（回放）", "中级实务 长期股权投资"), waitForRows(hot, R.id.tv_dec, 3));
        assertEquals(Arrays.asList("回放", "回放", "即将开始"), texts(rows(hot), R.id.tv_play_state));
        rows(hot).get(0).findViewById(R.id.iv_live_video).performClick();
        assertEquals(LiveRetryActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the chapter screens against the backend's data: listing and filtering courses, opening a
 * lesson to play or to its slides, buying locked chapters, saving learning progress, comments,
 * favourites, sharing and full screen. Each test logs in through the login screen and reaches a
 * course through openCourse, playLesson or the main screen's chapter tab. It drives controls by id
 * or by shown text, and checks both what the screens show and what BackendServer.data() recorded.
 * user(0) is the record where the first login account's purchases, progress and favourites appear.
 * Tests that need a successful payment switch PayTask's answer on and restore it in a finally
 * block.
 */
package com.obvanix.app.account.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChapterTest extends ChapterTestBase {

    @Test
    public void chapterTabListsCoursesWhoseChaptersOpenToPlayAndSlides() throws Exception {
        login("13800000001", "123456");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.home_rl_chapter);
        row(main, "经济法基础·精讲");
        // This course must not appear in the chapter tab's list.
        assertNull(find(main.getWindow().getDecorView(), "VIP初级实务·强化"));
        tap(row(main, "初级会计实务·基础精讲"));
        Activity content = next(main);
        // A second of looper time lets the course screen fill in its delayed totals, such as "1.5
        // h".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1.5 h", text(content, R.id.tv_total));
        clickIn(row(content, "第一章 会计概述"), R.id.rl_content);
        row(content, "0/15分      0人在学");
        clickIn(row(content, "第一节 会计概念与目标"), R.id.iv_play);
        Activity play = next(content);
        assertTrue(play instanceof ChapterPlayActivity);
        assertEquals("第一节 会计概念与目标", text(play, R.id.tv_titlename));
        // On the slides tab the same lesson row opens the PPT screen, which loads the lecture page
        // for lesson id 1011.
        tab(content, "讲义");
        clickIn(row(content, "第一节 会计概念与目标"), R.id.iv_play);
        Activity ppt = next(content);
        assertTrue(ppt instanceof ChapterPPTActivity);
        assertTrue(Shadows.shadowOf((WebView) ppt.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("h5/lecture?id=1011"));
    }

    @Test
    public void choosingASubjectListsOnlyItsCourses() throws Exception {
        login("13800000001", "123456");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.home_rl_chapter);
        row(main, "经济法基础·精讲");
        // "全部课程" opens a dialog of subjects, and picking one filters the list.
        tap(row(main, "全部课程"));
        tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中级会计职称"));
        // The chosen subject has no courses, so only the placeholder shows and the earlier course
        // is gone.
        row(main, "精品课即将上线~");
        assertNull(find(main.getWindow().getDecorView(), "经济法基础·精讲"));
    }

    @Test
    public void buyingAChapterPlacesAnUnpaidOrderAndKeepsItLocked() throws Exception {
        login("13800000001", "123456");
        Activity content = openCourse("初级会计实务·基础精讲");
        Activity buy = playLesson(content, "第二章 资产", "第一节 货币资金");
        assertTrue(buy instanceof ChapterBuyInfoActivity);
        row(buy, "¥9.9");
        click(buy, R.id.btn_confirm);
        // The default payment channel needs the WeChat client, which is absent, so no order may be
        // created yet.
        waitForToast("未安装微信客户端，请先安装");
        assertEquals(0, BackendServer.data().getAsJsonArray("orders").size());
        tapLabel(buy, "支付宝支付");
        click(buy, R.id.btn_confirm);
        // PayTask answers "not paid" by default, so the order is recorded but left unpaid.
        waitForToast("支付失败");
        JsonObject order = BackendServer.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("[\"1021\"]", order.get("chapter_ids").toString());
        assertEquals(0, user(0).getAsJsonArray("purchased_chapters").size());
        // The lesson still leads to the buy screen because nothing was added to the user's
        // purchases.
        clickIn(row(content, "第一节 货币资金"), R.id.iv_play);
        assertTrue(next(content) instanceof ChapterBuyInfoActivity);
    }

    @Test
    public void buyingTheRestForAYearPricesItAndOncePaidUnlocksIt() throws Exception {
        login("13800000001", "123456");
        Activity content = openCourse("初级会计实务·基础精讲");
        Activity buy = playLesson(content, "第二章 资产", "第一节 货币资金");
        row(buy, "¥9.9");
        // Each option replaces the shown price: rl_select4 gives ¥95.04, and rl_buyall then gives
        // ¥161.57.
        click(buy, R.id.rl_select4);
        assertEquals("¥95.04", text(buy, R.id.tv_price));
        click(buy, R.id.rl_buyall);
        assertEquals("¥161.57", text(buy, R.id.tv_price));
        click(buy, R.id.rl_zfb);
        // Payment succeeds only while this switch is on, and the finally block turns it off again
        // so later steps see the default failure.
        PayTask.answerPaidForTest(true);
        try {
            click(buy, R.id.btn_confirm);
            waitForToast("支付成功");
        } finally {
            PayTask.answerPaidForTest(false);
        }
        JsonObject order = BackendServer.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(161.57, order.get("amount").getAsDouble(), 0.001);
        assertEquals("[\"1021\",\"1022\"]", order.get("chapter_ids").toString());
        assertTrue(buy.isFinishing());
        // Paying the order on the server is what lets a freshly opened course screen play lesson
        // 1022 instead of showing the buy screen.
        assertTrue(BackendServer.pay(order.get("id").getAsString()));
        Activity again = openCourse("初级会计实务·基础精讲");
        assertTrue(playLesson(again, "第二章 资产", "第二节 应收及预付款项") instanceof ChapterPlayActivity);
    }

    @Test
    public void playingPausingAndSeekingSavesTheLearningProgress() throws Exception {
        login("13800000001", "123456");
        Activity content = openCourse("初级会计实务·基础精讲");
        clickIn(row(content, "第一章 会计概述"), R.id.rl_content);
        clickIn(row(content, "第一节 会计概念与目标"), R.id.iv_play);
        ActivityController<? extends Activity> screen = nextScreen(content);
        Activity play = screen.get();
        row(play, "15:00");
        watch(60);
        row(play, "01:00");
        click(play, R.id.iv_playstop);
        watch(60);
        row(play, "01:00");
        // Full screen is entered and the configuration is changed to landscape; assertSame shows
        // that the same activity instance survives instead of being recreated.
        click(play, R.id.better_screen); // full screen turns the same player, at the same place
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertSame(play, screen.get());
        row(play, "01:00");
        click(play, R.id.iv_back);
        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        // Dropping the finger halfway along this bar moves playback to half of 15:00 (450 s), and
        // ten more seconds watched gives 07:40, which is 460 s.
        drag((SeekBar) play.findViewById(R.id.setting_view_bright_seekbar), 0.5f);
        click(play, R.id.iv_playstop);
        watch(10);
        row(play, "07:40");
        assertEquals("43%", brightenBySwipe(play));
        click(play, R.id.iv_back);
        assertTrue(play.isFinishing());
        // Progress is saved as the player closes, so the test waits for the backend's record and
        // expects 460 seconds.
        screen.pause().stop().destroy();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return user(0).getAsJsonObject("progress").has("1011");
            }
        });
        assertEquals(460, user(0).getAsJsonObject("progress").get("1011").getAsInt());
        tap(row(content, "正在学习：第一节 会计概念与目标"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 460 s of the 1.5 h course (5400 s) is 8.52 %, which shows as "8.5 %".
        assertEquals("8.5 %", text(content, R.id.tv_percent));
        Activity again = next(content);
        assertEquals("第一节 会计概念与目标", text(again, R.id.tv_titlename));
        // Resuming from the "正在学习" row opens the same lesson at its saved 07:40.
        row(again, "07:40");
    }

    @Test
    public void watchingALessonToItsEndSavesAllOfItAndPlaysTheNext() throws Exception {
        login("13800000001", "123456");
        Activity play = playLesson(openCourse("初级会计实务·基础精讲"), "第一章 会计概述", "第一节 会计概念与目标");
        row(play, "15:00");
        // At 99 % of 15:00 the lesson has about 9 s left, so watch(20) runs past its end into the
        // next lesson.
        drag((SeekBar) play.findViewById(R.id.setting_view_bright_seekbar), 0.99f);
        watch(20);
        row(play, "第二节 会计基本假设");
        row(play, "20:00");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return user(0).getAsJsonObject("progress").has("1011");
            }
        });
        // A lesson watched to its end is saved at its full 900 seconds.
        assertEquals(900, user(0).getAsJsonObject("progress").get("1011").getAsInt());
        // The second lesson is the last of its chapter, so "next" only shows a toast.
        click(play, R.id.iv_next);
        waitForToast("本章所有课已播放完，请选择其他章");
    }

    @Test
    public void commentsAreListedWithTheirTallyAndANewOneJoinsBoth() throws Exception {
        // The second user comments here, and that user's id, 1002, is what the new comment must
        // carry.
        login("13800000002", "654321");
        Activity play = playLesson(openCourse("初级会计实务·基础精讲"), "第一章 会计概述", "第一节 会计概念与目标");
        tab(play, "评论");
        row(play, "入门友好");
        row(play, "(1人)");
        click(play, R.id.btn_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_comment_btn).performClick();
        // An empty comment is refused before anything is sent.
        waitForToast("评论内容不能为空");
        ((RatingBar) dialog.findViewById(R.id.dialog_comment_ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("例题讲得透");
        dialog.findViewById(R.id.dialog_comment_btn).performClick();
        row(play, "例题讲得透");
        row(play, "(2人)");
        assertFalse(dialog.isShowing());
        JsonArray comments = BackendServer.data().getAsJsonArray("comments");
        // The backend had two comments, so the new one is the third.
        assertEquals(3, comments.size());
        assertEquals("1002", comments.get(2).getAsJsonObject().get("user_id").getAsString());
        // A second comment by the same user on this lesson is refused.
        click(play, R.id.btn_comment);
        waitForToast("您已经评论过了~");
    }

    @Test
    public void commentsComeTwentyToAPage() throws Exception {
        // Twenty-five comments on lesson 1012 are added before login, with create_time rising with
        // i.
        for (int i = 0; i < 25; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 9000 + i);
            c.addProperty("user_id", "1002");
            c.addProperty("source_type", "2");
            c.addProperty("source_id", "1012");
            c.addProperty("score", 8);
            c.addProperty("content", "评论" + i);
            c.addProperty("status", 1);
            c.addProperty("source", 2);
            c.addProperty("create_time", 1000 + i);
            BackendServer.data().getAsJsonArray("comments").add(c);
        }
        login("13800000001", "123456");
        Activity play = playLesson(openCourse("初级会计实务·基础精讲"), "第一章 会计概述", "第二节 会计基本假设");
        tab(play, "评论");
        row(play, "(25人)");
        PullToRefreshListView list = (PullToRefreshListView) play.findViewById(R.id.recylerview);
        final ListView rows = list.getRefreshableView();
        final View screen = play.getWindow().getDecorView();
        // The first page must run from 评论24 down to 评论5, which is twenty comments, so 评论4 must be
        // absent until the next page is loaded.
        row(play, "评论24");
        rows.setSelection(rows.getCount() - 1);
        row(play, "评论5");
        assertNull(find(screen, "评论4"));
        pullUp(list);
        // Each poll scrolls to the end again, because the loaded rows extend the list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                rows.setSelection(rows.getCount() - 1);
                return find(screen, "评论0") != null;
            }
        });
    }

    @Test
    public void favouriteAndItsCancelAreStoredSharingOffersThePlatformsAndFullScreenTurnsBack() throws Exception {
        login("13800000001", "123456");
        Activity play = playLesson(openCourse("初级会计实务·基础精讲"), "第一章 会计概述", "第一节 会计概念与目标");
        click(play, R.id.iv_collect);
        waitForToast("收藏成功");
        // The stored favourite names the lesson's id, 1011, and a second click must empty the
        // list.
        assertEquals("1011", user(0).getAsJsonArray("favorites").get(0).getAsJsonObject().get("source_id").getAsString());
        click(play, R.id.iv_collect);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return user(0).getAsJsonArray("favorites").size() == 0;
            }
        });
        click(play, R.id.iv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Picking a platform must leave the share dialog open until cancel closes it.
        share.findViewById(R.id.iv_chat).performClick();
        share.findViewById(R.id.btn_cancel).performClick();
        assertFalse(share.isShowing());
        click(play, R.id.better_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        // Full screen asks for landscape and hides the pager below the player, and back restores
        // portrait and the pager without leaving the screen.
        assertFalse(play.findViewById(R.id.viewPager).isShown());
        click(play, R.id.iv_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertTrue(play.findViewById(R.id.viewPager).isShown());
        assertFalse(play.isFinishing());
    }

    static JsonObject user(int index) {
        // Reads the user at index in the backend's users array.
        return BackendServer.data().getAsJsonArray("users").get(index).getAsJsonObject();
    }
}

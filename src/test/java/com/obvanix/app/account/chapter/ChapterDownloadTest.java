/*
 * Tests chapter downloads from start to finish. Each test logs in, reaches the first course's
 * download screen through downloads(), and starts lesson downloads there. It then uses the title
 * bar's right button to reach the folder and manage screens, and checks what they show against the
 * files written under the app's external files directory. finished() and until() allow up to a
 * minute for a download, and video() builds the path of a lesson's file so its byte length can be
 * compared with the full size the test expects.
 */
package com.obvanix.app.account.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.dialog.HintDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChapterDownloadTest extends ChapterTestBase {

    /**
     * Video ids of the first and second lessons of the first chapter; video() turns each one into
     * a file name.
     */
    static final String V1011 = "9C1B2A3D4E5F60718293A4B5C6D7E8F0", V1012 = "8D2C3B4A5F6E70819203B4C5D6E7F801";

    @Test
    public void aDownloadedChapterIsFiledInItsCourseFolderAndDeleted() throws Exception {
        login("13800000001", "123456");
        Activity down = downloads();
        // tv_click in a lesson's row starts that lesson's download.
        clickIn(row(down, "第一节 会计概念与目标"), R.id.tv_click);
        finished(down, "第一节 会计概念与目标");
        final File video = video(down, V1011);
        // 180000 bytes is this lesson's full length, so a match shows the whole file was written.
        assertEquals(180000, video.length());
        headRight(down);
        Activity floders = next(down);
        // The folder row must count exactly one file for the course before the course is opened.
        row(floders, "1个文件");
        tap(row(floders, "初级会计实务·基础精讲"));
        Activity manage = next(floders);
        row(manage, "已完成");
        // The title bar's right button, then the row, then btn_all_del is the path by which the
        // chosen download is deleted.
        headRight(manage);
        tap(row(manage, "第一节 会计概念与目标"));
        click(manage, R.id.btn_all_del);
        // The file is deleted after the main looper has been run, so the test polls for it to
        // vanish.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !video.exists();
            }
        });
        // The folders screen, still alive underneath, must drop the course row once its only file
        // is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(floders.getWindow().getDecorView(), "初级会计实务·基础精讲") == null;
            }
        });
        assertTrue(manage.isFinishing());
    }

    @Test
    public void aDownloadedChapterPlaysOfflineFromItsFileWithTheHintAndWhereItWasLeft() throws Exception {
        login("13800000001", "123456");
        Activity down = downloads();
        clickIn(row(down, "第一节 会计概念与目标"), R.id.tv_click);
        finished(down, "第一节 会计概念与目标");
        headRight(down);
        Activity floders = next(down);
        tap(row(floders, "初级会计实务·基础精讲"));
        Activity manage = next(floders);
        // With the backend stopped, the player can only be reading the downloaded file.
        BackendServer.stop();
        clickIn(row(manage, "已完成"), R.id.tv_click);
        // The controller is kept so the screen can be paused and stopped later, as when the user
        // leaves it.
        ActivityController<? extends Activity> screen = nextScreen(manage);
        Activity play = screen.get();
        assertTrue(play instanceof ChapterLoadPlayActivity);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof HintDialog && hint.isShowing());
        row(play, "第一节 会计概念与目标");
        row(play, "15:00");
        watch(30);
        row(play, "00:30");
        // Brightness starts at 102 of 255 (40 %), and the swipe is expected to raise it to 43 %.
        assertEquals("43%", brightenBySwipe(play));
        screen.pause().stop();
        // A new player built from the same intent must resume at 00:30, and assertSame proves it
        // showed no second hint dialog.
        Activity again = Robolectric.buildActivity(ChapterLoadPlayActivity.class, play.getIntent()).setup().get();
        row(again, "00:30");
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        login("13800000001", "123456");
        Activity down = downloads();
        clickIn(row(down, "第二节 会计基本假设"), R.id.tv_click);
        headRight(down);
        Activity floders = next(down);
        tap(row(floders, "正在下载"));
        final Activity manage = next(floders);
        final ProgressBar progress = (ProgressBar) rowShowing(manage, "第二节 会计基本假设", "下载中").findViewById(R.id.progress);
        // Pausing only after some progress has arrived ensures that the paused file length is
        // above zero.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return progress.getProgress() > 0;
            }
        });
        clickIn(row(manage, "下载中"), R.id.tv_click);
        row(manage, "暂停中");
        File video = video(down, V1012);
        long paused = video.length();
        // A second passing with the length unchanged shows that writing really stopped on pause.
        watch(1);
        assertEquals(paused, video.length());
        assertTrue(paused > 0 && paused < 240000);
        clickIn(row(manage, "暂停中"), R.id.tv_click);
        // The test takes the manage screen finishing as the sign that the resumed download
        // completed, at 240000 bytes.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return manage.isFinishing();
            }
        });
        assertEquals(240000, video.length());
    }

    @Test
    public void atMostThreeDownloadAtOnceTheFourthWaitsAndStartsWhenOnePauses() throws Exception {
        // Chapters 1021 and 1022 are added to the first user's purchases before login, so the
        // second chapter's lessons can be downloaded.
        JsonArray bought = ChapterTest.user(0).getAsJsonArray("purchased_chapters");
        bought.add("1021");
        bought.add("1022");
        login("13800000001", "123456");
        Activity down = downloads();
        clickIn(row(down, "第二章 资产"), R.id.rl_content);
        String[] lessons = {"第一节 会计概念与目标", "第二节 会计基本假设", "第一节 货币资金", "第二节 应收及预付款项"};
        for (String lesson : lessons) clickIn(row(down, lesson), R.id.tv_click);
        headRight(down);
        Activity floders = next(down);
        tap(row(floders, "正在下载"));
        final Activity manage = next(floders);
        // Three lessons are expected to be downloading and the fourth to be waiting.
        for (int i = 0; i < 3; i++) rowShowing(manage, lessons[i], "下载中");
        rowShowing(manage, lessons[3], "等待中");
        clickIn(rowShowing(manage, lessons[0], "下载中"), R.id.tv_click);
        rowShowing(manage, lessons[0], "暂停中");
        // The fourth lesson's row leaving the list shows that it started once the first was
        // paused, and then finished.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return find(manage.getWindow().getDecorView(), "第二节 应收及预付款项") == null;
            }
        });
        assertEquals(360000, video(down, "6F4E5D6C7B8A90123405D6E7F8091234").length());
        // The paused first lesson's file is still short of its 180000 bytes.
        assertTrue(video(down, V1011).length() < 180000);
        // After btn_all_select, the test waits for the manage screen to finish and expects both
        // first-chapter files at full length.
        click(manage, R.id.btn_all_select);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return manage.isFinishing();
            }
        });
        assertEquals(180000, video(down, V1011).length());
        assertEquals(240000, video(down, V1012).length());
    }

    /** Waits (as long as a download may take) for the lesson's row to say it is done. */
    static void finished(final Activity a, final String lesson) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The row is found by climbing from the title text up to the ListView's direct
                // child, so a "已完成" shown in another row doesn't count.
                View t = find(a.getWindow().getDecorView(), lesson);
                while (t != null && !(t.getParent() instanceof ListView)) t = (View) t.getParent();
                return t != null && find(t, "已完成") != null;
            }
        });
    }

    /** Logged in, from the first course's screen: its download screen (the service the app starts running), first chapter opened. */
    Activity downloads() throws Exception {
        Activity content = openCourse("初级会计实务·基础精讲");
        headRight(content);
        Activity down = next(content);
        View chapter = row(down, "第一章 会计概述");
        // The download service the app started is created here, and must be in place before any
        // download is started.
        services(down);
        clickIn(chapter, R.id.rl_content);
        return down;
    }

    static File video(Activity a, String videoId) {
        // Files live at <external files dir>/video/<videoId>.pcm.
        return new File(a.getExternalFilesDir(null), "video/" + videoId + ".pcm");
    }
}

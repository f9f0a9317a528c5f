/*
 * Drives the VIP course download flow: from the student's course list to the course's replay tab
 * and its download list, then through the download service to a finished file. It also covers the
 * download folders, pausing and resuming in the download manager, and deleting a finished
 * download. openReplayDownloads, downloadTheRecordedClass and openFinishedDownloads are shared
 * with GenseeReplayTest, and the second builds on the first. Each test checks the screens and also
 * the DownloadInfo that DataSet keeps under "downback" and "gs-vod-0004".
 */
package com.obvanix.app.account.gensee;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownFloderActivity;
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.activity.vip.CourseActivity;
import com.obvanix.app.account.activity.vip.MyVipCourseActivity;
import com.obvanix.app.account.activity.vip.VipDownActivity;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendServer;

import static com.obvanix.app.account.gensee.Screens.clickItem;
import static com.obvanix.app.account.gensee.Screens.clickRow;
import static com.obvanix.app.account.gensee.Screens.shows;
import static com.obvanix.app.account.gensee.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Downloading a VIP course's recorded Gensee class, and the download screens. */
public class VipDownloadTest extends AppTestBase {

    /** Logs in as the student who bought the course (and signed its protocol before), opens its replay downloads. */
    static Activity openReplayDownloads() throws Exception {
        // The signature goes into the server data before login and before any screen is launched,
        // so every request the flow makes sees it.
        JsonObject signed = new JsonObject();
        signed.addProperty("id", "511:p1");
        signed.addProperty("user_id", "1001");
        signed.addProperty("protocol_id", "p1");
        BackendServer.data().getAsJsonArray("signatures").add(signed);
        login("13800000001", "123456");
        final Activity mine = launch(MyVipCourseActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(mine.getWindow().getDecorView(), "初级会计实务VIP");
            }
        });
        clickItem(mine, "初级会计实务VIP");
        Activity course = next(mine);
        assertTrue(course instanceof CourseActivity);
        // The header button is pressed with the replay tab selected, and the download screen that
        // opens is expected to list the recorded class.
        withText(course.findViewById(R.id.selectItems), "回放").performClick();
        course.getWindow().getDecorView().findViewById(R.id.tv_head_right).performClick();
        final Activity downloads = next(course);
        assertTrue(downloads instanceof VipDownActivity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(downloads.getWindow().getDecorView(), "VIP实务精讲 第4讲（回放）");
            }
        });
        // Robolectric does not run started services by itself. Without this step the rows could be
        // tapped but no download would advance.
        Screens.runDownloadService(downloads);
        return downloads;
    }

    /** Downloads the course's recorded class from its replay downloads, as the student does; returns that screen. */
    static Activity downloadTheRecordedClass() throws Exception {
        final Activity downloads = openReplayDownloads();
        clickRow(downloads, "VIP实务精讲 第4讲（回放）", R.id.fram_control);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(downloads.getWindow().getDecorView(), "已完成");
            }
        });
        return downloads;
    }

    /** Mine → downloads → replays → the course's folder: the finished downloads of the course. */
    static Activity openFinishedDownloads(String folder) throws Exception {
        // The folder screen is launched directly and its replay tab is chosen. The one-file label
        // must hold both for a course folder and for the downloading folder that the pause test
        // opens.
        final Activity folders = launch(DownFloderActivity.class);
        withText(folders.findViewById(R.id.selectItems), "回放").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(folders.getWindow().getDecorView(), folder);
            }
        });
        assertTrue(shows(folders.getWindow().getDecorView(), "1个文件"));
        clickRow(folders, folder, R.id.fram_control);
        Activity finished = next(folders);
        assertTrue(finished instanceof DownManageActivity);
        return finished;
    }

    @Test
    public void downloadARecordedClassAndFindItInTheDownloads() throws Exception {
        final Activity downloads = openReplayDownloads();
        // 156M is the size listed before anything is downloaded. The waits then see the
        // downloading label first and the completed label later.
        assertTrue(shows(downloads.getWindow().getDecorView(), "156M"));
        clickRow(downloads, "VIP实务精讲 第4讲（回放）", R.id.fram_control);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(downloads.getWindow().getDecorView(), "下载中");
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(downloads.getWindow().getDecorView(), "已完成");
            }
        });
        // After completion the stored record reads status 400 and progress 100, and its path names
        // a real file.
        DownloadInfo info = DataSet.getDownloadInfo("downback", "gs-vod-0004");
        assertEquals(400, info.status);
        assertEquals(100, info.progress);
        assertTrue(new File(info.filepath).isFile());

        Activity finished = openFinishedDownloads("初级会计实务VIP");
        assertTrue(shows(finished.getWindow().getDecorView(), "VIP实务精讲 第4讲（回放）"));
        assertTrue(shows(finished.getWindow().getDecorView(), "已完成"));
    }

    @Test
    public void pauseAndResumeADownloadInTheDownloadManager() throws Exception {
        final Activity downloads = openReplayDownloads();
        clickRow(downloads, "VIP实务精讲 第4讲（回放）", R.id.fram_control);
        // Here the folder of running downloads is opened, which leads to the same manager screen
        // while the download is still going.
        final Activity manager = openFinishedDownloads("正在下载");
        // This object is read again later, so the waits rely on the download code updating this
        // same DownloadInfo rather than storing a new one.
        final DownloadInfo info = DataSet.getDownloadInfo("downback", "gs-vod-0004");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(manager.getWindow().getDecorView(), "下载中");
            }
        });
        // Tapping the row toggles pausing, and both the manager and the course's download list
        // must then show the paused label.
        clickRow(manager, "VIP实务精讲 第4讲（回放）", R.id.tv_click);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(manager.getWindow().getDecorView(), "暂停中") && shows(downloads.getWindow().getDecorView(), "暂停中");
            }
        });
        int paused = info.progress;
        assertTrue(paused > 0 && paused < 100);
        assertEquals(300, info.status);
        // Waiting 600 ms and running the main looper gives a running download time to move.
        // Unchanged progress shows it has stopped.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        assertEquals(paused, info.progress);

        clickRow(manager, "VIP实务精讲 第4讲（回放）", R.id.tv_click);
        // A second tap resumes the download: status goes to 200 and progress passes the paused
        // value. The test expects 300 while paused and 400 when done.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.status == 200 && info.progress > paused;
            }
        });
        // The manager screen is expected to close itself once the download completes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return manager.isFinishing() && shows(downloads.getWindow().getDecorView(), "已完成");
            }
        });
        assertEquals(400, DataSet.getDownloadInfo("downback", "gs-vod-0004").status);
    }

    @Test
    public void deleteAFinishedDownload() throws Exception {
        downloadTheRecordedClass();
        File file = new File(DataSet.getDownloadInfo("downback", "gs-vod-0004").filepath);
        final Activity finished = openFinishedDownloads("初级会计实务VIP");
        // The header button switches to selecting. Tapping the row selects it, and the delete
        // button then shows the count of selected items.
        finished.getWindow().getDecorView().findViewById(R.id.tv_head_right).performClick();
        clickRow(finished, "VIP实务精讲 第4讲（回放）", R.id.fram_control);
        assertEquals("删除 (1)", text(finished, R.id.btn_all_del));
        click(finished, R.id.btn_all_del);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return finished.isFinishing();
            }
        });
        // Deleting must remove the stored record and the file on disk. With its only item gone,
        // the download folder list must also be empty.
        assertNull(DataSet.getDownloadInfo("downback", "gs-vod-0004"));
        assertFalse(file.exists());
        assertTrue(DataSet.getFloderList("downback").isEmpty());
    }
}

/*
 * Runs chapter video downloads as a service driven by DownEvent messages on EventBus and by status
 * callbacks from each Downloader. Records are kept in DataSet under "downchapter", and
 * listDownloaders maps a video id to its Downloader. A video is started or resumed only while
 * DataSet reports fewer than three downloading; otherwise download() stores the record as status
 * 100. When a download finishes, pauses or is cancelled, the next record from getNextDownloadInfo
 * goes through download(). Progress and status changes are written to DataSet and announced with
 * DownEvent posts carrying event 3 or 4.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.util.MediaUtil;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadNewService extends Service implements DownloadListener {
    /**
     * This status is written when a Downloader is started or resumed. The other codes used here
     * are 100 (over the limit), 200, 300 (written by pauseDownloader) and 400 (finish).
     */
    private static final int START = 500;
    /**
     * Entries are removed on finish and on the cancel callback but not on pause, so download() can
     * resume a paused video's existing Downloader.
     */
    private HashMap<String, Downloader> listDownloaders;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listDownloaders = new HashMap<>();
        // Registration lets onEventMainThread receive DownEvents; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void updateStatus(String videoId, int status) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("downchapter", videoId);
        if (downloadInfo != null) {
            downloadInfo.status = status;
            // When a record reaches 400 with no size stored yet, the length of its .pcm file is
            // stored instead.
            if (downloadInfo.status == 400 && downloadInfo.maxDuration == 0) {
                File file = MediaUtil.createFile(downloadInfo.videoId, ".pcm");
                if (file != null)
                    downloadInfo.maxDuration = file.length();
            }
            DataSet.updateDownloadInfo("downchapter", downloadInfo);
        }
    }

    public void refresh() {
        EventBus.getDefault().post(new DownEvent("downchapter", "", 3));
    }

    private void updateProgress(String videoId, int progress) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("downchapter", videoId);
        // It writes and posts only when the whole percentage changes, so repeated callbacks at the
        // same percent cost nothing. A record must exist for videoId.
        if (progress != downloadInfo.progress) {
            downloadInfo.progress = progress;
            DataSet.updateDownloadInfo("downchapter", downloadInfo);
            EventBus.getDefault().post(new DownEvent("downchapter", "", 4));
        }
    }

    @Override
    public void handleProcess(long start, long end, String videoId) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("downchapter", videoId);
        if (downloadInfo != null) {
            // The end value from the first callback is kept as the total size.
            if (downloadInfo.maxDuration == 0) {
                downloadInfo.maxDuration = end;
                DataSet.updateDownloadInfo("downchapter", downloadInfo);
            }
            // Multiplying before dividing keeps precision. For example, start 2,500,000 of end
            // 10,000,000 gives 250,000,000 / 10,000,000 = 25.
            long l = 100 * start / end;
            updateProgress(videoId, (int) l);
            // A record marked 300 may still report progress; pausing the Downloader here makes it
            // follow the stored state.
            if (downloadInfo.status == 300) {
                if (listDownloaders.containsKey(videoId)) {
                    listDownloaders.get(videoId).pause();
                }
            }
        }
    }

    @Override
    public void handleException(DreamwinException exception, int status) {
    }

    @Override
    public void handleStatus(String videoId, int status) {
        // 200 reconciles the running download with its record, 300 moves on to the next record,
        // and 400 completes it; other codes are ignored.
        switch (status) {
            case 200:
                handlerDownload(videoId);
                break;
            case 300:
                handlePause();
                break;
            case 400:
                handleFinish(videoId);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(DownEvent downEvent) {
        // downclose stops the service only when no Downloader is tracked, so active downloads keep
        // it running.
        if (TextUtils.equals(downEvent.type, "downclose")) {
            if (listDownloaders.size() == 0)
                stopSelf();
        } else if (TextUtils.equals(downEvent.type, "downchapter")) {
            // Event 0 adds, 1 pauses and 2 cancels. For event 0, a list takes the batch path;
            // otherwise the single downloadInfo goes to download().
            if (downEvent.event == 2) {
                cancelDownloader(downEvent.videoId);
            } else if (downEvent.event == 1) {
                pauseDownloader(downEvent.videoId);
            } else if (downEvent.event == 0) {
                if (downEvent.downloadInfoList != null)
                    addDownloader(downEvent.downloadInfoList);
                else
                    download(downEvent.downloadInfo);
            }
        }
    }

    private void cancelDownloader(String videoId) {
        // The record is removed before cancelling, and the partial .pcm file is deleted
        // afterwards.
        DataSet.removeDownloadInfo("downchapter", videoId);
        if (listDownloaders.containsKey(videoId))
            listDownloaders.get(videoId).cancel();
        File file = MediaUtil.createFile(videoId, ".pcm");
        if (file != null)
            file.delete();
        EventBus.getDefault().post(new DownEvent("downchapter", "", 3));
    }

    public void addDownloader(List<DownloadInfo> downloadInfos) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            // The limit is read from DataSet for each item. Items over the limit are still stored,
            // but they get no Downloader and keep their incoming status.
            if (getDownloadNumber("downchapter") < 3) {
                downloadInfo.status = START;
                Downloader downloader = new Downloader(MediaUtil.createFile(downloadInfo.videoId, ".pcm"), downloadInfo.videoId, "CC_USER_ID_PLACEHOLDER", "CC_API_KEY_PLACEHOLDER");
                downloader.setDownloadListener(this);
                downloader.start();
                listDownloaders.put(downloadInfo.videoId, downloader);
            }
            DataSet.addDownloadInfo("downchapter", downloadInfo);
        }
        refresh();
    }

    public void pauseDownloader(String videoId) {
        updateStatus(videoId, 300);
        if (listDownloaders.containsKey(videoId))
            listDownloaders.get(videoId).pause();
        refresh();
    }

    private void handlerDownload(String videoId) {
        DownloadInfo downloadInfo = DataSet.getDownloadInfo("downchapter", videoId);
        // No record means the video was cancelled, so its Downloader is cancelled too. A stored
        // 300 means a pause was requested, so it pauses. Otherwise the record becomes 200.
        if (downloadInfo == null && listDownloaders.containsKey(videoId)) {
            listDownloaders.get(videoId).cancel();
        } else if (downloadInfo != null && downloadInfo.status == 300 && listDownloaders.containsKey(videoId)) {
            listDownloaders.get(videoId).pause();
        } else {
            updateStatus(videoId, 200);
        }
    }

    private void handleFinish(String videoId) {
        listDownloaders.remove(videoId);
        // The finished record is marked 400 before the next record is picked, and DataSet is saved
        // last.
        updateStatus(videoId, 400);
        download(DataSet.getNextDownloadInfo("downchapter"));
        DataSet.saveData();//下载流程结束后同步数据
    }

    /**
     * This method is reached both from EventBus events and from Downloader callbacks, and it is
     * synchronized on the service. A null record only posts a refresh.
     */
    private synchronized void download(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            refresh();
        } else {
            if (getDownloadNumber("downchapter") < 3) {
                downloadInfo.status = START;
                // An existing entry is resumed rather than a second Downloader being created for
                // the same file.
                if (listDownloaders.containsKey(downloadInfo.videoId))
                    listDownloaders.get(downloadInfo.videoId).resume();
                else {
                    Downloader downloader = new Downloader(MediaUtil.createFile(downloadInfo.videoId, ".pcm"), downloadInfo.videoId, "CC_USER_ID_PLACEHOLDER", "CC_API_KEY_PLACEHOLDER");
                    downloader.setDownloadListener(this);
                    downloader.start();
                    listDownloaders.put(downloadInfo.videoId, downloader);
                }
            } else {
                // Over the limit, the record is stored as 100 and is not started.
                downloadInfo.status = 100;
            }
            updateStatus(downloadInfo.videoId, downloadInfo.status);
            refresh();
        }
    }

    private void handlePause() {
        // A pause lets the next stored record go through download().
        download(DataSet.getNextDownloadInfo("downchapter"));

    }

    @Override
    public void handleCancel(String videoId) {
        listDownloaders.remove(videoId);
        download(DataSet.getNextDownloadInfo("downchapter"));
    }

    /**
     * The count comes from the stored records, not from listDownloaders.
     */
    public int getDownloadNumber(String type) {
        return DataSet.getDownloadingNumber(type);
    }
}

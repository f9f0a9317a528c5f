/*
 * Runs as a background service that takes add, pause and delete requests for videos as EventBus
 * DownEvents and hands each one to one of two downloaders. Entries whose stored or supplied
 * source_type is 3 go through the Gensee VodSite and VodDownLoader pair, and all others become
 * FinalHttp transfers of an .mp4 under ObvaNix/BetterRetry on external storage. Each entry lives
 * in DataSet under "downback", and every status or progress change is written back there and
 * announced with a new DownEvent (3 for status, 4 for progress). HTTP handlers sit in
 * listDownloaders keyed by videoId, a new one starts only while fewer than three are held, and
 * each finished or failed transfer pulls the next entry from DataSet.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.DownListener;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载服务
 */
public class DownloadVipService extends Service implements DownListener, VodDownLoader.OnDownloadListener {

    /**
     * Running HTTP transfers keyed by videoId, with HttpHandler<File> values, which is why pause
     * and cancel check instanceof before casting; its size limits new transfers and decides
     * whether the service may stop.
     */
    private HashMap<String, Object> listDownloaders;
    /**
     * Overwritten on each Gensee add, so it holds only the most recently created site.
     */
    private VodSite vodSite;
    /**
     * Created once in onCreate with this service as its listener, so Gensee progress comes back
     * through the onDL callbacks below.
     */
    private VodDownLoader vodDownloader;


    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered; work arrives as EventBus events instead.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets onEventMainThread receive DownEvents as soon as the service
        // exists; onDestroy unregisters.
        EventBus.getDefault().register(this);
        this.listDownloaders = new HashMap<>();
        // The directory is created up front because its absolute path is handed to the Gensee
        // downloader.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/ObvaNix/gensee/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        vodDownloader = VodDownLoader.instance(BaseApplication.getInstance(), this, dir.getAbsolutePath());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        listDownloaders.clear();
    }

    @Subscribe
    public void onEventMainThread(DownEvent event) {

        // A closing download screen stops the service only when neither path has work: no HTTP
        // handler in the map and an empty Gensee download list.
        if (TextUtils.equals(event.type, "downclose")) { //下载页面关闭
            if (listDownloaders.size() == 0 && vodDownloader.getDownloadList().size() == 0) {
                this.stopSelf();
            }
        } else if (TextUtils.equals(event.type, "downback")) {
            // Event 2 deletes; the stored entry picks the path, so a missing entry falls to the
            // HTTP branch, which cancels the handler, drops the entry and deletes the .mp4 if
            // present.
            if (event.event == 2) { //删除
                DownloadInfo info = DataSet.getDownloadInfo("downback", event.videoId);
                if (info != null && info.source_type == 3) {
                    cancelDownlaoderGensee(event.videoId);
                    DataSet.removeDownloadInfo(event.type, event.videoId);
                } else {
                    this.cancelDownlaoder(event.videoId);
                    DataSet.removeDownloadInfo(event.type, event.videoId);
                    File mp4file = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/BetterRetry/");
                    File videoFile = new File(mp4file, event.videoId + ".mp4");
                    if (videoFile != null && videoFile.exists()) {
                        videoFile.delete();
                    }
                }
            } else if (event.event == 1) { //暂停
                // Event 1 pauses; as with delete, the stored entry's source_type, not the event,
                // picks Gensee or HTTP.
                DownloadInfo info = DataSet.getDownloadInfo("downback", event.videoId);
                if (info != null && info.source_type == 3) {
                    pauseDownloaderGensee(info);
                } else {
                    this.pauseDownloader(event.videoId);
                }
            } else if (event.event == 0) { //添加
                // Event 0 adds; here the event carries the DownloadInfo itself, and a null one
                // goes to addDownloader.
                if (event.downloadInfo != null && event.downloadInfo.source_type == 3) {
                    addDownloaderGensee(event.downloadInfo);
                } else {
                    addDownloader(event.downloadInfo);
                }
            }
        }
    }

    /**
     * 暂停Gensee下载
     *
     * @param info
     */
    private void pauseDownloaderGensee(DownloadInfo info) {

        // Re-reads the stored entry for its vodid, which onVodObject sets; the status then becomes
        // 300, the same value an HTTP pause writes.
        DownloadInfo info1 = DataSet.getDownloadInfo("downback", info.videoId);
        vodDownloader.stop(info1.vodid);
        updateStatus(info.videoId, 300);

    }

    /**
     * 开始Gensee下载
     *
     * @param info
     */
    private void addDownloaderGensee(final DownloadInfo info) {

        // Looks up the recorded vod by room number and password; the resulting id reaches
        // onVodObject, which starts the real download.
        vodSite = new VodSite(BaseApplication.getInstance());
        InitParam param = getInitParams(info.back_room_number, info.back_vod_pwd);
        vodSite.getVodObject(param);
        vodSite.setVodListener(new VodSite.OnVodListener() {

            @Override
            public void onVodErr(int errorcode) {
                // 获取VodObject错误
            }

            @Override
            public void onVodObject(String vodId) {
                // After the download starts, the vod id is stored on the entry with status 100 so
                // the onDL callbacks, which report by vod id, can find it through
                // getDownloadInfoByVodId.
                vodDownloader.download(vodId);
                info.status = 100;
                info.vodid = vodId;
                DataSet.addDownloadInfo("downback", info);
                EventBus.getDefault().post(new DownEvent("downback", "", 3));
                Log.e("GenseeDown", "onVodObject : " + vodId);
            }

            @Override
            public void onVodDetail(VodObject vodObject) {
                Log.e("vod", vodObject.toString());
                // 获取到回放的详细
            }

            @Override
            public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
            }

            @Override
            public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
            }

        });
    }

    /**
     * Only the room number and vod password vary per entry; the domain, login, nickname and
     * ST_CASTLINE service type are fixed here.
     */
    protected InitParam getInitParams(String backroom_number, String room_vod_password) {
        InitParam param = new InitParam();
        param.setDomain("vod.example");
        // 点播编号
        param.setNumber(backroom_number);
        param.setLoginAccount("account");
        param.setLoginPwd("pwd");
        // 点播密码
        param.setVodPwd(room_vod_password);
        param.setNickName("nickname");
        param.setServiceType(ServiceType.ST_CASTLINE);
        return param;
    }

    /**
     * 根据videoId添加下载
     */
    @Override
    public void addDownloader(final DownloadInfo info) {

        // The same ObvaNix/BetterRetry/<videoId>.mp4 path is rebuilt when a delete event removes
        // the file.
        File mp4file = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/BetterRetry/");
        if (!mp4file.exists()) {
            mp4file.mkdirs();
        }
        final File videoFile = new File(mp4file, info.videoId + ".mp4");

        final String videoId = info.videoId;
        // The entry is saved with status 100 and announced before the capacity check, so a request
        // made while three transfers run is recorded but not started here.
        info.status = 100;
        DataSet.addDownloadInfo("downback", info);
        EventBus.getDefault().post(new DownEvent("downback", "", 3));
        if (listDownloaders.size() < 3) {
            // A videoId already in the map is not started a second time.
            if (listDownloaders.containsKey(info.videoId)) {
                return;
            }
            FinalHttp fh = new FinalHttp();
            // The source URL is the video_host string resource followed by <videoId>.mp4.
            String mDataSource = getString(R.string.video_host) + info.videoId + ".mp4";
            HttpHandler<File> handler = fh.download(mDataSource, videoFile.getAbsolutePath(), true, new AjaxCallBack<File>() {

                @Override
                public void onSuccess(File t) {
                    // On success the entry gets 400, its handler leaves the map, and the next
                    // entry DataSet offers is started to refill the freed slot before the data is
                    // saved.
                    updateStatus(info.videoId, 400);
                    if (listDownloaders.containsKey(info.videoId)) {
                        listDownloaders.remove(info.videoId);
                    }
                    DownloadInfo in = DataSet.getNextDownloadInfo("downback");
                    if (in != null) {
                        addDownloader(in);
                    }
                     DataSet.saveData();
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {

                    // Failure writes 300, the same as a pause, frees the slot and starts the next
                    // entry, so one bad file does not stall the queue.
                    updateStatus(info.videoId, 300);
                    if (listDownloaders.containsKey(info.videoId)) {
                        listDownloaders.remove(info.videoId);
                    }
                    DownloadInfo in = DataSet.getNextDownloadInfo("downback");
                    if (in != null) {
                        addDownloader(in);
                        DataSet.saveData();
                    }

                    DataSet.saveData();
                    super.onFailure(t, strMsg);
                }

                @Override
                public void onLoading(long count, long current) {
                    // The percent is computed in long before the int cast, e.g. current 50 of
                    // count 200 gives 25; updateProgress skips the write when the percent is
                    // unchanged.
                    updateProgress(info.videoId, (int) (current * 100 / count), count);
                    // Reads the status on the info object this callback captured; once that object
                    // shows 300, the handler held for this videoId is stopped.
                    if (info.status == 300) { //点了暂停以后会到这里来
                        HttpHandler<File> curhandler = (HttpHandler<File>) listDownloaders.get(info.videoId);
                        if (curhandler != null) {
                            curhandler.stop();
                        }
                    }
                    super.onLoading(count, current);
                }

                @Override
                public void onStart() {
                    updateStatus(info.videoId, 200);
                    super.onStart();
                }
            });
            // The handler goes into the map after download returns, under the same videoId the
            // callbacks later remove.
            listDownloaders.put(videoId, handler);

        }
    }

    /***
     * 更新下载的进度
     *
     * @param videoId
     * @param progress
     */
    private void updateProgress(String videoId, int progress, long max) {
        // Returning early when the entry is gone or the percent is unchanged means at most one
        // store and one event 4 per whole percent.
        DownloadInfo info = DataSet.getDownloadInfo("downback", videoId);
        if (info == null) {
            return;
        }
        if (progress == info.progress) {
            return;
        }
        // maxDuration keeps the first non-zero total it sees; the Gensee path passes 0, which
        // leaves it as it is.
        if (info.maxDuration == 0) {
            info.maxDuration = max;
        }
        info.progress = progress;
        DataSet.updateDownloadInfo("downback", info);
        EventBus.getDefault().post(new DownEvent("downback", "", 4));
    }

    /**
     * 更新状态
     *
     * @param videoId
     */
    private void updateStatus(String videoId, int status) {
        // Unknown ids are ignored; otherwise the status is stored and event 3 tells listeners to
        // refresh.
        DownloadInfo info = DataSet.getDownloadInfo("downback", videoId);
        if (info != null) {
            info.status = status;
            DataSet.updateDownloadInfo("downback", info);
            EventBus.getDefault().post(new DownEvent("downback", "", 3));
        }
    }

    /**
     * 停止当前任务
     *
     * @param videoId
     */
    @Override
    public void pauseDownloader(String videoId) {
        // The status is written even when no handler is held, e.g. for an entry still waiting for
        // a free slot.
        updateStatus(videoId, 300);
        if (listDownloaders.containsKey(videoId) && listDownloaders.get(videoId) instanceof HttpHandler) {
            HttpHandler<File> handler = (HttpHandler<File>) listDownloaders.get(videoId);
            handler.stop();
            listDownloaders.remove(videoId);
        }
    }

    /**
     * 取消当前任务
     *
     * @param videoId
     */
    public void cancelDownlaoder(String videoId) {
        updateStatus(videoId, 300);
        if (listDownloaders.containsKey(videoId) && listDownloaders.get(videoId) instanceof HttpHandler) {
            HttpHandler<File> handler = (HttpHandler<File>) listDownloaders.get(videoId);
            // cancel(true) is used here instead of stop(); the event handler deletes the file
            // itself afterwards.
            handler.cancel(true);
            listDownloaders.remove(videoId);
        }
    }

    /**
     * 取消当前任务
     *
     * @param videoId
     */
    public void cancelDownlaoderGensee(String videoId) {
        // Status 300 is written before the lookup; the Gensee delete is addressed by the stored
        // vodid.
        updateStatus(videoId, 300);
        DownloadInfo info = DataSet.getDownloadInfo("downback", videoId);
        if (info == null) {
            Log.e("GenseeDown", "没有找到");
            return;
        }
        vodDownloader.delete(info.vodid);
    }


    @Override
    public void onDLFinish(String s, String s1) {
        Log.e("GenseeDown", "onDLFinish : " + s + "    s1=" + s1);
        // Gensee reports by vod id, so the entry is found through it; s1 is kept as filepath
        // before status 400 is set and the data saved.
        DownloadInfo info = DataSet.getDownloadInfoByVodId("downback", s);
        if (info == null) {
            Log.e("GenseeDown", "没有找到");
            return;
        }
        info.filepath = s1;
        updateStatus(info.videoId, 400);
         DataSet.saveData();
    }

    @Override
    public void onDLPrepare(String s) {
        Log.e("GenseeDown", "onDLPrepare : " + s);
    }

    @Override
    public void onDLPosition(String s, int i) {
        Log.e("GenseeDown", "onDLPosition : " + s + "   i = " + i);
        DownloadInfo info = DataSet.getDownloadInfoByVodId("downback", s);
        if (info == null) {
            Log.e("GenseeDown", "没有找到");
            return;
        }
        // i is stored as the progress value with a max of 0, so maxDuration is left as it is.
        updateProgress(info.videoId, i, 0);
    }

    @Override
    public void onDLStart(String s) {
        Log.e("GenseeDown", "onDLStart : " + s);
        DownloadInfo info = DataSet.getDownloadInfoByVodId("downback", s);
        if (info == null) {
            Log.e("GenseeDown", "没有找到");
            return;
        }
        // Status 200 here matches what onStart writes on the HTTP path.
        updateStatus(info.videoId, 200);
    }

    @Override
    public void onDLStop(String s) {
        // Stop is only logged; the entry's status stays as pause or cancel left it.
        Log.e("GenseeDown", "onDLStop : " + s);
    }

    @Override
    public void onDLError(String s, int i) {
        // Errors are only logged, so the entry keeps its last status.
        Log.e("GenseeDown", "onDLError : " + s);
    }
}

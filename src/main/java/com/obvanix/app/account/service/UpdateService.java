/*
 * Downloads an APK from the intent's url extra into the app's external downloads folder on a
 * background thread, then opens the system installer for the file. The file name joins the string
 * resource named by titleId with version_code. BaseApplication.bUpgradeService is true while a
 * download runs and is reset when the thread ends, whether it succeeded or failed.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.obvanix.app.account.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（intent: url, version_code, titleId），下载完成后打开安装界面
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                getString(intent.getIntExtra("titleId", 0)) + "_" + intent.getStringExtra("version_code") + ".apk");
        BaseApplication.bUpgradeService = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, apk);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partly written file is removed so no broken package is left behind.
                    apk.delete();
                }
                BaseApplication.bUpgradeService = false;
                // stopSelf with this startId stops the service only if no newer start request has
                // arrived in the meantime.
                stopSelf(startId);
            }
        }).start();
        // Not sticky: if the process is killed, the service is not restarted and the download is
        // not retried.
        return START_NOT_STICKY;
    }

    private void download(String url, File file) throws Exception {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        int code = conn.getResponseCode();
        // Any status other than 200 counts as a failure; the exception sends run() to the branch
        // that deletes the file.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("download failed: " + code);
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
        conn.disconnect();
    }
}

// Stand-in for Gensee's VodDownLoader (vendor SDK, not served): fetches nothing from Gensee; keeps its task list and, on the main thread, reports prepare, start, 100% and finish (path <dir>/<vodId>) for each task not stopped or deleted first.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {
    public interface OnDownloadListener {
        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int percent);

        void onDLFinish(String vodId, String path);

        void onDLStop(String vodId);

        void onDLError(String vodId, int errCode);
    }

    private static VodDownLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> downloads = new ArrayList<>();
    private OnDownloadListener listener;
    private String dir;

    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        instance.listener = listener;
        instance.dir = dir;
        return instance;
    }

    public List<String> getDownloadList() {
        return downloads;
    }

    public void download(final String vodId) {
        if (!downloads.contains(vodId)) {
            downloads.add(vodId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloads.contains(vodId)) {
                    listener.onDLPrepare(vodId);
                    listener.onDLStart(vodId);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloads.remove(vodId)) {
                    listener.onDLPosition(vodId, 100);
                    listener.onDLFinish(vodId, new File(dir, vodId).getAbsolutePath());
                }
            }
        });
    }

    public void stop(final String vodId) {
        if (downloads.remove(vodId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDLStop(vodId);
                }
            });
        }
    }

    public void delete(String vodId) {
        downloads.remove(vodId);
    }
}

// Stand-in for Gensee's VodDownLoader (vendor SDK, not served): fetches nothing from Gensee; downloads its tasks one at a time, each in twenty 5% steps 200 ms apart, reporting prepare, start, each percent and finish (an empty file <dir>/<vodId>) on the main thread; stop pauses a task (downloading it again resumes where it stopped), delete drops it and its file.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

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
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "VodDownLoader");
            t.setDaemon(true);
            return t;
        }
    });
    private final List<String> downloads = new ArrayList<>();
    private final Map<String, Integer> percents = new HashMap<>();
    private final List<String> started = new ArrayList<>();
    private boolean ticking;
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
        if (downloads.contains(vodId)) {
            return;
        }
        downloads.add(vodId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDLPrepare(vodId);
            }
        });
        tick();
    }

    private void tick() {
        if (ticking || downloads.isEmpty()) {
            return;
        }
        ticking = true;
        clock.schedule(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        step();
                    }
                });
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    // main thread: the first task in the list gets 5% further
    private void step() {
        ticking = false;
        if (downloads.isEmpty()) {
            return;
        }
        String vodId = downloads.get(0);
        if (!started.contains(vodId)) {
            started.add(vodId);
            listener.onDLStart(vodId);
        }
        int percent = (percents.containsKey(vodId) ? percents.get(vodId) : 0) + 5;
        percents.put(vodId, percent);
        listener.onDLPosition(vodId, percent);
        if (percent >= 100) {
            downloads.remove(vodId);
            started.remove(vodId);
            percents.remove(vodId);
            File file = new File(dir, vodId);
            try {
                file.createNewFile();
                listener.onDLFinish(vodId, file.getAbsolutePath());
            } catch (IOException e) {
                listener.onDLError(vodId, 1);
            }
        }
        tick();
    }

    public void stop(final String vodId) {
        if (downloads.remove(vodId)) {
            started.remove(vodId);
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
        started.remove(vodId);
        percents.remove(vodId);
        new File(dir, vodId).delete();
    }
}

// Stand-in for afinal's HttpHandler (not served): downloads a URL into a file over HttpURLConnection on its own thread (resuming with a Range request when asked), posting the callbacks to the main thread; stop()/cancel() end it without further callbacks.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final File mTarget;
    private final boolean mResume;
    private final AjaxCallBack<T> mCallBack;
    private final Thread mThread = new Thread(this, "afinal-download");
    private volatile boolean mStopped;

    public HttpHandler(String url, File target, boolean resume, AjaxCallBack<T> callBack) {
        mUrl = url;
        mTarget = target;
        mResume = resume;
        mCallBack = callBack;
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onStart();
            }
        });
        mThread.start();
    }

    public void stop() {
        mStopped = true;
    }

    /**
     * This always returns true and only sets the stop flag, interrupting the thread when asked.
     * The AsyncTask cancel that afinal's handler inherits returns false when the task can no
     * longer be cancelled, for instance once it has finished.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mStopped = true;
        if (mayInterruptIfRunning) {
            mThread.interrupt();
        }
        return true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            long have = mResume && mTarget.exists() ? mTarget.length() : 0;
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            // A 416 answer ends here with onSuccess. afinal's own handler reports a status of 300
            // or above, 416 included, through onFailure, and for a resumed download it adds a hint
            // that the file may already be complete.
            if (code == 416) { // the file is already whole
                success();
                return;
            }
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? have : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;
            long lastReport = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(mTarget, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!mStopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (mCallBack.mProgress && (now - lastReport >= mCallBack.mRate || current == total)) {
                        lastReport = now;
                        loading(total < 0 ? current : total, current);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!mStopped) {
                success();
            }
        } catch (final IOException e) {
            if (!mStopped) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onFailure(e, e.getMessage());
                    }
                });
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void loading(final long count, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLoading(count, current);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void success() {
        post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onSuccess((T) mTarget);
            }
        });
    }

    private void post(Runnable callback) {
        mMainHandler.post(callback);
    }
}

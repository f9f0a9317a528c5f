// Stand-in for afinal's AjaxCallBack (not served): the download callbacks (called on the main thread) and the progress switch/rate that paces onLoading.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
    boolean mProgress = true;
    int mRate = 1000;

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        mProgress = progress;
        mRate = rate;
        return this;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}

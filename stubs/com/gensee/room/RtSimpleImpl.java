// Stand-in for Gensee's RtSimpleImpl (vendor SDK, not served): joinWithParam joins at once (onRoomJoin with the user the join parameter names, onJoin(true), onVideoStart) on the main thread; leave ends the video. Draws into no view.
package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public abstract class RtSimpleImpl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RtSdk rtSdk = new RtSdk();
    private boolean joined;
    private boolean videoOn;

    public abstract Context onGetContext();

    public void onJoin(boolean ret) {
    }

    public void onRoomJoin(int confStatus, UserInfo self, boolean isNeedDlClientSvr) {
    }

    public void onRoomPublish(State newState) {
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setVideoView(GSVideoView videoView) {
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void joinWithParam(String domain, String joinParam) {
        Uri uri = Uri.parse("gensee://join?" + joinParam);
        String uid = uri.getQueryParameter("uid");
        final UserInfo self = new UserInfo(uid == null ? 0 : Long.parseLong(uid), uri.getQueryParameter("nickname"));
        joined = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!joined) {
                    return;
                }
                onRoomJoin(0, self, false);
                onJoin(true);
                videoOn = true;
                onVideoStart();
            }
        });
    }

    public void leave(boolean release) {
        joined = false;
        if (videoOn) {
            videoOn = false;
            onVideoEnd();
        }
    }
}

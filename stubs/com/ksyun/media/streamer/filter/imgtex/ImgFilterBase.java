// Stand-in for KSY's ImgFilterBase (vendor SDK, not served): holds the filter error listener interface.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase extends ImgTexFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }
}

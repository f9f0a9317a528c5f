// Stand-in for KSY's filter manager (vendor SDK, not served): filters no image, so takes the filter choice and reports no error.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    public void setFilter(GLRender render, int filter) {
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
    }
}

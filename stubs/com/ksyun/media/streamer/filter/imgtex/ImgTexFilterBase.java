// Stand-in for KSY's ImgTexFilterBase (vendor SDK, not served): the filter type named in filter error callbacks.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgTexFilterBase {
}

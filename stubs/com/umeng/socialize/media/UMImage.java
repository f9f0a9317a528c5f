// Stand-in for Umeng's UMImage (vendor SDK, not served): a share image given by url or bitmap; loads nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}

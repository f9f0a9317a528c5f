/*
 * A plain ViewPager subclass for the course-picking gallery; it adds nothing beyond the two
 * standard constructors.
 */
package com.obvanix.app.account.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// 课程选择画廊的 ViewPager
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

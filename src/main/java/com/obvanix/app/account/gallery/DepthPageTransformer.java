/*
 * Squeezes each ViewPager page vertically by its distance from the centered slot: full height at
 * the center, falling linearly to MIN_SCALE at one page away and held there beyond.
 */
package com.obvanix.app.account.gallery;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {

        if (position < -1) { // [-Infinity,-1)
            view.setScaleY(MIN_SCALE);
        } else if (position == 0) {
            view.setScaleY(1);
        } else if (position <= 1) { // (-1,1]
            // At position 0.5 this gives 0.8 + 0.2 * 0.5 = 0.9; at -1 or 1 it gives 0.8, matching
            // the outer branches.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            view.setScaleY(MIN_SCALE);
        }
    }
}

/*
 * Binds GuidePageActivity's pager and three indicator images from its layout in bind and clears
 * them in unbind, each view being required to exist.
 */
package com.obvanix.app.account.activity.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class GuidePageActivity$$ViewBinder<T extends GuidePageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The ID viewPager lands in mBannerPager; a missing ID or a view of the wrong type throws,
        // naming the field.
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mBannerPager'");
        target.mBannerPager = finder.castView(view, R.id.viewPager, "field 'mBannerPager'");
        view = finder.findRequiredView(source, R.id.iv_point1, "field 'iv_point1'");
        target.iv_point1 = finder.castView(view, R.id.iv_point1, "field 'iv_point1'");
        view = finder.findRequiredView(source, R.id.iv_point2, "field 'iv_point2'");
        target.iv_point2 = finder.castView(view, R.id.iv_point2, "field 'iv_point2'");
        view = finder.findRequiredView(source, R.id.iv_point3, "field 'iv_point3'");
        target.iv_point3 = finder.castView(view, R.id.iv_point3, "field 'iv_point3'");
    }

    /**
     * Sets all four fields to null, the same set bind filled, so later reads give null.
     */
    @Override
    public void unbind(T target) {
        target.mBannerPager = null;
        target.iv_point1 = null;
        target.iv_point2 = null;
        target.iv_point3 = null;
    }
}

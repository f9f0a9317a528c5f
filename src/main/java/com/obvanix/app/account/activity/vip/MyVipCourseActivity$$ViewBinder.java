/*
 * Wires MyVipCourseActivity's tab strip, pager, selector icon and selector view from the layout by
 * id, and routes taps on the selector icon to the activity's onClick. bind must run after the
 * content view is set: findRequiredView throws with the quoted field description when an id is
 * missing. unbind nulls the same four fields, so the activity drops its view references.
 */
package com.obvanix.app.account.activity.vip;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class MyVipCourseActivity$$ViewBinder<T extends MyVipCourseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvEdit' and method 'onClick'");
        target.mIvEdit = finder.castView(view, R.id.iv_select, "field 'mIvEdit'");
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
        target.mViewSelect = view;
    }

    @Override
    public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mIvEdit = null;
        target.mViewSelect = null;
    }
}

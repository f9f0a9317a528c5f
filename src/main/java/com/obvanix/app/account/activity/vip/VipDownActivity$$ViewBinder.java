/*
 * Binds VipDownActivity's item selector, pager, storage text, edit button and storage progress bar
 * from the layout by id, casting each view to its field type. findRequiredView throws with the
 * quoted field description if an id is absent, so bind must run after setContentView. No click
 * listeners are attached here, because the activity wires the button itself. unbind nulls the same
 * five fields.
 */
package com.obvanix.app.account.activity.vip;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class VipDownActivity$$ViewBinder<T extends VipDownActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
        // The explicit type argument sets the cast target; if the view has a different class,
        // castView fails and reports the field description.
        target.mSelectItems = finder.<SelectItemsView>castView(view, R.id.selectItems, "field 'mSelectItems'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
        target.mTvSize = finder.<TextView>castView(view, R.id.tv_size, "field 'mTvSize'");
        view = finder.findRequiredView(source, R.id.btn_bianji, "field 'mBtnBianji'");
        target.mBtnBianji = finder.<Button>castView(view, R.id.btn_bianji, "field 'mBtnBianji'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = finder.<ProgressBar>castView(view, R.id.progress, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mSelectItems = null;
        target.mViewPager = null;
        target.mTvSize = null;
        target.mBtnBianji = null;
        target.mProgressBar = null;
    }
}

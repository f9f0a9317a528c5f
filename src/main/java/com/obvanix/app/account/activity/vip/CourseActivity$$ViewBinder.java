/*
 * Connects a CourseActivity to its layout: bind finds the pager and the selector by id, casts each
 * into its target field, and fails with the quoted field name if a view is missing; unbind clears
 * both fields so the activity stops holding those views.
 */
package com.obvanix.app.account.activity.vip;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class CourseActivity$$ViewBinder<T extends com.obvanix.app.account.activity.vip.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mSelectItems = null;
  }
}

/*
 * Binds MyLiveActivity's three view fields by looking up each id in the source, casting it to the
 * field's type and assigning it. unbind sets them back to null. The quoted strings name the field
 * for error messages when a lookup or cast fails.
 */
package com.obvanix.app.account.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class MyLiveActivity$$ViewBinder<T extends com.obvanix.app.account.activity.mine.MyLiveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids makes ButterKnife throw during
   * binding instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItemView'");
    target.mSelectItemView = finder.castView(view, R.id.selectItems, "field 'mSelectItemView'");
    view = finder.findRequiredView(source, R.id.view_play, "field 'mViewPlay'");
    target.mViewPlay = finder.castView(view, R.id.view_play, "field 'mViewPlay'");
  }

  /**
   * Nulling the fields drops the activity's references to the views, so any use of them after
   * unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mSelectItemView = null;
    target.mViewPlay = null;
  }
}

/*
 * Fills the five view fields of a ChapterDownActivity from its layout and clears them again. Each
 * field gets a pair of calls in bind: findRequiredView looks up the id under source, then castView
 * converts the view to the field's type. The quoted field description names the field in the error
 * ButterKnife raises when the view is missing or has the wrong type.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class ChapterDownActivity$$ViewBinder<T extends ChapterDownActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of the pairs does not matter, since each field depends only on its own id; a field
   * added to the activity needs a pair here and a matching line in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = (SelectItemsView) finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'mTvSize'");
    view = (View) finder.findRequiredView(source, R.id.btn_bianji, "field 'mBtnBianji'");
    target.mBtnBianji = (Button) finder.castView(view, R.id.btn_bianji, "field 'mBtnBianji'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");
  }

  /**
   * Nulls the same five fields bind set, so any use of them after unbind throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mTvSize = null;
    target.mBtnBianji = null;
    target.mProgressBar = null;
  }
}

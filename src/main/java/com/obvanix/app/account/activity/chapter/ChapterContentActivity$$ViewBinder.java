/*
 * Binds the fourteen views that ChapterContentActivity uses to their layout ids, and sets the same
 * fourteen fields back to null on unbind.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Typed on T, a ChapterContentActivity or a subclass, so the same binder can fill the inherited
 * fields of any subclass.
 */
public class ChapterContentActivity$$ViewBinder<T extends ChapterContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The view variable is reused for every lookup. findRequiredView fails, quoting the field
    // description, when the id is missing from source, so every id listed here must exist in the
    // activity's layout. castView then converts the view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.tv_over, "field 'mTvOVer'");
    target.mTvOVer = finder.castView(view, R.id.tv_over, "field 'mTvOVer'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
    target.mTvPercent = finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
    // The three round progress bars are bound separately because refreshAnimator drives all three
    // together.
    view = finder.findRequiredView(source, R.id.roundProgressBar1, "field 'mProgress1'");
    target.mProgress1 = finder.castView(view, R.id.roundProgressBar1, "field 'mProgress1'");
    view = finder.findRequiredView(source, R.id.roundProgressBar2, "field 'mProgress2'");
    target.mProgress2 = finder.castView(view, R.id.roundProgressBar2, "field 'mProgress2'");
    view = finder.findRequiredView(source, R.id.roundProgressBar3, "field 'mProgress3'");
    target.mProgress3 = finder.castView(view, R.id.roundProgressBar3, "field 'mProgress3'");
    // The sliding panel and mLinearContent are both needed before initHeight runs, since the panel
    // height is measured from their sizes.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.sliding_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_name, "field 'mIvName'");
    target.mIvName = finder.castView(view, R.id.iv_name, "field 'mIvName'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLinearName'");
    target.mLinearName = finder.castView(view, R.id.ll_name, "field 'mLinearName'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLinearContent'");
    target.mLinearContent = finder.castView(view, R.id.ll_content, "field 'mLinearContent'");
    view = finder.findRequiredView(source, R.id.tv_chapter_tag, "field 'mTvChapterTag'");
    target.mTvChapterTag = finder.castView(view, R.id.tv_chapter_tag, "field 'mTvChapterTag'");
  }

  /**
   * Nulls each field that bind set, so the activity no longer holds view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mTvTotal = null;
    target.mTvOVer = null;
    target.mTvPercent = null;
    target.mProgress1 = null;
    target.mProgress2 = null;
    target.mProgress3 = null;
    target.mLayout = null;
    target.mTvName = null;
    target.mIvName = null;
    target.mLinearName = null;
    target.mLinearContent = null;
    target.mTvChapterTag = null;
  }
}

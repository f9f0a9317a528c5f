/*
 * Copies views from a row layout into the fields of a VipAdapter.ViewHolder and clears them again.
 * bind looks up each id in the source, casts the found view to the field's declared type and
 * stores it; unbind sets the same eighteen fields back to null. The two methods must stay in step
 * with the holder's @Bind fields, so a field added there needs a lookup pair in bind and a null
 * assignment in unbind.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.obvanix.app.account.R;

/**
 * T is bounded to VipAdapter.ViewHolder so the binder can write that holder's package-private
 * fields directly from the same package.
 */
public class VipAdapter$ViewHolder$$ViewBinder<T extends VipAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails with an error quoting the field description
   * if the id is absent from source, and castView converts the result to the field's type, failing
   * if the view is of another class. Each pair touches only its own field, so the order of pairs
   * does not matter.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // Reused for every lookup; it only ever holds the most recent view found.
    View view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ll1, "field 'mLl1'");
    target.mLl1 = finder.castView(view, R.id.ll1, "field 'mLl1'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'mIv1'");
    target.mIv1 = finder.castView(view, R.id.iv1, "field 'mIv1'");
    view = finder.findRequiredView(source, R.id.ll2, "field 'mLl2'");
    target.mLl2 = finder.castView(view, R.id.ll2, "field 'mLl2'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv2, "field 'mTv2'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'mIv2'");
    target.mIv2 = finder.castView(view, R.id.iv2, "field 'mIv2'");
    view = finder.findRequiredView(source, R.id.ll3, "field 'mLl3'");
    target.mLl3 = finder.castView(view, R.id.ll3, "field 'mLl3'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'mTv3'");
    target.mTv3 = finder.castView(view, R.id.tv3, "field 'mTv3'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'mIv3'");
    target.mIv3 = finder.castView(view, R.id.iv3, "field 'mIv3'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_course, "field 'mTvCourse'");
    target.mTvCourse = finder.castView(view, R.id.tv_course, "field 'mTvCourse'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_sales, "field 'mTvSales'");
    target.mTvSales = finder.castView(view, R.id.tv_sales, "field 'mTvSales'");
    view = finder.findRequiredView(source, R.id.tv_tingshou, "field 'mTvTingShou'");
    target.mTvTingShou = finder.castView(view, R.id.tv_tingshou, "field 'mTvTingShou'");
    view = finder.findRequiredView(source, R.id.iv_tuijian, "field 'mIvTuijain'");
    target.mIvTuijain = finder.castView(view, R.id.iv_tuijian, "field 'mIvTuijain'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
  }

  /**
   * Drops every view reference set in bind so the holder stops holding on to the row's views; the
   * fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRlContent = null;
    target.mTvName = null;
    target.mLl1 = null;
    target.mTv1 = null;
    target.mIv1 = null;
    target.mLl2 = null;
    target.mTv2 = null;
    target.mIv2 = null;
    target.mLl3 = null;
    target.mTv3 = null;
    target.mIv3 = null;
    target.mTvTime = null;
    target.mTvCourse = null;
    target.mTvPrice = null;
    target.mTvSales = null;
    target.mTvTingShou = null;
    target.mIvTuijain = null;
    target.mTvLabel = null;
  }
}

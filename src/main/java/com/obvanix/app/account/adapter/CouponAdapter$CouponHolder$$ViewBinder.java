/*
 * Binds the six coupon row views. bind finds each required id in the source and casts it into the
 * holder field named in its message, and unbind nulls the same fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class CouponAdapter$CouponHolder$$ViewBinder<T extends CouponAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * castView gives the two ImageView fields and the four TextView fields their types. A missing id
   * makes findRequiredView fail and names the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_couponname, "field 'mTvCouponName'");
    target.mTvCouponName = finder.castView(view, R.id.tv_couponname, "field 'mTvCouponName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'mTvLimit'");
    target.mTvLimit = finder.castView(view, R.id.tv_limit, "field 'mTvLimit'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect'");
    target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
  }

  /**
   * Clears every field set by bind so the holder keeps no row views.
   */
  @Override public void unbind(T target) {
    target.mTvCouponName = null;
    target.mTvPrice = null;
    target.mTvLimit = null;
    target.mTvSelect = null;
    target.mIvSelect = null;
    target.mIvBg = null;
  }
}

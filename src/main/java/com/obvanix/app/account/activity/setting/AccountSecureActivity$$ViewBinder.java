/*
 * Binds the account-security screen's four views from a view source onto the activity's fields. It
 * also wires the phone-binding row's click to the activity's onClick, and unbind clears those same
 * fields.
 */
package com.obvanix.app.account.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class AccountSecureActivity$$ViewBinder<T extends com.obvanix.app.account.activity.setting.AccountSecureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row's view is needed for both a field and a click handler, so it is fetched once and
    // reused. The quoted description goes into the error if the layout lacks this id.
    view = (View) finder.findRequiredView(source, R.id.rl_band_phone, "field 'rlBandPhone' and method 'onClick'");
    target.rlBandPhone = (RelativeLayout) finder.castView(view, R.id.rl_band_phone, "field 'rlBandPhone'");
    // ButterKnife's debouncing listener drops a click that arrives too soon after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
    target.mTvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the four fields that bind assigned; the click listener set in bind is left on
    // the view.
    target.rlBandPhone = null;
    target.tvInfo = null;
    target.mIvIcon = null;
    target.mTvLevel = null;
  }
}

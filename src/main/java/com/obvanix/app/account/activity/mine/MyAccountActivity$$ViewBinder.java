/*
 * Looks up six views in MyAccountActivity's layout by resource id, casts each into the matching
 * field of the target, and gives the three buttons a click listener that forwards to the target's
 * single onClick(View), which tells them apart by view id. bind needs the layout already present
 * in source; unbind clears the same six fields.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class MyAccountActivity$$ViewBinder<T extends com.obvanix.app.account.activity.mine.MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error rather than returning null when the id is absent, and
    // the quoted text names the field or method that needed the view so that error can say what
    // was missing.
    view = finder.findRequiredView(source, R.id.tv_current_diamond, "field 'tvCurrentDiamond'");
    target.tvCurrentDiamond = finder.castView(view, R.id.tv_current_diamond, "field 'tvCurrentDiamond'");
    view = finder.findRequiredView(source, R.id.btn_zfb_buy, "field 'btnZfbBuy' and method 'onClick'");
    target.btnZfbBuy = finder.castView(view, R.id.btn_zfb_buy, "field 'btnZfbBuy'");
    // DebouncingOnClickListener drops a click that arrives right on the heels of another, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_wx_buy, "field 'btnWxBuy' and method 'onClick'");
    target.btnWxBuy = finder.castView(view, R.id.btn_wx_buy, "field 'btnWxBuy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_buy_type, "field 'tvBuyType'");
    target.tvBuyType = finder.castView(view, R.id.tv_buy_type, "field 'tvBuyType'");
    view = finder.findRequiredView(source, R.id.ll_type_list, "field 'llTypeList'");
    target.llTypeList = finder.castView(view, R.id.ll_type_list, "field 'llTypeList'");
    view = finder.findRequiredView(source, R.id.btn_buy_feedback, "field 'btnBuyFeedback' and method 'onClick'");
    target.btnBuyFeedback = finder.castView(view, R.id.btn_buy_feedback, "field 'btnBuyFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  /**
   * Only the field references are released; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tvCurrentDiamond = null;
    target.btnZfbBuy = null;
    target.btnWxBuy = null;
    target.tvBuyType = null;
    target.llTypeList = null;
    target.btnBuyFeedback = null;
  }
}

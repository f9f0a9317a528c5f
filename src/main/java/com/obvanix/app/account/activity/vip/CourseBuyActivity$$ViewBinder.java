/*
 * Connects a CourseBuyActivity to its layout: bind finds each view by id, casts it into its field,
 * and fails naming the field if the view is missing. Five views forward clicks to the single
 * target.onClick, which tells them apart by id. Of these, rl_wx, rl_zfb and btn_confirm get a
 * listener but no field. unbind clears the ten fields.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class CourseBuyActivity$$ViewBinder<T extends com.obvanix.app.account.activity.vip.CourseBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.buy_all, "field 'buyAll'");
    target.buyAll = finder.castView(view, R.id.buy_all, "field 'buyAll'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'ivZfb'");
    target.ivZfb = finder.castView(view, R.id.iv_zfb, "field 'ivZfb'");
    view = finder.findRequiredView(source, R.id.rl_course_check, "field 'rlCheck' and method 'onClick'");
    target.rlCheck = finder.castView(view, R.id.rl_course_check, "field 'rlCheck'");
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_buyall, "field 'rlBuyAll' and method 'onClick'");
    target.rlBuyAll = finder.castView(view, R.id.rl_buyall, "field 'rlBuyAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_all, "field 'mTvBuyAll'");
    target.mTvBuyAll = finder.castView(view, R.id.tv_buy_all, "field 'mTvBuyAll'");
    // The tv_course_check view is stored in the field named tvInvoiceId.
    view = finder.findRequiredView(source, R.id.tv_course_check, "field 'tvInvoiceId'");
    target.tvInvoiceId = finder.castView(view, R.id.tv_course_check, "field 'tvInvoiceId'");
    view = finder.findRequiredView(source, R.id.rl_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zfb, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only field references are dropped, so the three
   * click-only views need nothing here.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvTitle = null;
    target.buyAll = null;
    target.tvPrice = null;
    target.ivWx = null;
    target.ivZfb = null;
    target.rlCheck = null;
    target.rlBuyAll = null;
    target.mTvBuyAll = null;
    target.tvInvoiceId = null;
  }
}

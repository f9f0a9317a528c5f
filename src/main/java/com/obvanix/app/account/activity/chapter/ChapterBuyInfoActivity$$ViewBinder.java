/*
 * Generated binding code that connects the chapter purchase screen's layout views to the matching
 * fields of ChapterBuyInfoActivity and routes their clicks to its single onClick handler. bind
 * must run after the layout is set, because each view is looked up from the source by id. It
 * assigns 25 fields and attaches click listeners to eight of those views. unbind later clears
 * every assigned field back to null.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

/**
 * The type parameter accepts ChapterBuyInfoActivity or a subclass, so the same binder serves any
 * subclass that keeps these package-visible fields.
 */
public class ChapterBuyInfoActivity$$ViewBinder<T extends ChapterBuyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is resolved with findRequiredView, which fails with an error naming the quoted field
   * when the view is absent, and castView then casts it to the field's declared type. A layout
   * lacking any of these ids therefore stops binding instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_select1, "field 'ivSelect1'");
    target.ivSelect1 = finder.castView(view, R.id.iv_select1, "field 'ivSelect1'");
    view = finder.findRequiredView(source, R.id.tv_length1, "field 'tvLength1'");
    target.tvLength1 = finder.castView(view, R.id.tv_length1, "field 'tvLength1'");
    view = finder.findRequiredView(source, R.id.rl_select1, "field 'rlSelect1' and method 'onClick'");
    target.rlSelect1 = finder.castView(view, R.id.rl_select1, "field 'rlSelect1'");
    // Clicks go through ButterKnife's debouncing listener, which drops repeat clicks that arrive
    // before its reset runs. The handler passes the clicked view on so target.onClick can tell by
    // id which row was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Rows two to four repeat the row-one pattern: an indicator image, a length label, and a
    // clickable container wired to onClick.
    view = finder.findRequiredView(source, R.id.iv_select2, "field 'ivSelect2'");
    target.ivSelect2 = finder.castView(view, R.id.iv_select2, "field 'ivSelect2'");
    view = finder.findRequiredView(source, R.id.tv_length2, "field 'tvLength2'");
    target.tvLength2 = finder.castView(view, R.id.tv_length2, "field 'tvLength2'");
    view = finder.findRequiredView(source, R.id.rl_select2, "field 'rlSelect2' and method 'onClick'");
    target.rlSelect2 = finder.castView(view, R.id.rl_select2, "field 'rlSelect2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select3, "field 'ivSelect3'");
    target.ivSelect3 = finder.castView(view, R.id.iv_select3, "field 'ivSelect3'");
    view = finder.findRequiredView(source, R.id.tv_length3, "field 'tvLength3'");
    target.tvLength3 = finder.castView(view, R.id.tv_length3, "field 'tvLength3'");
    view = finder.findRequiredView(source, R.id.rl_select3, "field 'rlSelect3' and method 'onClick'");
    target.rlSelect3 = finder.castView(view, R.id.rl_select3, "field 'rlSelect3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select4, "field 'ivSelect4'");
    target.ivSelect4 = finder.castView(view, R.id.iv_select4, "field 'ivSelect4'");
    view = finder.findRequiredView(source, R.id.tv_length4, "field 'tvLength4'");
    target.tvLength4 = finder.castView(view, R.id.tv_length4, "field 'tvLength4'");
    view = finder.findRequiredView(source, R.id.rl_select4, "field 'rlSelect4' and method 'onClick'");
    target.rlSelect4 = finder.castView(view, R.id.rl_select4, "field 'rlSelect4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // buyAll, tvPrice and rlCoupon are bound as fields only. Of these, rlCoupon is the one
    // container row that gets no click listener.
    view = finder.findRequiredView(source, R.id.buy_all, "field 'buyAll'");
    target.buyAll = finder.castView(view, R.id.buy_all, "field 'buyAll'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon'");
    target.rlCoupon = finder.castView(view, R.id.rl_coupon, "field 'rlCoupon'");
    view = finder.findRequiredView(source, R.id.wx_icon, "field 'wxIcon'");
    target.wxIcon = finder.castView(view, R.id.wx_icon, "field 'wxIcon'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onClick'");
    target.rlWx = finder.castView(view, R.id.rl_wx, "field 'rlWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zfb_icon, "field 'zfbIcon'");
    target.zfbIcon = finder.castView(view, R.id.zfb_icon, "field 'zfbIcon'");
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'ivZfb'");
    target.ivZfb = finder.castView(view, R.id.iv_zfb, "field 'ivZfb'");
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onClick'");
    target.rlZfb = finder.castView(view, R.id.rl_zfb, "field 'rlZfb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button and the buy-all row are the last two of the eight views wired to onClick.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_buyall, "field 'rlBuyAll' and method 'onClick'");
    target.rlBuyAll = finder.castView(view, R.id.rl_buyall, "field 'rlBuyAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The label text tv_buy_all is bound to mTvBuyAll, whose name differs from the plain tvBuyAll
    // pattern used elsewhere.
    view = finder.findRequiredView(source, R.id.tv_buy_all, "field 'mTvBuyAll'");
    target.mTvBuyAll = finder.castView(view, R.id.tv_buy_all, "field 'mTvBuyAll'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops holding view
   * references after unbinding. Listeners attached to the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivSelect1 = null;
    target.tvLength1 = null;
    target.rlSelect1 = null;
    target.ivSelect2 = null;
    target.tvLength2 = null;
    target.rlSelect2 = null;
    target.ivSelect3 = null;
    target.tvLength3 = null;
    target.rlSelect3 = null;
    target.ivSelect4 = null;
    target.tvLength4 = null;
    target.rlSelect4 = null;
    target.buyAll = null;
    target.tvPrice = null;
    target.rlCoupon = null;
    target.wxIcon = null;
    target.ivWx = null;
    target.rlWx = null;
    target.zfbIcon = null;
    target.ivZfb = null;
    target.rlZfb = null;
    target.btnConfirm = null;
    target.rlBuyAll = null;
    target.mTvBuyAll = null;
  }
}

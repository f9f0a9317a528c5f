/*
 * Connects UserInfoActivity's view fields to the views of its layout and sends selected clicks
 * back to the activity. bind looks up each of 25 ids in source, casts the view to the field's
 * declared type and stores it on target. Six of these views also get a listener that calls
 * target.onClick with the clicked view: the head image, fans, focus and the three ll_userinfo
 * rows. One handler in the activity therefore tells them apart by the view it receives. unbind
 * clears the same 25 fields, so it only makes sense after bind, and the fields read as null
 * afterwards.
 */
package com.obvanix.app.account.activity.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.UserInfoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder and target are final because the anonymous click listeners below capture them.
   * findRequiredView throws if an id is missing, and the quoted description, naming the field and
   * any method, goes into that error. A layout that drops one of these ids therefore fails here
   * rather than later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and onClick because this one view serves both. castView
    // takes its own field-only description, used if the view is not of mineIvHead's declared type.
    view = finder.findRequiredView(source, R.id.mine_iv_head, "field 'mineIvHead' and method 'onClick'");
    target.mineIvHead = finder.castView(view, R.id.mine_iv_head, "field 'mineIvHead'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap reaches onClick once. doClick only forwards the view so the
    // activity can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shared view variable is overwritten by each lookup, so a listener must be attached right
    // after its own lookup and before the next one. Views from here on without a listener are only
    // looked up, cast and assigned.
    view = finder.findRequiredView(source, R.id.mine_tv_myuid, "field 'mineTvMyuid'");
    target.mineTvMyuid = finder.castView(view, R.id.mine_tv_myuid, "field 'mineTvMyuid'");
    view = finder.findRequiredView(source, R.id.mine_tv_name, "field 'mineTvName'");
    target.mineTvName = finder.castView(view, R.id.mine_tv_name, "field 'mineTvName'");
    view = finder.findRequiredView(source, R.id.mine_tv_fans, "field 'mineTvFans' and method 'onClick'");
    target.mineTvFans = finder.castView(view, R.id.mine_tv_fans, "field 'mineTvFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_focus, "field 'mineTvFocus' and method 'onClick'");
    target.mineTvFocus = finder.castView(view, R.id.mine_tv_focus, "field 'mineTvFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_qianming, "field 'mineTvQianming'");
    target.mineTvQianming = finder.castView(view, R.id.mine_tv_qianming, "field 'mineTvQianming'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.selectItems, "field 'selectItems'");
    target.selectItems = finder.castView(view, R.id.selectItems, "field 'selectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
    view = finder.findRequiredView(source, R.id.ll_view, "field 'llView'");
    target.llView = finder.castView(view, R.id.ll_view, "field 'llView'");
    view = finder.findRequiredView(source, R.id.head_iv_back, "field 'mHeadBack'");
    target.mHeadBack = finder.castView(view, R.id.head_iv_back, "field 'mHeadBack'");
    view = finder.findRequiredView(source, R.id.head_tv_name, "field 'mHeadName'");
    target.mHeadName = finder.castView(view, R.id.head_tv_name, "field 'mHeadName'");
    view = finder.findRequiredView(source, R.id.head_ll_head, "field 'mHeadLayout'");
    target.mHeadLayout = finder.castView(view, R.id.head_ll_head, "field 'mHeadLayout'");
    view = finder.findRequiredView(source, R.id.mine_iv_back, "field 'mineIvBack'");
    target.mineIvBack = finder.castView(view, R.id.mine_iv_back, "field 'mineIvBack'");
    view = finder.findRequiredView(source, R.id.mine_tv_sendnumber, "field 'mineTvSendnumber'");
    target.mineTvSendnumber = finder.castView(view, R.id.mine_tv_sendnumber, "field 'mineTvSendnumber'");
    // The listener sits on the ll_userinfo row layout, so onClick receives the row view; the
    // matching tv_userinfo views further down are bound only as fields.
    view = finder.findRequiredView(source, R.id.ll_userinfo_focus, "field 'llUserinfoFocus' and method 'onClick'");
    target.llUserinfoFocus = finder.castView(view, R.id.ll_userinfo_focus, "field 'llUserinfoFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_userinfo_private, "field 'llUserinfoPrivate' and method 'onClick'");
    target.llUserinfoPrivate = finder.castView(view, R.id.ll_userinfo_private, "field 'llUserinfoPrivate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_userinfo_black, "field 'llUserinfoBlack' and method 'onClick'");
    target.llUserinfoBlack = finder.castView(view, R.id.ll_userinfo_black, "field 'llUserinfoBlack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_userinfo_focus, "field 'tvUserinfoFocus'");
    target.tvUserinfoFocus = finder.castView(view, R.id.tv_userinfo_focus, "field 'tvUserinfoFocus'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_private, "field 'tvUserinfoPrivate'");
    target.tvUserinfoPrivate = finder.castView(view, R.id.tv_userinfo_private, "field 'tvUserinfoPrivate'");
    view = finder.findRequiredView(source, R.id.tv_userinfo_black, "field 'tvUserinfoBlack'");
    target.tvUserinfoBlack = finder.castView(view, R.id.tv_userinfo_black, "field 'tvUserinfoBlack'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.mine_tv_play, "field 'mTvPlay'");
    target.mTvPlay = finder.castView(view, R.id.mine_tv_play, "field 'mTvPlay'");
    view = finder.findRequiredView(source, R.id.et_renzheng, "field 'tvRenzheng'");
    target.tvRenzheng = finder.castView(view, R.id.et_renzheng, "field 'tvRenzheng'");
  }

  @Override public void unbind(T target) {
    // Nulls, one for one, every field assigned in bind, so the activity no longer holds these
    // views; any later read of them gets null.
    target.mineIvHead = null;
    target.mineTvMyuid = null;
    target.mineTvName = null;
    target.mineTvFans = null;
    target.mineTvFocus = null;
    target.mineTvQianming = null;
    target.llContent = null;
    target.selectItems = null;
    target.viewPager = null;
    target.slidingLayout = null;
    target.llView = null;
    target.mHeadBack = null;
    target.mHeadName = null;
    target.mHeadLayout = null;
    target.mineIvBack = null;
    target.mineTvSendnumber = null;
    target.llUserinfoFocus = null;
    target.llUserinfoPrivate = null;
    target.llUserinfoBlack = null;
    target.tvUserinfoFocus = null;
    target.tvUserinfoPrivate = null;
    target.tvUserinfoBlack = null;
    target.llBottom = null;
    target.mTvPlay = null;
    target.tvRenzheng = null;
  }
}

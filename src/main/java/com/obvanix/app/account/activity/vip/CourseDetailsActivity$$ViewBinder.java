/*
 * Connects a CourseDetailsActivity to its layout: bind looks up fourteen views by id, casts each
 * into the target field named in the message, and fails naming that field when a view is missing.
 * Only rl_course_check also gets a click listener, which forwards to target.onClick. unbind clears
 * the same fourteen fields so the activity no longer holds the views.
 */
package com.obvanix.app.account.activity.vip;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CourseDetailsActivity$$ViewBinder<T extends com.obvanix.app.account.activity.vip.CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_course_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_course_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_course_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_course, "field 'mTvCourse'");
    target.mTvCourse = finder.castView(view, R.id.tv_course, "field 'mTvCourse'");
    // The tv_course_check id goes to mTvCheck here, while the CourseBuyActivity binder stores the
    // same id in tvInvoiceId; each binder works on its own activity's layout.
    view = finder.findRequiredView(source, R.id.tv_course_check, "field 'mTvCheck'");
    target.mTvCheck = finder.castView(view, R.id.tv_course_check, "field 'mTvCheck'");
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // castView casts to the target field's declared type, so a view of a different class under
    // this id makes bind fail with the field name.
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.sliding_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLinearContent'");
    target.mLinearContent = finder.castView(view, R.id.ll_content, "field 'mLinearContent'");
    view = finder.findRequiredView(source, R.id.tv_course_bottom_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_course_bottom_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_course_bottom_alert, "field 'mTvAlert'");
    target.mTvAlert = finder.castView(view, R.id.tv_course_bottom_alert, "field 'mTvAlert'");
    view = finder.findRequiredView(source, R.id.btn_course_bottom_buy, "field 'mBtnBuy'");
    target.mBtnBuy = finder.castView(view, R.id.btn_course_bottom_buy, "field 'mBtnBuy'");
    view = finder.findRequiredView(source, R.id.rl_course_check, "field 'rlCheck' and method 'onClick'");
    target.rlCheck = finder.castView(view, R.id.rl_course_check, "field 'rlCheck'");
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tuijian, "field 'mIvTuijian'");
    target.mIvTuijian = finder.castView(view, R.id.iv_tuijian, "field 'mIvTuijian'");
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
  }

  /**
   * The click listener set in bind stays on its view; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvCourse = null;
    target.mTvCheck = null;
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mLayout = null;
    target.mLinearContent = null;
    target.mTvNum = null;
    target.mTvAlert = null;
    target.mBtnBuy = null;
    target.rlCheck = null;
    target.mIvTuijian = null;
    target.mTvLabel = null;
  }
}

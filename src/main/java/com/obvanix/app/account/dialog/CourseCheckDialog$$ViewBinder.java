/*
 * Wires the views of a CourseCheckDialog layout into the dialog's fields and sends three of those
 * views' clicks to its onClick method. bind looks up each id in source through the ButterKnife
 * Finder, casts the view to the field's type and assigns it. ll_have_data, btn_course_bottom_ok
 * and tv_course_delet also get a DebouncingOnClickListener that forwards the clicked view to
 * target.onClick. unbind clears the same fields so the dialog no longer refers to its views.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

/**
 * The type bound lets this binder fill any subclass of CourseCheckDialog, since every field it
 * sets is declared on CourseCheckDialog.
 */
public class CourseCheckDialog$$ViewBinder<T extends CourseCheckDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the description string, if the id is not in
    // source, so a missing layout id fails at bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.ll_scrollview_courses, "field 'mLLCourses'");
    target.mLLCourses = finder.castView(view, R.id.ll_scrollview_courses, "field 'mLLCourses'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_course_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_course_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_course_bottom_num1, "field 'tvATM1'");
    target.tvATM1 = finder.castView(view, R.id.tv_course_bottom_num1, "field 'tvATM1'");
    view = finder.findRequiredView(source, R.id.tv_course_bottom_num2, "field 'tvATM2'");
    target.tvATM2 = finder.castView(view, R.id.tv_course_bottom_num2, "field 'tvATM2'");
    view = finder.findRequiredView(source, R.id.tv_course_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_course_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_course, "field 'tvCourse'");
    target.tvCourse = finder.castView(view, R.id.tv_course, "field 'tvCourse'");
    // This view backs both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.ll_have_data, "field 'mLLData' and method 'onClick'");
    target.mLLData = finder.castView(view, R.id.ll_have_data, "field 'mLLData'");
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sl_have_data, "field 'mSLData'");
    target.mSLData = finder.castView(view, R.id.sl_have_data, "field 'mSLData'");
    view = finder.findRequiredView(source, R.id.iv_course_check, "field 'mIvData'");
    target.mIvData = finder.castView(view, R.id.iv_course_check, "field 'mIvData'");
    view = finder.findRequiredView(source, R.id.rl_have_data, "field 'rlHaveData'");
    target.rlHaveData = finder.castView(view, R.id.rl_have_data, "field 'rlHaveData'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'layoutPay'");
    target.layoutPay = finder.castView(view, R.id.ll_pay, "field 'layoutPay'");
    view = finder.findRequiredView(source, R.id.ll_pay_wx, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.ll_pay_wx, "field 'wxLayout'");
    view = finder.findRequiredView(source, R.id.ll_pay_zfb, "field 'zfbLayout'");
    target.zfbLayout = finder.castView(view, R.id.ll_pay_zfb, "field 'zfbLayout'");
    view = finder.findRequiredView(source, R.id.btn_course_bottom_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = finder.castView(view, R.id.btn_course_bottom_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_course_delet has no field in the dialog; it is looked up only to attach the click
    // listener.
    view = finder.findRequiredView(source, R.id.tv_course_delet, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared here; the click listeners set in bind stay on the views.
    target.mLLCourses = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvATM1 = null;
    target.tvATM2 = null;
    target.tvTime = null;
    target.tvCourse = null;
    target.mLLData = null;
    target.mSLData = null;
    target.mIvData = null;
    target.rlHaveData = null;
    target.layoutPay = null;
    target.wxLayout = null;
    target.zfbLayout = null;
    target.btnOk = null;
  }
}

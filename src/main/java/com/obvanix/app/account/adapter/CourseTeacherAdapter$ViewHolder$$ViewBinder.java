/*
 * Wires the eight view fields of a CourseTeacherAdapter.ViewHolder to the views of one teacher row
 * and later clears them. bind looks each view up by its id in the source, casts it to the field's
 * type and stores it in the holder. unbind sets the same eight fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class CourseTeacherAdapter$ViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.CourseTeacherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id or a view of the wrong type stops binding with an error
   * that names the quoted field, so the failure does not surface later as a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.head_ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.head_num, "field 'textNum'");
    target.textNum = finder.castView(view, R.id.head_num, "field 'textNum'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.iv_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name1, "field 'textName1'");
    target.textName1 = finder.castView(view, R.id.tv_teacher_name1, "field 'textName1'");
    view = finder.findRequiredView(source, R.id.tv_teacher_name2, "field 'textName2'");
    target.textName2 = finder.castView(view, R.id.tv_teacher_name2, "field 'textName2'");
    view = finder.findRequiredView(source, R.id.tv_teacher_content, "field 'textContent'");
    target.textContent = finder.castView(view, R.id.tv_teacher_content, "field 'textContent'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'mLinearComment'");
    target.mLinearComment = finder.castView(view, R.id.ll_comment, "field 'mLinearComment'");
  }

  /**
   * This must clear exactly the fields that bind fills, so that a holder kept after unbind holds
   * no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.mRatingBar = null;
    target.llItem = null;
    target.textNum = null;
    target.imHead = null;
    target.textName1 = null;
    target.textName2 = null;
    target.textContent = null;
    target.mLinearComment = null;
  }
}

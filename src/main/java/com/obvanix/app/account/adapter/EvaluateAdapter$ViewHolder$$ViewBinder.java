/*
 * Binds the six view fields of an EvaluateAdapter.ViewHolder to a review row and clears them. bind
 * looks up each id in source, casts the view to the field's type and assigns it, using the quoted
 * field name in any failure message. unbind resets the same six fields to null so the holder no
 * longer keeps the row's views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class EvaluateAdapter$ViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.EvaluateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.head_ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.iv_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.tv_evaluate_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_course_name, "field 'textCName'");
    target.textCName = finder.castView(view, R.id.tv_evaluate_course_name, "field 'textCName'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_time, "field 'textTime'");
    target.textTime = finder.castView(view, R.id.tv_evaluate_time, "field 'textTime'");
    view = finder.findRequiredView(source, R.id.tv_evaluate_content, "field 'textContent'");
    target.textContent = finder.castView(view, R.id.tv_evaluate_content, "field 'textContent'");
  }

  /**
   * Must list the same fields bind assigns; any field skipped here would keep its view alive.
   */
  @Override public void unbind(T target) {
    target.mRatingBar = null;
    target.imHead = null;
    target.textName = null;
    target.textCName = null;
    target.textTime = null;
    target.textContent = null;
  }
}

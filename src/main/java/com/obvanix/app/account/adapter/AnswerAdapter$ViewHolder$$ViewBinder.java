/*
 * Connects an answer row's question text, verdict text and option container to the view holder's
 * fields with required lookups, which stop with an error naming the field if an id is missing.
 * unbind nulls all three fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class AnswerAdapter$ViewHolder$$ViewBinder<T extends AnswerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'textName'");
    target.textName = (TextView) finder.castView(view, R.id.tv_name, "field 'textName'");
    view = (View) finder.findRequiredView(source, R.id.tv_answer, "field 'textAnswer'");
    target.textAnswer = (TextView) finder.castView(view, R.id.tv_answer, "field 'textAnswer'");
    view = (View) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
  }

  /**
   * Nulls the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.textName = null;
    target.textAnswer = null;
    target.llContent = null;
  }
}

/*
 * Binds AnswerDialog's title text, option list and commit button to views found by id in the
 * source. unbind nulls the same three fields.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class AnswerDialog$$ViewBinder<T extends AnswerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, so any layout used
    // with this binder needs all three ids.
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.tv_course_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.recylerview, "field 'listView'");
    target.listView = finder.castView(view, R.id.recylerview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_conmmit, "field 'buttonOk'");
    target.buttonOk = finder.castView(view, R.id.btn_conmmit, "field 'buttonOk'");
  }

  @Override public void unbind(T target) {
    target.textName = null;
    target.listView = null;
    target.buttonOk = null;
  }
}

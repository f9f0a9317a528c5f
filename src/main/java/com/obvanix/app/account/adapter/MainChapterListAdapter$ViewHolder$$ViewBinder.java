/*
 * Fills the six view fields of a chapter list row holder, and clears them again on unbind. For
 * each field, bind looks up the field's id in the given source and casts the view to the field's
 * type. bind must run before any of these fields is read. Each lookup is required, so a layout
 * missing one of these ids fails during bind rather than leaving a field null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MainChapterListAdapter$ViewHolder$$ViewBinder<T extends MainChapterListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, so a failed lookup or cast can report which binding broke.
    view = finder.findRequiredView(source, R.id.iv_subject, "field 'ivSubject'");
    target.ivSubject = finder.castView(view, R.id.iv_subject, "field 'ivSubject'");
    view = finder.findRequiredView(source, R.id.tv_subjectname, "field 'tvSubjectname'");
    target.tvSubjectname = finder.castView(view, R.id.tv_subjectname, "field 'tvSubjectname'");
    view = finder.findRequiredView(source, R.id.tv_clock, "field 'tvClock'");
    target.tvClock = finder.castView(view, R.id.tv_clock, "field 'tvClock'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'btnContinue'");
    target.btnContinue = finder.castView(view, R.id.btn_continue, "field 'btnContinue'");
    view = finder.findRequiredView(source, R.id.ll_items, "field 'llItems'");
    target.llItems = finder.castView(view, R.id.ll_items, "field 'llItems'");
  }

  /**
   * unbind nulls every field that bind set, releasing the row's views. The holder has to be bound
   * again before its fields are used.
   */
  @Override public void unbind(T target) {
    target.ivSubject = null;
    target.tvSubjectname = null;
    target.tvClock = null;
    target.tvName = null;
    target.btnContinue = null;
    target.llItems = null;
  }
}

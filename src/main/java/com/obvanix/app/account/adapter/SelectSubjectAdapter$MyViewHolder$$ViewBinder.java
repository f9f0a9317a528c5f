/*
 * A ButterKnife view binder that fills the four view fields of `SelectSubjectAdapter.MyViewHolder`
 * from a row layout and clears them again. `bind` must run before those fields are used, and
 * `unbind` sets them back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class SelectSubjectAdapter$MyViewHolder$$ViewBinder<T extends SelectSubjectAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` looks up each id in the source view, and `castView` assigns it to the
    // field with the matching type.
    view = finder.findRequiredView(source, R.id.psubject_pic, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.psubject_pic, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.psubject_tvinfo, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.psubject_tvinfo, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.psubject_tvname, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.psubject_tvname, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.ll_content, "field 'itemView'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvInfo = null;
    target.mTvName = null;
    target.itemView = null;
  }
}

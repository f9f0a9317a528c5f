/*
 * Binds the five view fields of ChapterDownAdapter.MyViewHolder to their views in an item layout
 * and clears them again later.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChapterDownAdapter$MyViewHolder$$ViewBinder<T extends ChapterDownAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its layout id and then cast to the field's declared type. The
   * quoted text names the field in the error that findRequiredView throws when the id is not
   * found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'mTvCaption'");
    target.mTvCaption = finder.castView(view, R.id.tv_caption, "field 'mTvCaption'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'mTvQuantity'");
    target.mTvQuantity = finder.castView(view, R.id.tv_quantity, "field 'mTvQuantity'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.fram_control, "field 'mView'");
    target.mView = finder.castView(view, R.id.fram_control, "field 'mView'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'mRightClick'");
    target.mRightClick = finder.castView(view, R.id.tv_click, "field 'mRightClick'");
  }

  /**
   * Setting the fields to null drops the holder's references to the item's views.
   */
  @Override public void unbind(T target) {
    target.mTvCaption = null;
    target.mTvQuantity = null;
    target.mProgress = null;
    target.mView = null;
    target.mRightClick = null;
  }
}

/*
 * Fills the six view fields of a DownManageAdapter.ViewHolder from a download row's view tree and
 * releases them. bind finds each view by id in source and casts it to its field's type. unbind
 * nulls the same six fields so the holder drops its references to the views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class DownManageAdapter$ViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.DownManageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. A missing id or a mismatched view type stops binding with an error
   * that names the quoted field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.fram_control, "field 'framControl'");
    target.framControl = finder.castView(view, R.id.fram_control, "field 'framControl'");
    view = finder.findRequiredView(source, R.id.cb, "field 'mIvCb'");
    target.mIvCb = finder.castView(view, R.id.cb, "field 'mIvCb'");
  }

  /**
   * Keep this list in step with bind; a field left out would keep its view after unbind.
   */
  @Override public void unbind(T target) {
    target.tvCaption = null;
    target.tvQuantity = null;
    target.progress = null;
    target.tvClick = null;
    target.framControl = null;
    target.mIvCb = null;
  }
}

/*
 * Binds the views of one row of the live list to the fields of a MyLiveAdapter.MyLiveViewHolder
 * and clears them again. bind looks up each view by id through the finder, which demands that the
 * view exist, then casts it to the field's declared type. The quoted field name passed with each
 * lookup is what the finder reports when a view is absent or of the wrong type. unbind sets the
 * same nine fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MyLiveAdapter$MyLiveViewHolder$$ViewBinder<T extends MyLiveAdapter.MyLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mLine is a plain View, so it is stored without a castView call.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_live_time, "field 'tvLiveTime'");
    target.tvLiveTime = finder.castView(view, R.id.tv_live_time, "field 'tvLiveTime'");
    view = finder.findRequiredView(source, R.id.tv_live_status, "field 'tvLiveStatus'");
    target.tvLiveStatus = finder.castView(view, R.id.tv_live_status, "field 'tvLiveStatus'");
    view = finder.findRequiredView(source, R.id.tv_eyes_number, "field 'tvEyesNumber'");
    target.tvEyesNumber = finder.castView(view, R.id.tv_eyes_number, "field 'tvEyesNumber'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.tv_live_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_live_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.btn_begin, "field 'mBtnBegin'");
    target.mBtnBegin = finder.castView(view, R.id.btn_begin, "field 'mBtnBegin'");
  }

  /**
   * Clears every field that bind filled, so the holder no longer refers to the row's views;
   * meaningful only after bind has run on the same target.
   */
  @Override public void unbind(T target) {
    target.mLine = null;
    target.ivHead = null;
    target.tvUsername = null;
    target.tvLiveTime = null;
    target.tvLiveStatus = null;
    target.tvEyesNumber = null;
    target.llItem = null;
    target.mTvInfo = null;
    target.mBtnBegin = null;
  }
}

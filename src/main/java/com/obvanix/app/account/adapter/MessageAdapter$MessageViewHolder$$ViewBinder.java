/*
 * Fills the seven view fields of a message row holder from the given source, and nulls them all on
 * unbind. Each lookup is required, so a layout missing one of these ids fails during bind instead
 * of leaving a field null. Six views are cast to their field's type.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MessageAdapter$MessageViewHolder$$ViewBinder<T extends MessageAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_username, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.iv_read, "field 'mIvRead'");
    target.mIvRead = finder.castView(view, R.id.iv_read, "field 'mIvRead'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinear'");
    // Assigned without a cast, so mLinear must be declared as View or a supertype.
    target.mLinear = view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'mTvUser'");
    target.mTvUser = finder.castView(view, R.id.tv_user, "field 'mTvUser'");
  }

  /**
   * Clears every field that bind set; the holder must be bound again before reuse.
   */
  @Override public void unbind(T target) {
    target.mTvUserName = null;
    target.mIvHead = null;
    target.mIvRead = null;
    target.mTvInfo = null;
    target.mLinear = null;
    target.mTvTime = null;
    target.mTvUser = null;
  }
}

/*
 * Binds the eight views of a private-message chat row to the fields of a
 * PrivateMessageAdapter.ViewHolder and clears them again. bind finds each view by id through the
 * finder, which demands that it exist, and casts it to the field's declared type, naming the field
 * for the finder's error report; unbind nulls the same eight fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class PrivateMessageAdapter$ViewHolder$$ViewBinder<T extends PrivateMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_info_to_chat_item, "field 'mRlChatItem'");
    target.mRlChatItem = finder.castView(view, R.id.rl_info_to_chat_item, "field 'mRlChatItem'");
    view = finder.findRequiredView(source, R.id.civ_head_from_chat_item, "field 'civFace'");
    target.civFace = finder.castView(view, R.id.civ_head_from_chat_item, "field 'civFace'");
    view = finder.findRequiredView(source, R.id.tv_time_chat_item, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time_chat_item, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_info_from_chat_item, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info_from_chat_item, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tv_from_voice_time, "field 'tvVoiceTime'");
    target.tvVoiceTime = finder.castView(view, R.id.tv_from_voice_time, "field 'tvVoiceTime'");
    // flVoice takes the view with id tv_voice_from_chat_item; castView returns it as whatever type
    // the holder declares for flVoice, and a mismatch is reported under the name flVoice.
    view = finder.findRequiredView(source, R.id.tv_voice_from_chat_item, "field 'flVoice'");
    target.flVoice = finder.castView(view, R.id.tv_voice_from_chat_item, "field 'flVoice'");
    view = finder.findRequiredView(source, R.id.iv_info_from_chat_item, "field 'ivInfo'");
    target.ivInfo = finder.castView(view, R.id.iv_info_from_chat_item, "field 'ivInfo'");
    view = finder.findRequiredView(source, R.id.iv_from_chat_item_fail, "field 'ivfail'");
    target.ivfail = finder.castView(view, R.id.iv_from_chat_item_fail, "field 'ivfail'");
  }

  /**
   * Drops every reference bind stored, so the holder no longer refers to the row's views; call
   * only after bind on the same target.
   */
  @Override public void unbind(T target) {
    target.mRlChatItem = null;
    target.civFace = null;
    target.tvTime = null;
    target.tvInfo = null;
    target.tvVoiceTime = null;
    target.flVoice = null;
    target.ivInfo = null;
    target.ivfail = null;
  }
}

/*
 * Binds each view field of a VipLiveAdapter.ClassInfoViewHolder to the view with the matching id
 * under a given root. bind looks up six views and assigns them to the holder. unbind clears those
 * same six fields. The holder's constructor reaches this class through ButterKnife.bind, so the
 * lookups run once for each holder created.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VipLiveAdapter$ClassInfoViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.VipLiveAdapter.ClassInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent under source and puts the quoted field
    // description in the error message. castView then casts to the field's declared type, so a
    // layout whose view has a different type fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_live_time, "field 'mTvLiveTime'");
    target.mTvLiveTime = finder.castView(view, R.id.tv_live_time, "field 'mTvLiveTime'");
    view = finder.findRequiredView(source, R.id.tv_dec, "field 'mTvDec'");
    target.mTvDec = finder.castView(view, R.id.tv_dec, "field 'mTvDec'");
    view = finder.findRequiredView(source, R.id.tv_play_state, "field 'mTvPlayState'");
    target.mTvPlayState = finder.castView(view, R.id.tv_play_state, "field 'mTvPlayState'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    view = finder.findRequiredView(source, R.id.tv_ppt, "field 'mTvPpt'");
    target.mTvPpt = finder.castView(view, R.id.tv_ppt, "field 'mTvPpt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the holder's references to the row's views. Unbind must
    // clear exactly the fields that bind set.
    target.mTvUsername = null;
    target.mTvLiveTime = null;
    target.mTvDec = null;
    target.mTvPlayState = null;
    target.mRlContent = null;
    target.mTvPpt = null;
  }
}

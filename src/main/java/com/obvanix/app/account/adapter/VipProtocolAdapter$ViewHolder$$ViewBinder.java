/*
 * Binds the row container, text and tag image of a VipProtocolAdapter.ViewHolder by view id in
 * bind. unbind nulls the same three fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VipProtocolAdapter$ViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.VipProtocolAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing. castView then
    // casts to the field's type.
    view = finder.findRequiredView(source, R.id.ll_subject, "field 'mLSubject'");
    target.mLSubject = finder.castView(view, R.id.ll_subject, "field 'mLSubject'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.tv_text, "field 'mTvText'");
    view = finder.findRequiredView(source, R.id.iv_tag, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, R.id.iv_tag, "field 'mIvTag'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the holder no longer references the row's views.
    target.mLSubject = null;
    target.mTvText = null;
    target.mIvTag = null;
  }
}

/*
 * Binds seven fields of a VipRetryAdapter.MyLiveViewHolder, covering the texts, the row container,
 * the rating bar and the PPT button, by view id in bind. unbind nulls the same seven fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VipRetryAdapter$MyLiveViewHolder$$ViewBinder<T extends com.obvanix.app.account.adapter.VipRetryAdapter.MyLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the id is missing under source.
    // castView casts to the field's declared type, so a RatingBar or RelativeLayout mismatch fails
    // here.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_live_time, "field 'tvLiveTime'");
    target.tvLiveTime = finder.castView(view, R.id.tv_live_time, "field 'tvLiveTime'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.tv_live_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_live_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.rating_score, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_score, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.tv_ppt, "field 'mTvPpt'");
    target.mTvPpt = finder.castView(view, R.id.tv_ppt, "field 'mTvPpt'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared, so a new field needs a line in both methods.
    target.tvUsername = null;
    target.tvLiveTime = null;
    target.llItem = null;
    target.mTvInfo = null;
    target.mRatingBar = null;
    target.mTvScore = null;
    target.mTvPpt = null;
  }
}

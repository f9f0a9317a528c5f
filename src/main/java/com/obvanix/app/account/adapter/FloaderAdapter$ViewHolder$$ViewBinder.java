/*
 * Connects the row view of a folder list item to the six fields of FloaderAdapter.ViewHolder and
 * clears them again. bind looks up each view by id in the source view and casts it to the field's
 * type. unbind sets every field back to null so the holder no longer references the views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class FloaderAdapter$ViewHolder$$ViewBinder<T extends FloaderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null; the quoted field names only label such errors.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fram_control, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.fram_control, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.live_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.live_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.live_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.live_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.live_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.live_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.live_state, "field 'mTvStateName'");
    target.mTvStateName = finder.castView(view, R.id.live_state, "field 'mTvStateName'");
    view = finder.findRequiredView(source, R.id.iv_floder, "field 'mIvFloder'");
    target.mIvFloder = finder.castView(view, R.id.iv_floder, "field 'mIvFloder'");
  }

  @Override public void unbind(T target) {
    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mProgress = null;
    target.mTvStateName = null;
    target.mIvFloder = null;
  }
}

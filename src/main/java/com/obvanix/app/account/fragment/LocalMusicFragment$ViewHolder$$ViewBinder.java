/*
 * Connects the three views of a local-music list row to the matching ViewHolder fields by id, and
 * clears those fields again on unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

// Generated code from Butter Knife. Do not modify!
public class LocalMusicFragment$ViewHolder$$ViewBinder<T extends LocalMusicFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup demands that the view exist; the quoted field name is used in the error raised
    // when it is absent.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
    target.mRlItem = finder.castView(view, R.id.rl_item, "field 'mRlItem'");
  }

  /**
   * Setting the fields to null leaves the holder with no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvName = null;
    target.mRlItem = null;
  }
}

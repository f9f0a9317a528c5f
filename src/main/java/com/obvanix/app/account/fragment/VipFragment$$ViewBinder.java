/*
 * Connects VipFragment's fields to the views in its inflated layout, and disconnects them later.
 * bind looks up each required view by id in the source and casts it to the field's type before
 * storing it. unbind sets the same five fields back to null. VipFragment calls bind through
 * ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in onDestroyView.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VipFragment$$ViewBinder<T extends VipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error that is raised when this id is missing or has the
    // wrong type. A broken layout therefore fails here, not later as a null field.
    view = (View) finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = (PullToRefreshListView) finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    view = (View) finder.findRequiredView(source, R.id.tv_head_left, "field 'tvHeadLeft'");
    target.tvHeadLeft = (ImageView) finder.castView(view, R.id.tv_head_left, "field 'tvHeadLeft'");
    view = (View) finder.findRequiredView(source, R.id.base_title, "field 'baseTitle'");
    target.baseTitle = (TextView) finder.castView(view, R.id.base_title, "field 'baseTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight'");
    target.tvHeadRight = (TextView) finder.castView(view, R.id.tv_head_right, "field 'tvHeadRight'");
    view = (View) finder.findRequiredView(source, R.id.base_head, "field 'baseHead'");
    target.baseHead = (RelativeLayout) finder.castView(view, R.id.base_head, "field 'baseHead'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.tvHeadLeft = null;
    target.baseTitle = null;
    target.tvHeadRight = null;
    target.baseHead = null;
  }
}

/*
 * Connects BetterListFragment's pull-to-refresh list: bind finds the required view with id
 * recylerview, casts it and stores it in mRecycler, and unbind sets that field back to null.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BetterListFragment$$ViewBinder<T extends BetterListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the layout has no such id, so
    // mRecycler is never silently left null after bind.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = (PullToRefreshListView) finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
  }
}

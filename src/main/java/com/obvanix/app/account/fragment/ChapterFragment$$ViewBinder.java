package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds each annotated view field of ChapterFragment to its view in the inflated layout. unbind
 * clears the same seven fields, so the fragment keeps no views after its view is destroyed.
 */
public class ChapterFragment$$ViewBinder<T extends ChapterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, so every id here must exist
    // in the layout. The quoted field name only labels that failure.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = (PullToRefreshListView) finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_head_left, "field 'tvHeadLeft'");
    target.tvHeadLeft = (ImageView) finder.castView(view, R.id.tv_head_left, "field 'tvHeadLeft'");
    view = finder.findRequiredView(source, R.id.base_title, "field 'baseTitle'");
    target.baseTitle = (TextView) finder.castView(view, R.id.base_title, "field 'baseTitle'");
    view = finder.findRequiredView(source, R.id.tv_head_right, "field 'tvHeadRight'");
    target.tvHeadRight = (TextView) finder.castView(view, R.id.tv_head_right, "field 'tvHeadRight'");
    view = finder.findRequiredView(source, R.id.home_iv_message, "field 'msgImg'");
    target.msgImg = (ImageView) finder.castView(view, R.id.home_iv_message, "field 'msgImg'");
    view = finder.findRequiredView(source, R.id.iv_message_new_point, "field 'newImg'");
    target.newImg = (ImageView) finder.castView(view, R.id.iv_message_new_point, "field 'newImg'");
    view = finder.findRequiredView(source, R.id.base_head, "field 'baseHead'");
    target.baseHead = (RelativeLayout) finder.castView(view, R.id.base_head, "field 'baseHead'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView. Code that runs later must not assume these
   * fields are set.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.tvHeadLeft = null;
    target.baseTitle = null;
    target.tvHeadRight = null;
    target.msgImg = null;
    target.newImg = null;
    target.baseHead = null;
  }
}

/*
 * Looks up four views by id: the pull-to-refresh list, the bottom bar and its all and delete
 * buttons. It casts each into the matching public field of the target, and unbind sets every field
 * back to null. Each lookup uses findRequiredView, so a missing id fails with the quoted field
 * name in the message.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CollectListActivity$$ViewBinder<T extends com.obvanix.app.account.base.CollectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLinearBottom'");
    target.mLinearBottom = finder.castView(view, R.id.ll_bottom, "field 'mLinearBottom'");
    view = finder.findRequiredView(source, R.id.btn_all, "field 'mBtnAll'");
    target.mBtnAll = finder.castView(view, R.id.btn_all, "field 'mBtnAll'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete'");
    target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mLinearBottom = null;
    target.mBtnAll = null;
    target.mBtnDelete = null;
  }
}

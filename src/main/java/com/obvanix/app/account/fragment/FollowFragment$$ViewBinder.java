/*
 * Binds FollowFragment's two list views, the pull-to-refresh scroll view and two text views to
 * their ids in the given source. On unbind it nulls the same five fields, so the fragment keeps no
 * view references afterwards.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required: a missing id makes findRequiredView fail, naming the field from
        // the quoted description, before any later field is assigned.
        view = finder.findRequiredView(source, R.id.lv_live, "field 'lvLive'");
        target.lvLive = (MyListView) finder.castView(view, R.id.lv_live, "field 'lvLive'");
        view = finder.findRequiredView(source, R.id.lv_relive, "field 'lvRelive'");
        target.lvRelive = (MyListView) finder.castView(view, R.id.lv_relive, "field 'lvRelive'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = (PullToRefreshScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.tv_follow_living, "field 'mTvFollowLiving'");
        target.mTvFollowLiving = (TextView) finder.castView(view, R.id.tv_follow_living, "field 'mTvFollowLiving'");
        view = finder.findRequiredView(source, R.id.tv_follow_lived, "field 'mTvFollowed'");
        target.mTvFollowed = (TextView) finder.castView(view, R.id.tv_follow_lived, "field 'mTvFollowed'");
    }

    @Override
    public void unbind(T target) {
        // FollowFragment's onDestroyView triggers this through ButterKnife.unbind, which is why
        // deleteItem checks these fields for null.
        target.lvLive = null;
        target.lvRelive = null;
        target.scrollView = null;
        target.mTvFollowLiving = null;
        target.mTvFollowed = null;
    }
}

/*
 * Connects ExamPsubjectFragment's mRecyView field to the view with id recylerview in the given
 * source, and clears it again on unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExamPsubjectFragment$$ViewBinder<T extends ExamPsubjectFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The lookup is required, so a source without this id makes findRequiredView fail, naming
        // the quoted field.
        view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyView'");
        target.mRecyView = (PullToRefreshListView) finder.castView(view, R.id.recylerview, "field 'mRecyView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyView = null;
    }
}

/*
 * Puts the ListView with id listview into DownFloaderFragment.listView when ButterKnife.bind runs,
 * and fails if that view is missing. On unbind it clears the field again.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class DownFloaderFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.DownFloaderFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listview, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}

/*
 * Connects four views of ChapterDownVideoFragment: the chapter list, the folder label, the delete
 * icon and the folder row. The label and the icon also get click listeners that forward to the
 * fragment's onClick. unbind sets all four fields to null but leaves those listeners on the views.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class ChapterDownVideoFragment$$ViewBinder<T extends ChapterDownVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = (ListView) finder.castView(view, R.id.listview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_floder, "field 'tvFloder' and method 'onClick'");
    target.tvFloder = (TextView) finder.castView(view, R.id.tv_floder, "field 'tvFloder'");
    // DebouncingOnClickListener ignores further clicks until a message posted on the view turns it
    // back on, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The folder row gets no listener; the fragment sets its visibility.
    view = finder.findRequiredView(source, R.id.rl_floder, "field 'rlFloder'");
    target.rlFloder = (RelativeLayout) finder.castView(view, R.id.rl_floder, "field 'rlFloder'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.tvFloder = null;
    target.ivDelete = null;
    target.rlFloder = null;
  }
}

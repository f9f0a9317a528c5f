/*
 * Butter Knife binder that fills GalleryActivity's pager and container fields from the inflated
 * layout, and clears both on unbind.
 */
package com.obvanix.app.account.gallery;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, naming the field in the error.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.rl, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once the binding ends.
    target.mViewPager = null;
    target.mContainer = null;
  }
}

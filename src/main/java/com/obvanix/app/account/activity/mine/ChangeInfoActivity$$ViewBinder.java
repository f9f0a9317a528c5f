/*
 * Binds the edit field, clear icon and limit label of a ChangeInfoActivity by resource id, with
 * the quoted field name used in the error for a view that cannot be supplied, and nulls all three
 * in unbind.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChangeInfoActivity$$ViewBinder<T extends ChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editNewInfo, "field 'mEtInfo'");
    target.mEtInfo = finder.castView(view, R.id.editNewInfo, "field 'mEtInfo'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.tag_info, "field 'tagInfo'");
    target.tagInfo = finder.castView(view, R.id.tag_info, "field 'tagInfo'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mEtInfo = null;
    target.mIvDelete = null;
    target.tagInfo = null;
  }
}

/*
 * Binds the six view fields of a RegisterActivity from its layout, then clears them again. bind
 * looks up each required view by resource id in the given source and casts it to the field's type,
 * with the quoted field name used in the error if the view cannot be supplied. unbind nulls the
 * same fields, so the activity no longer holds references to its views.
 */
package com.obvanix.app.account.activity.logreg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up first and then cast, and the same description names the field in either
   * step's error. All six ids must be present in the layout for binding to complete.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.et_vercode, "field 'mEtVercode'");
    target.mEtVercode = finder.castView(view, R.id.et_vercode, "field 'mEtVercode'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.tv_getvercode, "field 'mTvGetVercode'");
    target.mTvGetVercode = finder.castView(view, R.id.tv_getvercode, "field 'mTvGetVercode'");
  }

  /**
   * Clears exactly the six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mBtnRegister = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mEtVercode = null;
    target.mTvTag = null;
    target.mTvGetVercode = null;
  }
}

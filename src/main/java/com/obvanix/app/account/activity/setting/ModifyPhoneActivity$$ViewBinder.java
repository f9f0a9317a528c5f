/*
 * Looks up the phone-binding form's button, two input fields and code-request label and assigns
 * them to the activity's fields. No click listeners are attached here, because the activity sets
 * them itself in initListener.
 */
package com.obvanix.app.account.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ModifyPhoneActivity$$ViewBinder<T extends com.obvanix.app.account.activity.setting.ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the layout lacks that id.
    view = (View) finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = (Button) finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = (View) finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = (EditText) finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = (View) finder.findRequiredView(source, R.id.et_vercode, "field 'mEtVercode'");
    target.mEtVercode = (EditText) finder.castView(view, R.id.et_vercode, "field 'mEtVercode'");
    view = (View) finder.findRequiredView(source, R.id.tv_getvercode, "field 'mTvGetVercode'");
    target.mTvGetVercode = (TextView) finder.castView(view, R.id.tv_getvercode, "field 'mTvGetVercode'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same four fields that bind assigned.
    target.mBtnRegister = null;
    target.mEtAccount = null;
    target.mEtVercode = null;
    target.mTvGetVercode = null;
  }
}

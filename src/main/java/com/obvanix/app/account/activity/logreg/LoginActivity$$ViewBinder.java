/*
 * Connects LoginActivity's nine view fields to the views in its layout and detaches them again.
 * bind looks up each id in source through the finder, which requires the view to exist, then casts
 * it to the field's declared type; the quoted field name is passed as the text the finder reports
 * if either step fails. unbind sets the same nine fields back to null, so the activity no longer
 * holds the views once it is unbound.
 */
package com.obvanix.app.account.activity.logreg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called in onCreate. The local view is reused for each
   * lookup, and every id is found and cast before the next one is looked up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'mIvChat'");
    target.mIvChat = finder.castView(view, R.id.iv_chat, "field 'mIvChat'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQQ'");
    target.mIvQQ = finder.castView(view, R.id.iv_qq, "field 'mIvQQ'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.tv_forgetpwd, "field 'mTvForgetPwd'");
    target.mTvForgetPwd = finder.castView(view, R.id.tv_forgetpwd, "field 'mTvForgetPwd'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'mIvDeleteAccount'");
    target.mIvDeleteAccount = finder.castView(view, R.id.iv_delete_account, "field 'mIvDeleteAccount'");
    view = finder.findRequiredView(source, R.id.iv_delete_pwd, "field 'mIvDeletePwd'");
    target.mIvDeletePwd = finder.castView(view, R.id.iv_delete_pwd, "field 'mIvDeletePwd'");
  }

  /**
   * Clears exactly the fields that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.mIvChat = null;
    target.mIvQQ = null;
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mTvForgetPwd = null;
    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mIvDeleteAccount = null;
    target.mIvDeletePwd = null;
  }
}

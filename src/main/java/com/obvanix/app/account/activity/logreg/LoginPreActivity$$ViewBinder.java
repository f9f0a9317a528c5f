/*
 * Binds LoginPreActivity's three buttons for login, registration and guest use to their layout
 * views, and nulls them again on unbind. Each required lookup is followed by a cast to the field's
 * type, and the quoted field name is the text the finder reports on failure.
 */
package com.obvanix.app.account.activity.logreg;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LoginPreActivity$$ViewBinder<T extends LoginPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view = finder.findRequiredView(source, R.id.btn_tourists, "field 'mBtnTourists'");
    target.mBtnTourists = finder.castView(view, R.id.btn_tourists, "field 'mBtnTourists'");
  }

  @Override public void unbind(T target) {
    target.mBtnLogin = null;
    target.mBtnRegister = null;
    target.mBtnTourists = null;
  }
}

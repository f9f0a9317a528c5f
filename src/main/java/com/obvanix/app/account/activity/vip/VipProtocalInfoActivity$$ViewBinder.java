/*
 * Connects the protocol screen's seven views to the activity's fields, and disconnects them again.
 * bind looks up each view by its layout id with findRequiredView, which stops with an error naming
 * the quoted field if the id is missing. It then casts the view to the field's type. unbind sets
 * the same seven fields back to null, so the activity no longer holds references to the views.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VipProtocalInfoActivity$$ViewBinder<T extends VipProtocalInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_protocol_content, "field 'mTvProtocolContent'");
    target.mTvProtocolContent = (TextView) finder.castView(view, R.id.tv_protocol_content, "field 'mTvProtocolContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_protocol_title, "field 'mTvProtocolTitle'");
    target.mTvProtocolTitle = (TextView) finder.castView(view, R.id.tv_protocol_title, "field 'mTvProtocolTitle'");
    view = (View) finder.findRequiredView(source, R.id.et_protocol_name, "field 'mEditName'");
    target.mEditName = (EditText) finder.castView(view, R.id.et_protocol_name, "field 'mEditName'");
    view = (View) finder.findRequiredView(source, R.id.et_protocol_shenfen, "field 'mEtShenFen'");
    target.mEtShenFen = (EditText) finder.castView(view, R.id.et_protocol_shenfen, "field 'mEtShenFen'");
    view = (View) finder.findRequiredView(source, R.id.btn_protocol_sign, "field 'mBtnSign'");
    target.mBtnSign = (Button) finder.castView(view, R.id.btn_protocol_sign, "field 'mBtnSign'");
    // The header's left view is cast to ImageView, so the layout must put an ImageView or a
    // subclass under tv_head_left, whatever its id prefix suggests.
    view = (View) finder.findRequiredView(source, R.id.tv_head_left, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.tv_head_left, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.base_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.base_title, "field 'mTvTitle'");
  }

  /**
   * Clears every field that bind set, and in the same order. A field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.mTvProtocolContent = null;
    target.mTvProtocolTitle = null;
    target.mEditName = null;
    target.mEtShenFen = null;
    target.mBtnSign = null;
    target.ivBack = null;
    target.mTvTitle = null;
  }
}

/*
 * Butter Knife binder for MAddressActivity. bind looks up each of the nine annotated views by
 * resource id in the given source and casts it to the field's declared type. findRequiredView
 * fails at bind time if an id is absent from the layout. unbind nulls those same nine fields so
 * the activity stops holding its views.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

// Generated code from Butter Knife. Do not modify!
public class MAddressActivity$$ViewBinder<T extends MAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field and is only used in the error raised when the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.edit_xiangxidizhi, "field 'editAddress'");
    target.editAddress = finder.castView(view, R.id.edit_xiangxidizhi, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_name_delete, "field 'ivNDelete'");
    target.ivNDelete = finder.castView(view, R.id.iv_name_delete, "field 'ivNDelete'");
    view = finder.findRequiredView(source, R.id.iv_phone_delete, "field 'ivPDelete'");
    target.ivPDelete = finder.castView(view, R.id.iv_phone_delete, "field 'ivPDelete'");
    view = finder.findRequiredView(source, R.id.iv_xiangxidizhi_delete, "field 'ivXDelete'");
    target.ivXDelete = finder.castView(view, R.id.iv_xiangxidizhi_delete, "field 'ivXDelete'");
  }

  /**
   * Clears exactly the fields assigned in bind; any field added to one method has to be added to
   * the other.
   */
  @Override public void unbind(T target) {
    target.editName = null;
    target.editPhone = null;
    target.editAddress = null;
    target.btnSave = null;
    target.rlAddress = null;
    target.tvAddress = null;
    target.ivNDelete = null;
    target.ivPDelete = null;
    target.ivXDelete = null;
  }
}

/*
 * Connects the activity's two list views to its fields. bind looks up each required view by id in
 * the given source and casts it into the matching target field, and unbind clears both fields so
 * the target stops holding those views.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MyAddressActivity$$ViewBinder<T extends MyAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_provice, "field 'mLvProvice'");
    target.mLvProvice = finder.castView(view, R.id.lv_provice, "field 'mLvProvice'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = finder.castView(view, R.id.lv_city, "field 'mLvCity'");
  }

  @Override
  public void unbind(T target) {
    target.mLvProvice = null;
    target.mLvCity = null;
  }
}

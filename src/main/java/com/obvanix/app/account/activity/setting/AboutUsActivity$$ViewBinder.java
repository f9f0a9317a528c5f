package com.obvanix.app.account.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * ButterKnife binder for AboutUsActivity: bind looks up each of five views by id, casts it and
 * stores it in the matching package-visible field, and fails if a required view is absent from the
 * layout. unbind sets the same five fields back to null. The field names in the error messages
 * match the fields in AboutUsActivity, and the phone and WeChat rows are typed RelativeLayout
 * there.
 */
public class AboutUsActivity$$ViewBinder<T extends com.obvanix.app.account.activity.setting.AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_rl_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.about_rl_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.about_rl_wx, "field 'mRlWx'");
    target.mRlWx = finder.castView(view, R.id.about_rl_wx, "field 'mRlWx'");
    view = finder.findRequiredView(source, R.id.about_tv_checkversion, "field 'mTvCheckVersion'");
    target.mTvCheckVersion = finder.castView(view, R.id.about_tv_checkversion, "field 'mTvCheckVersion'");
    view = finder.findRequiredView(source, R.id.about_tv_good, "field 'mTvGood'");
    target.mTvGood = finder.castView(view, R.id.about_tv_good, "field 'mTvGood'");
    view = finder.findRequiredView(source, R.id.about_tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.about_tv_version, "field 'mTvVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mTvTel = null;
    target.mRlWx = null;
    target.mTvCheckVersion = null;
    target.mTvGood = null;
    target.mTvVersion = null;
  }
}

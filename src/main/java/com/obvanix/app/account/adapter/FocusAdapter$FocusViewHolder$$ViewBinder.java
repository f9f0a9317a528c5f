/*
 * Connects the focus list row view to the five fields of FocusAdapter.FocusViewHolder, including
 * the CircleImageView and UserInfoView, and later releases them. bind finds each required view by
 * id and casts it to the field's declared type; unbind sets all five references to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class FocusAdapter$FocusViewHolder$$ViewBinder<T extends FocusAdapter.FocusViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, stops binding at that field, and the error carries
   * the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinearItem'");
    target.mLinearItem = finder.castView(view, R.id.ll_item, "field 'mLinearItem'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.mine_tv_name, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.mine_tv_name, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.mTvIntro = finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    view = finder.findRequiredView(source, R.id.btn_focus, "field 'mBtnFocus'");
    target.mBtnFocus = finder.castView(view, R.id.btn_focus, "field 'mBtnFocus'");
  }

  @Override public void unbind(T target) {
    target.mLinearItem = null;
    target.mIvHead = null;
    target.mUserInfo = null;
    target.mTvIntro = null;
    target.mBtnFocus = null;
  }
}

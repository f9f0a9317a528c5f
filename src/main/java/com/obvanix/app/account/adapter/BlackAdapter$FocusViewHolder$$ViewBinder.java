/*
 * Connects a blocked-user row's container, avatar, name view, intro text, follow button and block
 * icon to FocusViewHolder's fields. Each one uses a required lookup that stops with an error
 * naming the field if the id is missing. unbind nulls all six fields so the holder no longer
 * references the views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.UserInfoView;

public class BlackAdapter$FocusViewHolder$$ViewBinder<T extends BlackAdapter.FocusViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_item, "field 'mLinearItem'");
    // The row container is cast to RelativeLayout even though its field name suggests a
    // LinearLayout. The layout's ll_item must therefore be a RelativeLayout.
    target.mLinearItem = (RelativeLayout) finder.castView(view, R.id.ll_item, "field 'mLinearItem'");
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = (View) finder.findRequiredView(source, R.id.mine_tv_name, "field 'mUserInfo'");
    // The view under mine_tv_name must be the app's UserInfoView, because the cast is to that
    // custom type.
    target.mUserInfo = (UserInfoView) finder.castView(view, R.id.mine_tv_name, "field 'mUserInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.mTvIntro = (TextView) finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    view = (View) finder.findRequiredView(source, R.id.btn_focus, "field 'mBtnFocus'");
    target.mBtnFocus = (Button) finder.castView(view, R.id.btn_focus, "field 'mBtnFocus'");
    view = (View) finder.findRequiredView(source, R.id.iv_black, "field 'mIvBlack'");
    target.mIvBlack = (ImageView) finder.castView(view, R.id.iv_black, "field 'mIvBlack'");
  }

  /**
   * Nulls the same six fields that bind set, in bind's order.
   */
  @Override public void unbind(T target) {
    target.mLinearItem = null;
    target.mIvHead = null;
    target.mUserInfo = null;
    target.mTvIntro = null;
    target.mBtnFocus = null;
    target.mIvBlack = null;
  }
}

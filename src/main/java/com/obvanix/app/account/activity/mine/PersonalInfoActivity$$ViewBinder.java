/*
 * Connects a PersonalInfoActivity's view fields to the views in its content and sends clicks on
 * nine rows to the activity's onClick. bind looks up each id as a required view, casts it to the
 * field's type and stores it on the target, then gives clickable rows a debouncing listener that
 * forwards to onClick. bind must run before the activity touches any of these fields. unbind later
 * nulls the fields but leaves the listeners on the views.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

/**
 * Typed on T so any subclass of PersonalInfoActivity can be bound; the fields are written
 * directly, so they must stay non-private in the activity.
 */
public class PersonalInfoActivity$$ViewBinder<T extends com.obvanix.app.account.activity.mine.PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before it is read.
    View view;
    // findRequiredView fails with an error that includes this description when the id is missing,
    // so a layout without rl_head breaks binding at once rather than leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onClick'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing wrapper drops a second tap that arrives before the first has been
        // dispatched, so a quick double tap opens only one screen or dialog.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The row with id rl_nickname is stored in the field mModifyPwd; the activity later reads it
    // under that name.
    view = (View) finder.findRequiredView(source, R.id.rl_nickname, "field 'mModifyPwd' and method 'onClick'");
    target.mModifyPwd = finder.castView(view, R.id.rl_nickname, "field 'mModifyPwd'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Entries whose description names only a field are display views and get no click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_nickname, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nickname, "field 'mTvNickName'");
    view = (View) finder.findRequiredView(source, R.id.image_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.image_head, "field 'mIvHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_account, "field 'mTvAccount'");
    target.mTvAccount = finder.castView(view, R.id.tv_account, "field 'mTvAccount'");
    view = (View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = (View) finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
    target.rlSex = finder.castView(view, R.id.rl_sex, "field 'rlSex'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_qianming, "field 'rlQianming' and method 'onClick'");
    target.rlQianming = finder.castView(view, R.id.rl_qianming, "field 'rlQianming'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The id rl_tv_qianming is a TextView and is stored in tvQianming, not in the rlQianming row
    // above.
    view = (View) finder.findRequiredView(source, R.id.rl_tv_qianming, "field 'tvQianming'");
    target.tvQianming = finder.castView(view, R.id.rl_tv_qianming, "field 'tvQianming'");
    view = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = (View) finder.findRequiredView(source, R.id.rl_nianling, "field 'rlNianling' and method 'onClick'");
    target.rlNianling = finder.castView(view, R.id.rl_nianling, "field 'rlNianling'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_azhiye, "field 'tvAzhiye'");
    target.tvAzhiye = finder.castView(view, R.id.tv_azhiye, "field 'tvAzhiye'");
    view = (View) finder.findRequiredView(source, R.id.rl_zhiye, "field 'rlZhiye' and method 'onClick'");
    target.rlZhiye = finder.castView(view, R.id.rl_zhiye, "field 'rlZhiye'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // rl_xieyi and rl_youjidizhi only receive a listener; no field holds them, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_xieyi, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.rl_youjidizhi, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls all fifteen fields that bind assigned; the click listeners attached in bind stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mRlHead = null;
    target.mModifyPwd = null;
    target.mTvNickName = null;
    target.mIvHead = null;
    target.mTvAccount = null;
    target.ivSex = null;
    target.rlSex = null;
    target.rlQianming = null;
    target.tvQianming = null;
    target.tvAge = null;
    target.rlNianling = null;
    target.tvAddress = null;
    target.rlAddress = null;
    target.tvAzhiye = null;
    target.rlZhiye = null;
  }
}

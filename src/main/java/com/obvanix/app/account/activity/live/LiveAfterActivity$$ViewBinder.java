/*
 * Binds the live-ended screen's views into a LiveAfterActivity's fields and clears them again.
 * bind looks up each view by resource id in the given source through the ButterKnife Finder and
 * casts it to the field's declared type. unbind nulls the same thirteen fields, so a field added
 * to one method belongs in the other.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveAfterActivity$$ViewBinder<T extends LiveAfterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls handles one field: findRequiredView fails if the id is not in source, and
   * the quoted text names the field in that error; castView then casts the view to the field's
   * type. One missing id in the layout stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_look_live_after, "field 'tvLook'");
    target.tvLook = finder.castView(view, R.id.tv_look_live_after, "field 'tvLook'");
    view = finder.findRequiredView(source, R.id.tv_get_num_live_after, "field 'tvGetNum'");
    target.tvGetNum = finder.castView(view, R.id.tv_get_num_live_after, "field 'tvGetNum'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQQ'");
    target.ivQQ = finder.castView(view, R.id.iv_qq, "field 'ivQQ'");
    view = finder.findRequiredView(source, R.id.iv_qqzone, "field 'ivQQZone'");
    target.ivQQZone = finder.castView(view, R.id.iv_qqzone, "field 'ivQQZone'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWX'");
    target.ivWX = finder.castView(view, R.id.iv_wx, "field 'ivWX'");
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle'");
    target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    view = finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina'");
    target.ivSina = finder.castView(view, R.id.iv_sina, "field 'ivSina'");
    view = finder.findRequiredView(source, R.id.rl_get_num_live_after, "field 'rlGetNum'");
    target.rlGetNum = finder.castView(view, R.id.rl_get_num_live_after, "field 'rlGetNum'");
    view = finder.findRequiredView(source, R.id.tv_back_home_live_after, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back_home_live_after, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_look_live_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_look_live_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_del_video_live_after, "field 'tvDel'");
    target.tvDel = finder.castView(view, R.id.tv_del_video_live_after, "field 'tvDel'");
    view = finder.findRequiredView(source, R.id.tv_dec_live_after, "field 'tvDec'");
    target.tvDec = finder.castView(view, R.id.tv_dec_live_after, "field 'tvDec'");
    view = finder.findRequiredView(source, R.id.ll_content_bg, "field 'llContentBg'");
    target.llContentBg = finder.castView(view, R.id.ll_content_bg, "field 'llContentBg'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds its
   * views; the fields are null again until the next bind.
   */
  @Override public void unbind(T target) {
    target.tvLook = null;
    target.tvGetNum = null;
    target.ivQQ = null;
    target.ivQQZone = null;
    target.ivWX = null;
    target.ivCircle = null;
    target.ivSina = null;
    target.rlGetNum = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvDel = null;
    target.tvDec = null;
    target.llContentBg = null;
  }
}

/*
 * Connects the chapter player screen's thirteen view fields to the views in its inflated layout,
 * and disconnects them again. bind looks up each view by its resource id in the source, casts it
 * to the field's declared type and stores it on the target. unbind clears those same fields back
 * to null. The string passed with each lookup names the field, so a failed lookup or cast can
 * report which field it was for.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * The type bound lets the binder assign the activity's package-private fields directly, so this
 * class has to stay in the activity's package.
 */
public class ChapterLoadPlayActivity$$ViewBinder<T extends com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: ButterKnife's findRequiredView throws when the id is absent
   * from the source, so a layout missing any of these ids fails at bind time rather than through a
   * null field later. castView likewise fails when a view is not of the field's type, for example
   * if tv_duration stopped being a TextView.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_vedio, "field 'mRlVedio'");
    target.mRlVedio = finder.castView(view, R.id.rl_vedio, "field 'mRlVedio'");
    view = finder.findRequiredView(source, R.id.surfaceView1, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surfaceView1, "field 'surfaceView'");
    view = finder.findRequiredView(source, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    target.mSkbProgress = finder.castView(view, R.id.setting_view_bright_seekbar, "field 'mSkbProgress'");
    view = finder.findRequiredView(source, R.id.better_logo, "field 'mIvBetterLogo'");
    target.mIvBetterLogo = finder.castView(view, R.id.better_logo, "field 'mIvBetterLogo'");
    view = finder.findRequiredView(source, R.id.better_loading, "field 'mIvBetterLoading'");
    target.mIvBetterLoading = finder.castView(view, R.id.better_loading, "field 'mIvBetterLoading'");
    view = finder.findRequiredView(source, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    target.mLinearBottomControl = finder.castView(view, R.id.ll_bottomcontrol, "field 'mLinearBottomControl'");
    view = finder.findRequiredView(source, R.id.iv_playstop, "field 'mIvPlayStop'");
    target.mIvPlayStop = finder.castView(view, R.id.iv_playstop, "field 'mIvPlayStop'");
    view = finder.findRequiredView(source, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    target.mLinearTopControl = finder.castView(view, R.id.ll_topcontrol, "field 'mLinearTopControl'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_duration, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_maxduration, "field 'mTvMaxTime'");
    target.mTvMaxTime = finder.castView(view, R.id.tv_maxduration, "field 'mTvMaxTime'");
    view = finder.findRequiredView(source, R.id.tv_titlename, "field 'mTvTitleName'");
    target.mTvTitleName = finder.castView(view, R.id.tv_titlename, "field 'mTvTitleName'");
    view = finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
    target.mTvTiaojie = finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
  }

  /**
   * Clears every field that bind set, so the target stops holding the views; any later use of
   * those fields in the activity would see null.
   */
  @Override public void unbind(T target) {
    target.mRlVedio = null;
    target.surfaceView = null;
    target.mSkbProgress = null;
    target.mIvBetterLogo = null;
    target.mIvBetterLoading = null;
    target.mLinearBottomControl = null;
    target.mIvPlayStop = null;
    target.mLinearTopControl = null;
    target.mIvBack = null;
    target.mTvTime = null;
    target.mTvMaxTime = null;
    target.mTvTitleName = null;
    target.mTvTiaojie = null;
  }
}

/*
 * Connects ChapterPlayActivity's view fields to the views of its inflated layout and later clears
 * them. bind looks up each resource ID in source through the Finder, casts the view to the field's
 * declared type and stores it on target. unbind sets the same twenty-two fields back to null. The
 * two methods must cover the same fields, so a field added to one belongs in the other too.
 */
package com.obvanix.app.account.activity.chapter;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

/**
 * Typed on T so it serves ChapterPlayActivity or any subclass of it; the fields it writes are
 * package-visible members of that activity.
 */
public class ChapterPlayActivity$$ViewBinder<T extends ChapterPlayActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once the content view exists; source is where the Finder searches, so calling it before
     * the layout is set makes the first lookup fail.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup: each pair of lines first finds the view, then casts that same
        // view into its field.
        View view;
        // Every lookup here is required, so a layout missing any of these IDs stops bind with an
        // exception naming the field from the description string.
        view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
        target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.rl_vedio, "field 'mRlVedio'");
        target.mRlVedio = finder.castView(view, R.id.rl_vedio, "field 'mRlVedio'");
        // The ID and field name differ here (surfaceView1 goes to surfaceView), as they do for
        // several views below, so match on the ID, not the name.
        view = finder.findRequiredView(source, R.id.surfaceView1, "field 'surfaceView'");
        target.surfaceView = finder.castView(view, R.id.surfaceView1, "field 'surfaceView'");
        // The seek bar with ID setting_view_bright_seekbar is stored as mSkbProgress.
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
        view = finder.findRequiredView(source, R.id.iv_next, "field 'mIvNext'");
        target.mIvNext = finder.castView(view, R.id.iv_next, "field 'mIvNext'");
        view = finder.findRequiredView(source, R.id.better_screen, "field 'mIvScreen'");
        target.mIvScreen = finder.castView(view, R.id.better_screen, "field 'mIvScreen'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        // tv_duration is stored in mTvTime, and the next lookup puts tv_maxduration in mTvMaxTime.
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_duration, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.tv_maxduration, "field 'mTvMaxTime'");
        target.mTvMaxTime = finder.castView(view, R.id.tv_maxduration, "field 'mTvMaxTime'");
        view = finder.findRequiredView(source, R.id.tv_titlename, "field 'mTvTitleName'");
        target.mTvTitleName = finder.castView(view, R.id.tv_titlename, "field 'mTvTitleName'");
        view = finder.findRequiredView(source, R.id.tv_tiaojie, "field 'mTvTiaojie'");
        target.mTvTiaojie = finder.castView(view, R.id.tv_tiaojie, "field 'mTvTiaojie'");
        // Only fields are bound here; none of these views gets a click listener from this method.
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment'");
        target.mBtnComment = finder.castView(view, R.id.btn_comment, "field 'mBtnComment'");
        view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
        target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
        view = finder.findRequiredView(source, R.id.iv_ask, "field 'ivAsk'");
        target.ivAsk = finder.castView(view, R.id.iv_ask, "field 'ivAsk'");
        view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown'");
        target.ivDown = finder.castView(view, R.id.iv_down, "field 'ivDown'");
        view = finder.findRequiredView(source, R.id.ll_bottoms, "field 'llBottoms'");
        target.llBottoms = finder.castView(view, R.id.ll_bottoms, "field 'llBottoms'");
    }

    /**
     * Drops the references to the views without touching the views themselves; reading any of
     * these fields afterwards gives null.
     */
    @Override
    public void unbind(T target) {
        target.mSelectItems = null;
        target.mViewPager = null;
        target.mRlVedio = null;
        target.surfaceView = null;
        target.mSkbProgress = null;
        target.mIvBetterLogo = null;
        target.mIvBetterLoading = null;
        target.mLinearBottomControl = null;
        target.mIvPlayStop = null;
        target.mIvNext = null;
        target.mIvScreen = null;
        target.mIvBack = null;
        target.mIvShare = null;
        target.mTvTime = null;
        target.mTvMaxTime = null;
        target.mTvTitleName = null;
        target.mTvTiaojie = null;
        target.mBtnComment = null;
        target.ivCollect = null;
        target.ivAsk = null;
        target.ivDown = null;
        target.llBottoms = null;
    }
}

/*
 * Fits the inherited replay-screen layout to the current screen orientation and applies it again
 * after each rotation. onCreate gives the video a 16:9 box below an 80dp top margin, then calls
 * viewChanged with the current orientation. onConfigurationChanged calls viewChanged again with
 * the new orientation. viewChanged sets the landscape flag and applies either the landscape or
 * portrait sizes and margins to the message list, repeat and barrage rows, video, seek bar and
 * gift pager. It then reports full-screen state to LiveModel, closes the gift panel and any open
 * dialog, and shows the function row instead of the edit row. All view fields used here come from
 * LiveRetryActivity.
 */
package com.obvanix.app.account.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;

public class LiveRetryLandActivity extends LiveRetryActivity {

    /*
   * 更新UI 与屏幕方向相关
   */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before any inherited view field is read below.
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams params = mVideoSurfaceView.getLayoutParams();
        params.width = BaseUtil.getScreenWidth();
        // Multiplying before dividing keeps precision, e.g. width 1080 gives 1080 * 9 / 16 = 9720
        // / 16 = 607 after integer division.
        params.height = (BaseUtil.getScreenWidth() * 9) / 16;
        ((ViewGroup.MarginLayoutParams) params).topMargin = BaseUtil.dip2px(80);
        // In portrait, viewChanged below sets the same size again; in landscape it replaces it
        // with full-screen size.
        mVideoSurfaceView.setLayoutParams(params);
        viewChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt for the new orientation before the superclass handles the change.
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    protected void viewChanged(int orientation) {
        // isChangeView and isLandScape are shared with the parent, so they are set before the
        // layout code runs.
        isChangeView = true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// land
            isLandScape = true;
            initLandView();
        } else {//port
            isLandScape = false;
            initPortraitView();
        }
        // A new LiveModel is made on each call and told whether the screen is landscape.
        new LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE);
        changeView();
        // After a rotation the text-input row is always hidden and the function row shown, so any
        // half-typed message row is closed.
        llEdit.setVisibility(View.GONE);
        llFunction.setVisibility(View.VISIBLE);
        tranInUserList();
        rlRootView.invalidate();
    }

    /*
      *刷新礼物面板
      */
    private void changeView() {
        // Runs after initLandView or initPortraitView has already set giftPage.PAGE_NUM and the
        // pager height. Clearing the flag and closing the panel drops the old panel state.
        isInitGiftPanel = false;
        dissGiftPanle(false);
        // The dialog is dismissed only if it exists and is set to show as a dialog.
        if (dialogFragment != null&&dialogFragment.getShowsDialog())
            dialogFragment.dismiss();
    }

    private void initLandView() {
        ivClose.setVisibility(View.GONE);
        mViewClose.setVisibility(View.GONE);
        // layoutParams may still be null here, so it is widened only if it is set.
        if(layoutParams!=null) {
            layoutParams.width= BaseUtil.getScreenWidth();
        }
        tranInUserList();
        int smallMagin = BaseUtil.dip2px(8);
        int rvHeight = BaseUtil.dip2px(90);
        int magin2 = BaseUtil.dip2px(45);
        int magin3 = BaseUtil.dip2px(15);
        int magin4 = BaseUtil.dip2px(130);
        int magin5 = BaseUtil.dip2px(220);
        // Based on screen height rather than width, e.g. a height of 1080 gives 1080 * 2 / 3 =
        // 720.
        int rvWidth = BaseUtil.getScreenHeight() * 2 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvPlayMessage
                .getLayoutParams();
        params.height = rvHeight;
        params.width = rvWidth;
        params.setMargins(smallMagin, 0, 0, magin2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) llRepeat
                .getLayoutParams();
        // The repeat row sits 4 * 8dp + 90dp, about 122dp, from the bottom, just above the 90dp
        // message list.
        params3.setMargins(0, 0, 0, smallMagin * 4 + rvHeight);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) llBarrage
                .getLayoutParams();
        // Barrage bottom margin is 90 + 45 + 15, about 150dp.
        params4.setMargins(0, 0, 0, rvHeight + magin2+magin3);
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        ViewGroup.LayoutParams params5 = mVideoSurfaceView.getLayoutParams();
        params5.width = BaseUtil.getScreenWidth();
        params5.height = BaseUtil.getScreenHeight();
        ((ViewGroup.MarginLayoutParams) params5).topMargin = BaseUtil.dip2px(0);
        // In landscape the video fills the screen with no top margin.
        mVideoSurfaceView.setLayoutParams(params5);
        ViewGroup.MarginLayoutParams lpm = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        // A left margin of rvWidth places this view just right of the message list.
        lpm.setMargins(rvWidth, 0, 0, 0);
        // The landscape gift pager shows 4 items per page in a 95dp pager; portrait uses 8 in
        // 195dp.
        giftPage.PAGE_NUM = 4;
        ViewGroup.LayoutParams lp = vpGift.getLayoutParams();
        lp.height = BaseUtil.dip2px(95);
        RelativeLayout.LayoutParams lpsk = (RelativeLayout.LayoutParams) mPlayerSeekbar
                .getLayoutParams();
        // The seek bar gets 130dp on the left, 220dp on the right and 15dp on the bottom.
        lpsk.setMargins(magin4, 0, magin5, magin3);
    }

    private void initPortraitView() {
        ivClose.setVisibility(View.VISIBLE);
        mViewClose.setVisibility(View.INVISIBLE);
        int smallMagin = BaseUtil.dip2px(8);
        int magin2 = BaseUtil.dip2px(45);
        int magin3 = BaseUtil.dip2px(15);
        int magin5 = BaseUtil.dip2px(20);
        // Portrait bases the message list width on screen width, e.g. 1080 * 2 / 3 = 720.
        int rvWidth = BaseUtil.getScreenWidth() * 2 / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvPlayMessage
                .getLayoutParams();
        params.height = BaseUtil.dip2px(120);
        params.width = rvWidth;
        // Bottom margin is 45 + 20, about 65dp, with the list 120dp tall.
        params.setMargins(smallMagin, 0, 0, magin2 + magin5);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) llRepeat
                .getLayoutParams();
        // The repeat row sits 15 * 2 + 250, about 280dp, from the bottom.
        params3.setMargins(0, 0, 0, magin3 * 2 + BaseUtil.dip2px(250));
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) llBarrage
                .getLayoutParams();
        // Barrage bottom margin is 20 + 180, about 200dp.
        params4.setMargins(0, 0, 0, magin5 + BaseUtil.dip2px(180));
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();
        ViewGroup.LayoutParams params5 = mVideoSurfaceView.getLayoutParams();
        params5.width = BaseUtil.getScreenWidth();
        // The same 16:9 box and 80dp top margin that onCreate sets.
        params5.height = BaseUtil.getScreenWidth() * 9 / 16;
        ((ViewGroup.MarginLayoutParams) params5).topMargin = BaseUtil.dip2px(80);
        mVideoSurfaceView.setLayoutParams(params5);
        ViewGroup.MarginLayoutParams lpm = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        lpm.setMargins(0, 0, 0, 0);
        giftPage.PAGE_NUM = 8;
        ViewGroup.LayoutParams lp = vpGift.getLayoutParams();
        lp.height = BaseUtil.dip2px(195);
        RelativeLayout.LayoutParams lpsk = (RelativeLayout.LayoutParams) mPlayerSeekbar
                .getLayoutParams();
        // The seek bar gets 15dp on each side and 45dp on the bottom.
        lpsk.setMargins(magin3, 0, magin3, magin2);
    }

}

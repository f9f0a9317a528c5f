/*
 * Fits the live-viewing screen of its parent play activity to the device orientation by resizing
 * and showing or hiding the inherited views. Both onCreate and onConfigurationChanged pass the
 * orientation to viewChanged. viewChanged picks the landscape or portrait sizing routine, sets
 * full screen through LiveModel, resets the gift panel and any shown dialog, shows the function
 * bar in place of the edit bar, and redraws the root. Both sizing routines edit the existing
 * layout params of the same inherited views, so each routine fully overwrites what the other set.
 */
package com.obvanix.app.account.activity.gensee;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;

/**
 * @desc 直播观看界面(横屏)
 */
public class GenseeLandPlayActivity extends GenseePlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //按当前屏幕方向初始化布局
        viewChanged(getResources().getConfiguration().orientation);
        source_type = 3;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt for the new orientation before the parent handles the
        // configuration change.
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 根据屏幕方向切换横竖屏布局，并设置是否全屏
     */
    protected void viewChanged(int whichScreen) {
        isChangeView = true;
        if (whichScreen == Configuration.ORIENTATION_LANDSCAPE) {//竖屏往横屏，切换至横屏
            isLandScape = true;
            initLandView();
        } else {//竖屏
            isLandScape = false;
            initPortraitView();
        }
        // Only landscape passes true. Portrait, and any other value such as an undefined
        // orientation, takes the portrait branch and passes false.
        new LiveModel(this).full(whichScreen == Configuration.ORIENTATION_LANDSCAPE);
        changeView();
        // After every switch the edit bar is hidden and the function bar is shown, whatever was
        // visible before.
        llEdit.setVisibility(View.GONE);
        llFunction.setVisibility(View.VISIBLE);
        tranInUserList();
        rlRootView.invalidate();
    }


    /**
     * 视图切换的时候重置礼物面板  关闭礼物对话框
     */
    private void changeView() {
        isInitGiftPanel = false;
        dissGiftPanle(false);
        // The dialog fragment is dismissed only if it exists and is shown as a dialog. A null
        // fragment is skipped.
        if (dialogFragment != null && dialogFragment.getShowsDialog()) {
            dialogFragment.dismiss();
        }
    }

    private void initLandView() {
        btnFloating.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        ivEditLiveTran.setVisibility(View.GONE);
        mViewClose.setVisibility(View.GONE);
        if (layoutParams != null) {
            // When layoutParams is null, its width is left as it was.
            layoutParams.width = BaseUtil.getScreenWidth();
        }

        int dip8 = BaseUtil.dip2px(8);
        int dip100 = BaseUtil.dip2px(100);
        // In landscape the screen height is the short side, so the message list takes two thirds
        // of it. For example, a height of 1080 px gives a list 720 px wide.
        int widthListView = BaseUtil.getScreenHeight() * 2 / 3;
        //间距 弹幕
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutParams1.height = dip100;
        layoutParams1.width = widthListView;
        layoutParams1.setMargins(dip8, 0, 0, dip8);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        // The repeat bar's bottom margin is the 100dp list height plus three 8dp gaps. At density
        // 2 that is 200 + 48 = 248 px.
        layoutParams2.setMargins(0, 0, 0, dip8 * 3 + dip100);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        // The barrage bar sits one 8dp gap above the 100dp message list.
        layoutParams3.setMargins(0, 0, 0, dip100 + dip8);
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        //video的大小视频
        ViewGroup.LayoutParams surfaceViewLayoutParams = mDocView.getLayoutParams();
        surfaceViewLayoutParams.width = BaseUtil.getScreenWidth();
        surfaceViewLayoutParams.height = BaseUtil.getScreenHeight();
        ((ViewGroup.MarginLayoutParams) surfaceViewLayoutParams).topMargin = BaseUtil.dip2px(0);
        // The document view fills the whole screen with no top margin.
        mDocView.setLayoutParams(surfaceViewLayoutParams);

        //间距 编辑
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        // The edit icon's left margin places it just right of the message list, even though it is
        // hidden in landscape.
        layoutParams4.setMargins(widthListView + dip8, 0, 0, 0);

        //礼物
        giftPage.PAGE_NUM = 4;
        ViewGroup.LayoutParams layoutParamsGift = vpGift.getLayoutParams();
        layoutParamsGift.height = BaseUtil.dip2px(95);
        // The keyboard action is Done in landscape and Send in portrait.
        etEditSend.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void initPortraitView() {
        btnFloating.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        ivEditLiveTran.setVisibility(View.VISIBLE);
        mViewClose.setVisibility(View.INVISIBLE);

        int dip8 = BaseUtil.dip2px(8);
        int dip50 = BaseUtil.dip2px(50);
        // In portrait the screen width is the short side, so the list width comes from the width
        // instead.
        int widthListView = (BaseUtil.getScreenWidth() * 2) / 3;
        //间距 弹幕
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rvPlayMessage.getLayoutParams();
        layoutParams1.height = BaseUtil.dip2px(120);
        layoutParams1.width = widthListView;
        layoutParams1.setMargins(dip8, 0, 0, dip50);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, BaseUtil.dip2px(250));

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) llBarrage.getLayoutParams();
        layoutParams3.setMargins(0, 0, 0, BaseUtil.dip2px(180));
        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        //video的大小视频
        ViewGroup.LayoutParams surfaceViewLayoutParams1 = mDocView.getLayoutParams();
        surfaceViewLayoutParams1.width = BaseUtil.getScreenWidth();
        ViewGroup.LayoutParams surfaceViewLayoutParams = mVideoSurfaceView.getLayoutParams();
        // The video surface gets a 4:3 box one third of the screen width wide. The document view
        // below it is 4:3 at full width, with an 80dp top margin. For a width of 1080 px these are
        // 360x270 and 1080x810.
        surfaceViewLayoutParams.width = BaseUtil.getScreenWidth() / 3;
        surfaceViewLayoutParams.height = (BaseUtil.getScreenWidth()) / 4;
        surfaceViewLayoutParams1.height = (BaseUtil.getScreenWidth() * 3) / 4;
        ((ViewGroup.MarginLayoutParams) surfaceViewLayoutParams1).topMargin = BaseUtil.dip2px(80);
        mDocView.setLayoutParams(surfaceViewLayoutParams1);
        mVideoSurfaceView.setLayoutParams(surfaceViewLayoutParams);

        //间距 编辑
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        // This clears the left offset that landscape put on the edit icon.
        layoutParams4.setMargins(0, 0, 0, 0);
        //礼物
        giftPage.PAGE_NUM = 8;
        ViewGroup.LayoutParams layoutParamsGift = vpGift.getLayoutParams();
        layoutParamsGift.height = BaseUtil.dip2px(195);
        etEditSend.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }
}

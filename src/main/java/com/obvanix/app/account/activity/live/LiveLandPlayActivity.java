/*
 * Adapts the live-play screen inherited from LivePlayActivity to both portrait and landscape.
 * onCreate sizes the video 16:9 under an 80 dp top margin, lays out for the current orientation
 * and sets source_type to 2. onConfigurationChanged calls viewChanged on every rotation.
 * viewChanged sets isChangeView and isLandScape, applies the landscape or portrait layout, calls
 * LiveModel.full and closes the gift panel and any dialog. It then hides the edit bar, shows the
 * function bar and redraws the root view.
 */
package com.obvanix.app.account.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout.LayoutParams;

import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LiveModel;

public class LiveLandPlayActivity extends LivePlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams lp = mVideoSurfaceView.getLayoutParams();
        lp.width = BaseUtil.getScreenWidth();
        // Integer 16:9 height: a width of 1080 gives 1080 * 9 / 16 = 607, with the .5 truncated.
        lp.height = BaseUtil.getScreenWidth() * 9 / 16;
        ((ViewGroup.MarginLayoutParams)lp).topMargin = BaseUtil.dip2px(80);
        mVideoSurfaceView.setLayoutParams(lp);
        viewChanged(getResources().getConfiguration().orientation);
        source_type = 2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rearranged before super handles the new configuration.
        viewChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    protected void viewChanged(int orientation) {
        // Set to true on every call; nothing in this class sets it back.
        isChangeView = true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            isLandScape = true;
            initLandView();
        }
        else {
            isLandScape = false;
            initPortraitView();
        }
        new LiveModel(this).full(orientation == Configuration.ORIENTATION_LANDSCAPE);
        changeView();

        llEdit.setVisibility(View.GONE);
        llFunction.setVisibility(View.VISIBLE);
        tranInUserList();
        rlRootView.invalidate();
    }


    private void changeView() {
        // The gift panel is marked uninitialised and closed. dialogFragment is dismissed only when
        // it exists and shows as a dialog.
        isInitGiftPanel = false;
        dissGiftPanle(false);
        if (dialogFragment != null && dialogFragment.getShowsDialog() ) {
            dialogFragment.dismiss();
        }
    }

    private void initLandView() {
        btnFloating.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        ivEditLiveTran.setVisibility(View.GONE);
        mViewClose.setVisibility(View.GONE);
        // layoutParams may be null, in which case only its width update is skipped.
        if( layoutParams != null ) layoutParams.width = BaseUtil.getScreenWidth();
        int margin = BaseUtil.dip2px(8);
        int marginheight = BaseUtil.dip2px(100);
        // In landscape the message list width is two-thirds of the screen height, e.g. 1920 * 2 /
        // 3 = 1280; portrait uses two-thirds of the width.
        int listWidth = BaseUtil.getScreenHeight() * 2 /3 ;
        LayoutParams lp = (LayoutParams) rvPlayMessage.getLayoutParams();
        lp.height = marginheight;
        lp.width = listWidth;
        lp.setMargins(margin,0,0,margin);

        LayoutParams llRepeatLp = (LayoutParams) llRepeat.getLayoutParams();
        // The repeat bar sits above the message list: three margins plus the list height, i.e. 3 ×
        // 8 + 100 dp. The barrage bar sits one margin above the list.
        llRepeatLp.setMargins(0,0,0,margin * 3 + marginheight);
        LayoutParams llBarLp = (LayoutParams) llBarrage.getLayoutParams();
        llBarLp.setMargins(0,0,0,marginheight + margin);

        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        ViewGroup.LayoutParams lp2 = mVideoSurfaceView.getLayoutParams();
        lp2.width = BaseUtil.getScreenWidth();
        // The video fills the whole screen in landscape, with its top margin removed.
        lp2.height = BaseUtil.getScreenHeight();
        ((ViewGroup.MarginLayoutParams)lp2).topMargin = BaseUtil.dip2px(0);
        mVideoSurfaceView.setLayoutParams(lp2);

        ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        // The edit icon is pushed right, past the message list plus one margin.
        lllp.setMargins(listWidth + margin,0,0,0);

        // Landscape shows 4 gifts per page in a 95 dp pager; portrait uses 8 in 195 dp.
        giftPage.PAGE_NUM = 4;
        ViewGroup.LayoutParams vpGiftLp = vpGift.getLayoutParams();
        vpGiftLp.height = BaseUtil.dip2px(95);

        // The keyboard action becomes Done in landscape and Send in portrait.
        etEditSend.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void initPortraitView() {
        btnFloating.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        ivEditLiveTran.setVisibility(View.VISIBLE);
        // INVISIBLE keeps this view's space in portrait, while landscape removes it with GONE.
        mViewClose.setVisibility(View.INVISIBLE);

        int margin = BaseUtil.dip2px(8);
        int marginheight = BaseUtil.dip2px(50);
        int listWidth = BaseUtil.getScreenWidth() * 2 /3 ;
        LayoutParams lp = (LayoutParams) rvPlayMessage.getLayoutParams();
        lp.height = BaseUtil.dip2px(120);
        lp.width = listWidth;
        lp.setMargins(margin,0,0,marginheight);

        LayoutParams llRepeatLp = (LayoutParams) llRepeat.getLayoutParams();
        llRepeatLp.setMargins(0,0,0,BaseUtil.dip2px(250));
        LayoutParams llBarLp = (LayoutParams) llBarrage.getLayoutParams();
        llBarLp.setMargins(0,0,0,BaseUtil.dip2px(180));

        rvPlayMessage.invalidate();
        llRepeat.invalidate();
        llBarrage.invalidate();

        ViewGroup.LayoutParams lp2 = mVideoSurfaceView.getLayoutParams();
        lp2.width = BaseUtil.getScreenWidth();
        // This restores the same 16:9 size and 80 dp top margin that onCreate sets.
        lp2.height = BaseUtil.getScreenWidth() * 9 / 16;
        ((ViewGroup.MarginLayoutParams)lp2).topMargin = BaseUtil.dip2px(80);
        mVideoSurfaceView.setLayoutParams(lp2);

        ViewGroup.MarginLayoutParams lllp = (ViewGroup.MarginLayoutParams) ivEditLiveTran.getLayoutParams();
        lllp.setMargins(0,0,0,0);

        giftPage.PAGE_NUM = 8;
        ViewGroup.LayoutParams vpGiftLp = vpGift.getLayoutParams();
        vpGiftLp.height = BaseUtil.dip2px(195);

        etEditSend.setImeOptions(EditorInfo.IME_ACTION_SEND); // 发送按钮
    }

}

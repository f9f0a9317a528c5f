/*
 * Switches a playback page between portrait and landscape. onScreen reads the orientation the
 * activity last requested and flips it. It also resizes the video view and shows or hides up to
 * two other views. full adds or clears the window's fullscreen flag, which hides or shows the
 * status bar.
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.modle.ConfigNormal;

/**
 * 播放页的横竖屏切换
 */
public class LiveModel {
    private final Activity activity;

    public LiveModel(Activity activity) {
        this.activity = activity;
    }

    /** 横屏时全屏(隐藏状态栏), 竖屏时恢复 */
    public void full(boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 全屏按钮: 竖屏时转横屏, 视频铺满并隐藏其余视图; 横屏时回到竖屏尺寸
     * bChapter 为章节视频时竖屏高度按 CHAPTER_VIDEO_SIZE, 否则按 16:9
     */
    public void onScreen(View video, View other1, View other2, ImageView ivScreen, boolean bChapter) {
        int orientation = activity.getRequestedOrientation();
        ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
        // Only the two landscape values count as landscape, so any other requested orientation,
        // including unspecified, takes the branch that goes to landscape.
        boolean toPortrait = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The other views are visible only in portrait, so the video has the screen to itself in
        // landscape.
        int visibility = toPortrait ? View.VISIBLE : View.GONE;
        if (other1 != null) {
            other1.setVisibility(visibility);
        }
        if (other2 != null) {
            other2.setVisibility(visibility);
        }
        if (toPortrait) {
            // The shorter screen side is used so the width is right even while the device is still
            // landscape. For example, on 1080x1920 the width is 1080 and the 16:9 height is
            // 1080*9/16 = 607.
            int width = Math.min(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight());
            layoutParams.width = width;
            layoutParams.height = bChapter ? (int) (width * ConfigNormal.CHAPTER_VIDEO_SIZE) : width * 9 / 16;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Only the portrait branch sets the button icon; the landscape branch leaves it
            // unchanged.
            ivScreen.setImageResource(R.drawable.chapter_live_big);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The params must be set again so the view lays out with the new size.
        video.setLayoutParams(layoutParams);
    }
}

/*
 * Colours the status-bar area by adding a plain view to the top of the activity's decor view. The
 * constructor adds it hidden, at the status-bar height. A window-insets listener then keeps its
 * height equal to the top system inset, and the two setters show or hide it and set its
 * background.
 */
package com.obvanix.app.account.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 透明状态栏下, 在窗口顶部放一块状态栏高的色块来给状态栏着色
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, BaseUtil.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
        // 色块只盖住系统真正给出的状态栏高度 (布局根 fitsSystemWindows 让出同样的高度); 没有状态栏时不遮住内容
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                params.height = insets.getSystemWindowInsetTop();
                mStatusBarTintView.setLayoutParams(params);
                // A listener replaces the decor view's own inset handling, so that handling is
                // called here to keep inset dispatch to the content going.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}

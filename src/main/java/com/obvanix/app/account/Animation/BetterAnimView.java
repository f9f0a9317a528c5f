/*
 * Base for full-size gift animation views. Each instance records the display's pixel size when
 * constructed and asks to fill its parent in both directions. Subclasses implement start and
 * report completion or failure through the listener set with setOnGiftListener.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 座驾礼物动画的基类：铺满所在布局，播放结束后通知 OnGiftListener
 */
public abstract class BetterAnimView extends RelativeLayout {

    public interface OnGiftListener {
        void onGiftAnimFinish();

        void onError(String errorInfo);
    }

    /**
     * Stays null until setOnGiftListener is called.
     */
    protected OnGiftListener mGiftListener;
    protected int screenWidth;
    protected int screenHeight;

    public BetterAnimView(Context context) {
        super(context);
        init();
    }

    public BetterAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // These are the whole display's pixels, not this view's measured size, so they are usable
        // before layout.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnGiftListener(OnGiftListener listener) {
        mGiftListener = listener;
    }

    public abstract void start();
}

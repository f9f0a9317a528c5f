/*
 * RelativeLayout that passes its size changes and the sizes offered when it is measured on to one
 * listener, e.g. one that compares h with oldh. Each callback runs after the superclass has done
 * its own work.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者（用于判断软键盘弹出/收起）
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnSizeChangedListner {
        void onSizeChanged(int w, int h, int oldw, int oldh);

        void onMeasure(int width, int height);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the callbacks.
     */
    private OnSizeChangedListner listener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListner(OnSizeChangedListner listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            // These are the sizes in the parent's specs, not the measured result, and they carry
            // no mode.
            listener.onMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }
}

/*
 * Draws a circular progress ring: a full circle in line_color as the track, then an arc in head_bg
 * whose sweep is progress out of 100. setProgress clamps the value and asks for a redraw, and
 * onDraw works out the square bounds again from the current size on every draw.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvanix.app.account.R;

/**
 * 圆环进度条（0-100）
 */
public class BetterRoundProgressBar extends View {

    /**
     * Progress is counted out of 100, so 100 means one full turn.
     */
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public BetterRoundProgressBar(Context context) {
        super(context);
        init();
    }

    public BetterRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp converted to pixels, e.g. density 2 gives an 8px ring.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so -5 becomes 0 and 150 becomes 100, which keeps the sweep within one
        // turn.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn centred on the oval's edge, so insetting by half its width keeps the
        // whole ring inside the view.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres the largest square that fits the view; e.g. 200x100 with an 8px stroke gives
        // left 54, top 4, right 146, bottom 96.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(getResources().getColor(R.color.line_color));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.head_bg));
        // -90 degrees is 12 o'clock and the sweep runs clockwise; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}

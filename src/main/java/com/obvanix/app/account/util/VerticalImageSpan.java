/*
 * An image span that centres its drawable on the middle of the text. getSize returns the
 * drawable's width and grows the line's ascent and descent when the drawable is taller than the
 * font. draw uses the same midpoint, so the image sits inside the space that getSize reserved.
 */
package com.obvanix.app.account.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的ImageSpan
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        // The line metrics are widened only, never shrunk. For example, ascent -30, descent 8 and
        // a 40px drawable give a centre of -11, then ascent min(-30, -31) = -31 and descent max(8,
        // 9) = 9.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The span's advance width is the drawable's right bound, so the bounds must be set before
        // layout.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The drawable's top is placed half its height above the text's midpoint. With the numbers
        // above, transY = y + (8-30)/2 - 20 = y - 31.
        int transY = y + (fm.descent + fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        // Save and restore keep the translate from shifting whatever else is drawn on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Vertical picker that draws rows from a WheelAdapter around currentItem, with the centre row
 * between two lines. Dragging adds to scrollOffset; doScroll turns each full row height of offset
 * into a step of currentItem, and setCurrentItem notifies the changing listeners. On release, a
 * fast fling drives a Scroller whose positions computeScroll feeds back into doScroll, while a
 * slow release or the end of a fling calls justify to animate the leftover offset so a row rests
 * in the centre. In cyclic mode indexes wrap round; otherwise the ends clamp and allow only a
 * small overshoot.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.obvanix.app.account.adapter.WheelAdapter;
import com.obvanix.app.account.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮，停下时对齐到中间一项
 */
public class WheelView extends View {

    /** 文字大小（sp） */
    public int TEXT_SIZE = 18;

    /**
     * With a null adapter the item count is 0, and drawing, touch and setCurrentItem check the
     * count first.
     */
    private WheelAdapter adapter;
    private int currentItem;
    /**
     * The number of rows the measured height makes room for.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Pixel shift of all rows from their rest position; doScroll keeps it under one row height
     * either way.
     */
    private float scrollOffset;
    private float lastTouchY;
    /**
     * The Scroller y already applied, so computeScroll passes on only the change; set back to 0
     * before each fling or snap, since both start at 0.
     */
    private int lastScrollY;

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // Keeps currentItem inside a shorter list; an empty list gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways; with count 10, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners hear only real changes, with the old and new index.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // A row is 2.2 times the text size in pixels; e.g. 18sp at scaledDensity 2 gives 36px text
        // and a 79px row.
        return (int) (TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, e.g. 5 rows of 79px give 395px; resolveSize
        // lets the parent cap it.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextSize(TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // (descent + ascent) / 2 is the distance from the baseline to the middle of the text, so
        // subtracting it centres each row on y.
        float textShift = (paint.descent() + paint.ascent()) / 2;
        // Draws one row beyond each visible edge so rows sliding in are already painted; 5 visible
        // rows give i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Fades rows by distance from the centre, reaching transparent at half + 0.5 rows;
            // e.g. half 3 and 79px rows, the next row at rest is at 79 / 276.5, giving alpha 182.
            float distance = Math.min(Math.abs(y - centerY) / (itemHeight * (half + 0.5f)), 1f);
            // The centre row is black only while the wheel is off by less than half a row;
            // otherwise every row is gray.
            paint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1 - distance)));
            canvas.drawText(text, centerX, y - textShift, paint);
            if (i == 0 && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                // The label sits just right of the centred text, separated by an eighth of a row.
                canvas.drawText(label, centerX + paint.measureText(text) / 2 + itemHeight / 8f, y - textShift, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(255);
        // The two lines mark the top and bottom of the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are consumed and do nothing.
        if (getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling, so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                // Keeps a parent, e.g. a scroll view, from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; above 300 the wheel flings, otherwise it snaps at
                // once.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                if (Math.abs(velocity) > 300) {
                    // The fling starts at y 0 with bounds wide enough to act as unlimited; the
                    // wheel's own ends are enforced by doScroll, which stops the scroller there.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    private void doScroll(float delta) {
        int itemHeight = getItemHeight();
        scrollOffset += delta;
        // Casting truncates toward zero: an offset of 170 with 79px rows gives 2 steps back and
        // leaves 12.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            int target = currentItem - steps;
            int count = getItemsCount();
            if (!cyclic && (target < 0 || target >= count)) {
                // Past an end that does not wrap: clamp to that end, drop the offset and stop any
                // fling.
                target = target < 0 ? 0 : count - 1;
                scrollOffset = 0;
                scroller.forceFinished(true);
            } else {
                scrollOffset -= steps * itemHeight;
            }
            setCurrentItem(target);
        }
        // At an end that does not wrap, overshoot in that direction is capped at a third of a row,
        // about 26px for a 79px row.
        if (!cyclic && (currentItem == 0 && scrollOffset > 0 || currentItem == getItemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = Math.signum(scrollOffset) * Math.min(Math.abs(scrollOffset), itemHeight / 3f);
        }
        invalidate();
    }

    private void justify() {
        int itemHeight = getItemHeight();
        int offset = Math.round(scrollOffset);
        // Chooses the nearer rest position: beyond half a row it goes on to the next row instead;
        // e.g. with 79px rows an offset of 50 becomes -29, so the wheel scrolls 29px further and
        // doScroll completes the step.
        if (Math.abs(offset) > itemHeight / 2) {
            offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
        }
        lastScrollY = 0;
        if (offset != 0) {
            // Animates over 200 ms by -offset; computeScroll feeds the positions to doScroll,
            // which brings the offset to zero.
            scroller.startScroll(0, 0, 0, -offset, 200);
        } else {
            // The offset rounds to zero, so the leftover fraction is simply dropped.
            scrollOffset = 0;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Applies only the change since the last frame.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // After a fling this snaps to a row; after a snap ends, justify finds a zero
                // rounded offset and clears it, which ends the cycle.
                justify();
            }
            // Keeps frames coming while the scroller runs.
            postInvalidate();
        }
    }
}

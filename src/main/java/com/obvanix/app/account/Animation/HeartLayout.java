/*
 * Floats coloured hearts up from the bottom centre of the layout. Each addHeart call adds a new
 * drawn heart view and runs a three-second animator set that lifts it, sways it sideways, grows it
 * and fades it out. The view is removed when the set ends. The running list tracks live sets so
 * clearViews can cancel them and empty the layout.
 */
package com.obvanix.app.account.Animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点亮：从底部飘起的彩色爱心
 */
public class HeartLayout extends RelativeLayout {

    private static final int DURATION = 3000;
    private final Random random = new Random();
    private final List<Animator> running = new ArrayList<>();
    private int heartSize;

    public HeartLayout(Context context) {
        super(context);
        init();
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Hearts are 30 dp square; e.g. at density 3 that is 90 px.
        heartSize = (int) (30 * getResources().getDisplayMetrics().density);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // Travel is the layout height minus one heart, so a heart just reaches the top; before
        // layout, when the height is not above one heart, it falls back to eight heart sizes.
        int height = getHeight() > heartSize ? getHeight() - heartSize : heartSize * 8;
        // Drift is random within plus or minus 1.5 heart sizes; the X path goes out to drift and
        // back to minus half of it, e.g. 60 then -30.
        float drift = (random.nextFloat() - 0.5f) * heartSize * 3;
        AnimatorSet set = new AnimatorSet();
        // The three alpha keyframes are spaced evenly, so the heart stays opaque for the first
        // half and fades to zero over the second.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -height),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift, -drift / 2),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.4f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.4f, 1f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet also calls onAnimationEnd after cancel, so the view and the list
                // entry are removed either way.
                running.remove(animation);
                removeView(heart);
            }
        });
        running.add(set);
        set.start();
    }

    public void clearViews() {
        // Iterates over a copy because each cancel fires onAnimationEnd, which removes entries
        // from running during the loop.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.9f);
            // Two cubic curves run from the bottom tip to the top notch and back, drawing the left
            // and right lobes scaled to the view's size.
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.2f, -h * 0.1f, w / 2, h * 0.28f);
            path.cubicTo(w * 0.8f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f);
            canvas.drawPath(path, paint);
        }
    }
}

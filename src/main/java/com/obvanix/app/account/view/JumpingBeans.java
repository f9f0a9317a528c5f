/*
 * Appends three dots to a TextView's text, each wrapped in its own JumpingSpan, and moves their
 * baselines in a looping wave. Builder.build copies the current text into a
 * SpannableStringBuilder, appends the spanned dots, sets it back and starts the animator. On each
 * frame the animator writes a shift into every span and invalidates the view, and the spans apply
 * that shift whenever the text is measured and drawn. The animator stops itself once the view's
 * text no longer holds the first span, and it stops and restarts as the view leaves and rejoins a
 * window.
 */
package com.obvanix.app.account.view;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 在 TextView 文字末尾加上跳动的三个点：JumpingBeans.with(textView).appendJumpingDots().build()
 */
public class JumpingBeans {

    /**
     * One pass of the wave takes 1300 ms and repeats without end.
     */
    private static final int LOOP_DURATION = 1300;
    private final TextView textView;
    /**
     * Filled only by build when dots are appended; start runs only in that case, so the animation
     * never meets a null span.
     */
    private final JumpingSpan[] spans = new JumpingSpan[3];

    private JumpingBeans(TextView textView) {
        this.textView = textView;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    private void start() {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(LOOP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once other text has been set the first span is gone, so the loop cancels itself
                // instead of running forever.
                if (!isOurs(textView.getText())) {
                    animation.cancel();
                    return;
                }
                float fraction = (Float) animation.getAnimatedValue();
                float height = textView.getTextSize() / 4;
                for (int i = 0; i < spans.length; i++) {
                    // Each dot lags the one before by 0.2 and lifts only while t is between 0 and
                    // 1, then rests for the rest of the loop. E.g. at fraction 0.25, dot 0 has t
                    // 0.5 and is at full height (a quarter of the text size, so 10px for 40px
                    // text), dot 1 has t 0.3 and dot 2 has t 0.1.
                    float t = fraction * 2 - i * 0.2f;
                    spans[i].shift = t > 0 && t < 1 ? (int) (-height * Math.sin(Math.PI * t)) : 0;
                }
                textView.invalidate();
            }
        });
        animator.start();
        // Cancels on detach; on attach it restarts only if the dots are still in the text and the
        // animator is not already running.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (isOurs(textView.getText()) && !animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }

    private boolean isOurs(CharSequence text) {
        // getSpanStart returns -1 for a span that is not attached to this text.
        return text instanceof Spanned && ((Spanned) text).getSpanStart(spans[0]) >= 0;
    }

    public static class Builder {
        private final TextView textView;
        private boolean appendDots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            appendDots = true;
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans beans = new JumpingBeans(textView);
            if (appendDots) {
                // Copying into a SpannableStringBuilder keeps the spans the text already had.
                SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
                for (int i = 0; i < beans.spans.length; i++) {
                    beans.spans[i] = new JumpingSpan();
                    builder.append('.');
                    // Each span covers just the dot appended before it; EXCLUSIVE_EXCLUSIVE keeps
                    // text inserted at its edges out of the span.
                    builder.setSpan(beans.spans[i], builder.length() - 1, builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder);
                beans.start();
            }
            return beans;
        }
    }

    private static class JumpingSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint tp) {
            // The shift is applied both when measuring and when drawing, so layout and painting
            // agree on where each dot sits.
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}

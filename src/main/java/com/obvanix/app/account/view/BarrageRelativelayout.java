/*
 * A single barrage item showing an avatar, nickname and one-line message on a rounded dark
 * background. The message constructor builds the views, and start slides the item linearly from
 * the parent's right edge until it is fully off the left side. When the slide ends it calls the
 * AnimationEndListener, which lets the owner remove or reuse the item.
 */
package com.obvanix.app.account.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.net.HttpBetter;

/**
 * 一条弹幕：头像、昵称和内容，从右向左飘过后通知 AnimationEndListener
 */
public class BarrageRelativelayout extends RelativeLayout {

    public interface AnimationEndListener {
        void animaitionEnd();
    }

    /**
     * Every item takes 7 seconds whatever its width, so wider items move faster.
     */
    private static final int DURATION = 7000;
    private AnimationEndListener animationEndListener;

    public BarrageRelativelayout(Context context) {
        super(context);
    }

    public BarrageRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageRelativelayout(Context context, LiveTranMessage message) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are in dp turned into pixels; at density 3, this 12dp right padding is 36px and
        // the avatar below is 108px.
        content.setPadding(0, 0, (int) (12 * density), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.dark_black_tran_bg));
        // The corner radius is half the 36dp avatar height, which gives the background rounded
        // ends.
        bg.setCornerRadius(18 * density);
        content.setBackgroundDrawable(bg);

        CircleImageView head = new CircleImageView(context);
        int headSize = (int) (36 * density);
        content.addView(head, new LinearLayout.LayoutParams(headSize, headSize));
        // default_icon is the placeholder image for the avatar.
        HttpBetter.applyShowImage(message.faceImg, R.drawable.default_icon, head);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (6 * density), 0, 0, 0);
        TextView tvName = new TextView(context);
        tvName.setTextSize(12);
        tvName.setTextColor(Color.parseColor("#FFC565"));
        tvName.setText(message.nickname);
        TextView tvInfo = new TextView(context);
        tvInfo.setTextSize(14);
        tvInfo.setTextColor(Color.WHITE);
        tvInfo.setSingleLine();
        tvInfo.setText(message.info);
        texts.addView(tvName);
        texts.addView(tvInfo);
        content.addView(texts);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAnimaitonEnd(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    public void start() {
        View parent = (View) getParent();
        // Starts from the parent's right edge, falling back to the screen width when there is no
        // parent or it has not been laid out yet.
        int from = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (getWidth() == 0) {
            // Before layout the width is still 0, so an unspecified measure gives the full content
            // width and the item can leave the screen completely.
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        // The slide goes from the right edge to minus the item's width. For example, a 1080px
        // parent and a 400px item cover 1480px in 7s, about 211px per second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", from, -width);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires when the animator is cancelled, so the owner hears
                // about both cases.
                if (animationEndListener != null) {
                    animationEndListener.animaitionEnd();
                }
            }
        });
        animator.start();
    }
}

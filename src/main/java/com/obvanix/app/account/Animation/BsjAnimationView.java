/*
 * A gift animation view that shows a frame-animated image above a clickable sender label and moves
 * them in from the left edge to the screen centre, then out past the right edge toward the bottom.
 * Only the three-argument constructor inflates the layout and calls init(), which sizes the image
 * and builds the animator set that start() later runs. start() attaches the frame drawable and
 * starts both the frame animation and the movement. When the whole sequence ends, the inherited
 * mGiftListener is told the gift animation has finished.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 保时捷动画显示效果
 */

public class BsjAnimationView extends BetterAnimView {


    private View llPorsche;

    private TextView tvUsername;
    private ImageView porscheView;
    private AnimatorSet animatorAll;
    private int resId;

    public BsjAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BsjAnimationView(Context context) {
        super(context);
    }

    public BsjAnimationView(Context context, int resoureId, DriverAnim driverAnim) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_porsche_driver, this);
        resId = resoureId;
        llPorsche = view.findViewById(R.id.ll_porsche);
        tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
        porscheView = (ImageView) view.findViewById(R.id.v_porsche);
        // The label shows the DriverAnim's styled text; LinkMovementMethod makes any link spans in
        // it clickable.
        tvUsername.setText(driverAnim.spanned);
        tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
        init();
    }


    public void init() {
        int id = resId;
        // Despite the name, this is one third of the drawable's intrinsic width, so the image is
        // shown at two thirds of its natural size: a 300 px wide drawable gives widthHalf 100 and
        // an image 200 px wide.
        int widthHalf = getResources().getDrawable(id).getIntrinsicWidth() / 3;
        int heightHafl = getResources().getDrawable(id).getIntrinsicHeight() / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthHalf * 2, heightHafl * 2);
        porscheView.setLayoutParams(layoutParams);
        // Starts one full scaled image width left of the origin, so the container begins
        // off-screen on the left.
        float startInX = -widthHalf * 2;
        float startInY = 0;
        // Centres the scaled image on screenWidth and screenHeight, which come from the
        // superclass: with screenWidth 1080 and widthHalf 100, midX is 540 - 100 = 440.
        float midX = screenWidth / 2f - widthHalf;
        float midY = screenHeight / 2f - heightHafl;
        float endInX = screenWidth;
        // Ends past the right edge, with the image's bottom level with the bottom of the screen.
        float endInY = screenHeight - heightHafl * 2;
        animatorAll = new AnimatorSet();

        AnimatorSet inAsset = new AnimatorSet();
        inAsset.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", startInX, midX),
                ObjectAnimator.ofFloat(llPorsche, "translationY", startInY, midY));
        inAsset.setDuration(1500);
        inAsset.setInterpolator(new DecelerateInterpolator());

        AnimatorSet outAsset = new AnimatorSet();
        outAsset.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", midX, endInX),
                ObjectAnimator.ofFloat(llPorsche, "translationY", midY, endInY));
        outAsset.setDuration(1500);
        outAsset.setInterpolator(new AccelerateInterpolator());
        // Holds the container at the centre for 300 ms before it starts to leave.
        outAsset.setStartDelay(300);

        animatorAll.playSequentially(inAsset, outAsset);
        animatorAll.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftListener.onGiftAnimFinish();
            }
        });
    }

    @Override
    public void start() {
        // The background is set here rather than in init(), and the cast below requires resId to
        // be an animation-list drawable.
        porscheView.setBackgroundResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) porscheView.getBackground();
        animationDrawable.start();
        animatorAll.start();
    }
}

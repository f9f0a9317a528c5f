/*
 * A gift animation view that makes two passes across the screen and swaps its frame animation
 * between them. Both passes enter from the right edge, decelerate to the screen centre, pause 300
 * ms, then accelerate out: the first toward the lower left, the second toward the upper left.
 * init() computes every coordinate from the first drawable's intrinsic size, attaches that
 * drawable and starts its frame animation as soon as the view is constructed. start() builds and
 * runs a new four-step sequence: when the first exit ends, the second drawable replaces the first,
 * and when the whole sequence ends the container is hidden and the inherited mGiftListener is
 * notified.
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
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 法拉利动画效果，第一轮结束后换成另一组帧动画
 */

public class CarDoubleTranView extends BetterAnimView {


    /**
     * Holds the frame-animated background that is swapped between the two passes.
     */
    private View ferrariView;
    private View llFerrari;
    private TextView tvUsername;
    private float startInX;
    private int startInY;
    private float midX;
    private float midY;
    private int endInX;
    private float endInY;
    private float startOutX;
    private float startOutY;
    private int endOutX;
    private int endOutY;
    /**
     * Resource id of the frame animation shown on the second pass; it is used only by the listener
     * in start().
     */
    private int residNag;

    public CarDoubleTranView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarDoubleTranView(Context context) {
        super(context);
    }

    public CarDoubleTranView(Context context, int residPos, int residNag, DriverAnim driverAnim) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ferrari_driver, this);
        llFerrari = view.findViewById(R.id.ll_ferrari);
        tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
        ferrariView = view.findViewById(R.id.v_ferrari);
        tvUsername.setText(driverAnim.spanned);
        tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
        init(residPos, residNag);
    }

    private void init(int residPos, int residNag) {
        // Here widthHalf really is half the intrinsic width, so the image keeps its natural size:
        // a 400 px wide drawable on a 1080 px wide screen gives widthHalf 200 and midX 540 - 200 =
        // 340.
        int widthHalf = getResources().getDrawable(residPos).getIntrinsicWidth() / 2;
        int heightHafl = getResources().getDrawable(residPos).getIntrinsicHeight() / 2;
        startInX = screenWidth;
        // The first entry begins one full image height below the top.
        startInY = heightHafl * 2;
        midX = screenWidth / 2f - widthHalf;
        midY = screenHeight / 2f - heightHafl;
        // The first exit ends twice the image width left of the origin (-800 for a 400 px image),
        // far enough for the container to be off-screen.
        endInX = -widthHalf * 4;
        endInY = screenHeight - heightHafl * 4;
        startOutX = screenWidth;
        // The second entry starts at the height where the first exit ended, so the second pass
        // begins level with where the first left.
        startOutY = screenHeight - heightHafl * 4;
        endOutX = -widthHalf * 2;
        endOutY = heightHafl * 2;
        // The frame animation begins at construction, before start() moves anything.
        ferrariView.setBackgroundResource(residPos);
        AnimationDrawable animationDrawable = (AnimationDrawable) ferrariView.getBackground();
        animationDrawable.start();
        this.residNag = residNag;
    }


    @Override
    public void start() {
        // A new set is built on each call, so repeated start() calls do not share animator state.
        AnimatorSet animatorAll = new AnimatorSet();

        AnimatorSet inAsset = new AnimatorSet();
        inAsset.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startInX, midX),
                ObjectAnimator.ofFloat(llFerrari, "translationY", startInY, midY));
        inAsset.setDuration(2000);
        inAsset.setInterpolator(new DecelerateInterpolator());

        AnimatorSet outAsset = new AnimatorSet();
        outAsset.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endInX),
                ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endInY));
        outAsset.setDuration(2000);
        outAsset.setInterpolator(new AccelerateInterpolator());
        outAsset.setStartDelay(300);

        AnimatorSet inAsset2 = new AnimatorSet();
        inAsset2.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startOutX, midX),
                ObjectAnimator.ofFloat(llFerrari, "translationY", startOutY, midY));
        inAsset2.setDuration(2000);
        inAsset2.setInterpolator(new DecelerateInterpolator());

        AnimatorSet outAsset2 = new AnimatorSet();
        outAsset2.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endOutX),
                ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endOutY));
        outAsset2.setDuration(2000);
        outAsset2.setInterpolator(new AccelerateInterpolator());
        outAsset2.setStartDelay(300);
        // In total the run takes 4 × 2000 ms plus two 300 ms pauses, 8600 ms.
        animatorAll.playSequentially(inAsset, outAsset, inAsset2, outAsset2);
        // This fires between the first exit and the second entry, so the drawable changes while
        // the container is off-screen.
        outAsset.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ferrariView.setBackgroundResource(residNag);
                AnimationDrawable animationDrawable = (AnimationDrawable) ferrariView.getBackground();
                animationDrawable.start();
            }
        });
        animatorAll.addListener(new BetterAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container is shown only while the sequence runs and hidden again in
                // onAnimationEnd.
                llFerrari.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftListener.onGiftAnimFinish();
                llFerrari.setVisibility(GONE);
            }
        });
        animatorAll.start();
    }
}

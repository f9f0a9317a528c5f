/*
 * A gift animation view that moves a ship diagonally down across the screen while a wave frame
 * animation plays beneath it. Only the three-argument constructor inflates the layout, starts the
 * wave animation and calls init(), which sets the ship drawable and builds the movement. The
 * container decelerates from off the left edge at a quarter of the screen height to the centre,
 * pauses one second, then accelerates out past the right edge at three quarters of the height.
 * start() only runs the movement, and when it ends the inherited mGiftListener is notified.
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
 * 轮船动画效果
 */

public class ShipDriverView extends BetterAnimView {

    private View llShip;
    private TextView tvUsername;
    private View shipView;
    private AnimatorSet animatorAll;
    private View ivDown;

    public ShipDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipDriverView(Context context) {
        super(context);
    }

    public ShipDriverView(Context context, int resoureId, DriverAnim driverAnim) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ship_driver, this);
        llShip = view.findViewById(R.id.ll_ship);
        tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
        shipView = view.findViewById(R.id.v_ship);
        ivDown = view.findViewById(R.id.iv_wave_down);
        // The wave background is set here because init() casts it to AnimationDrawable, so
        // ship_frame_down must be an animation-list.
        ivDown.setBackgroundResource(R.drawable.ship_frame_down);
        tvUsername.setText(driverAnim.spanned);
        tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
        init(resoureId);
    }

    private void init(int id) {
        // Half the ship drawable's intrinsic width: a 600 px wide drawable gives 300, a starting x
        // of -600 (fully off the left edge) and, on a 1080 px screen, midX 540 - 300 = 240.
        int widthHalf = getResources().getDrawable(id).getIntrinsicWidth() / 2;
        float startInX = -widthHalf * 2;
        // The vertical path runs from a quarter to half to three quarters of the screen height,
        // for example 480, 960 and 1440 on a 1920 px screen.
        float startInY = screenHeight / 4f;
        float endInX = screenWidth;
        float endInY = screenHeight * 3f / 4;
        float midX = screenWidth / 2f - widthHalf;
        float midY = screenHeight / 2f;
        // The ship drawable is only set as a background; of the two, only the wave's frame
        // animation is started.
        shipView.setBackgroundResource(id);
        AnimationDrawable downAnim = (AnimationDrawable) ivDown.getBackground();
        downAnim.start();

        animatorAll = new AnimatorSet();

        AnimatorSet inAsset = new AnimatorSet();
        inAsset.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", startInX, midX),
                ObjectAnimator.ofFloat(llShip, "translationY", startInY, midY));
        inAsset.setDuration(1500);
        inAsset.setInterpolator(new DecelerateInterpolator());

        AnimatorSet outAsset = new AnimatorSet();
        outAsset.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", midX, endInX),
                ObjectAnimator.ofFloat(llShip, "translationY", midY, endInY));
        outAsset.setDuration(1500);
        outAsset.setInterpolator(new AccelerateInterpolator());
        // The ship holds at the centre for 1000 ms before leaving, longer than the 300 ms used by
        // the car views.
        outAsset.setStartDelay(1000);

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
        animatorAll.start();
    }
}

/*
 * Plays a fireworks gift in stages on a layout that is built only by the single-argument
 * constructor. start() runs the fireworks_frame animation on the first background image through
 * MyAnimationDrawable. The second Runnable passed to it calls firesVisable(), which reveals four
 * firework layers at 200, 300, 400 and 500 ms. At 500 ms a second frame animation begins on the
 * other background image, and the second Runnable of that call tells the inherited mGiftListener
 * the animation has finished.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvanix.app.account.R;

/**
 * 烟花动画效果
 */

public class FireworksDriverView extends BetterAnimView {

    ImageView imgbg1;
    ImageView imgbg2;

    public FireworksDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FireworksDriverView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // The layout is inflated without a parent and then added, so it becomes child 0 of this
        // view, which firesVisable() relies on when it looks up views with getChildAt(0).
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fireworks_layout, null);
        addView(view);
        imgbg1 = (ImageView) view.findViewById(R.id.fireworks_bg1);
        imgbg2 = (ImageView) view.findViewById(R.id.fireworks_bg2);

    }

    @Override
    public void start() {
        startAnimation1();
    }

    public void startAnimation1() {
        MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.fireworks_frame, imgbg1, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                firesVisable();
            }
        });
    }


    //烟花四个层次的动画
    public void firesVisable() {

        // The four layers appear 100 ms apart, each delay being counted from this call.
        fireVisable((ImageView) getChildAt(0).findViewById(R.id.fireworks_img1), 200);
        fireVisable((ImageView) getChildAt(0).findViewById(R.id.fireworks_img2), 300);
        fireVisable((ImageView) getChildAt(0).findViewById(R.id.fireworks_img3), 400);
        fireVisable((ImageView) getChildAt(0).findViewById(R.id.fireworks_img4), 500);
        // The 500 ms delay matches the last layer's, so the second background animation begins
        // together with the fourth layer.
        startAnimation2(500);
    }

    public void startAnimation2(int dilayedTime) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The second background is made visible just before its frame animation is
                // started.
                imgbg2.setVisibility(VISIBLE);
                MyAnimationDrawable.animateRawManuallyFromXML(R.drawable.fireworks_frame2, imgbg2, new Runnable() {
                    @Override
                    public void run() {

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        mGiftListener.onGiftAnimFinish();
                    }
                });

            }
        }, dilayedTime);

    }

    //延迟一段时间后显示烟花的某一个层次
    public void fireVisable(ImageView imgView, int delayedTime) {
        // A Handler created with no arguments posts to the Looper of the thread that calls this
        // method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgView.setVisibility(VISIBLE);
            }
        }, delayedTime);

    }
}

/*
 * Plays a vehicle-style gift animation. It inflates a layout that holds a clickable name label and
 * a frame-animated drawable. The animated container flies in from the right edge to the centre of
 * the screen, pauses, then flies out to the left. start() plays the combined sequence. When it
 * ends, mGiftListener.onGiftAnimFinish is called, which AnimationManager registers so it can
 * remove this view and play the next queued one.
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

public class AirDriverView extends BetterAnimView
{
	private View llAir;
	private TextView tvUsername;
	private View airView;
	private AnimatorSet animatorAll;
	
	
	public AirDriverView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AirDriverView(Context context)
	{
		super(context);
	}
	
	/**
	 * Only this constructor inflates the layout and builds the animation; the other two leave
	 * every field null. resId must be a frame-animation drawable, because init casts the
	 * background.
	 */
	public AirDriverView(Context context, int resId, DriverAnim driverAnim)
	{
		super(context);
		View view=LayoutInflater.from(getContext()).inflate(R.layout.view_air_driver, this);
		llAir=view.findViewById(R.id.ll_air);
		tvUsername=(TextView) view.findViewById(R.id.tv_user_name);
		airView=view.findViewById(R.id.v_air);
		tvUsername.setText(driverAnim.spanned);
		// Lets link spans inside driverAnim.spanned respond to taps.
		tvUsername.setMovementMethod(LinkMovementMethod.getInstance());//点击事件
		init(resId);
	}
	
	private void init(int resId)
	{
		// width and height are half the drawable's intrinsic size, so stopLeft and stopTop centre
		// it. For example, a screen 1080 wide and a drawable 400 wide give width 200 and stopLeft
		// 340.
		int width=getResources().getDrawable(resId).getIntrinsicWidth() / 2;
		int height=getResources().getDrawable(resId).getIntrinsicHeight() / 2;
		float stopLeft = (screenWidth / 2.0f) -width;
		float stopTop = (screenHeight / 2.0f) -height;
		// The frame animation starts as soon as the view is built, before start() is called. The
		// cast throws if the resource is not an AnimationDrawable.
		airView.setBackgroundResource(resId);
		((AnimationDrawable)airView.getBackground()).start();
		//飞机主体合成动画
		animatorAll=new AnimatorSet();
		//进去动画
		AnimatorSet animatorIn=new AnimatorSet();
		// Starts just past the right edge and slows as it reaches the centre, over 1500 ms.
		animatorIn.playTogether(ObjectAnimator.ofFloat(llAir, "translationX",new float[]{screenWidth,stopLeft}),
								ObjectAnimator.ofFloat(llAir, "translationY",new float[]{height,stopTop})
								);
		animatorIn.setDuration(1500);
		animatorIn.setInterpolator(new DecelerateInterpolator());
		//出去动画
		AnimatorSet animatorOut=new AnimatorSet();
		// Leaves toward x = -3*width, which is -600 for width 200. It starts 300 ms after arriving
		// and speeds up on the way out.
		animatorOut.playTogether( ObjectAnimator.ofFloat(llAir, "translationX",new float[]{stopLeft,-3*width }),
				ObjectAnimator.ofFloat(llAir, "translationY",new float[]{stopTop, screenHeight - 3 * width})
				);
		animatorOut.setDuration(1500);
		animatorOut.setInterpolator(new AccelerateInterpolator());
		animatorOut.setStartDelay(300);
		// The full run lasts 1500 + 300 + 1500 = 3300 ms.
		animatorAll.playSequentially(animatorIn,animatorOut);
		animatorAll.addListener(new BetterAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator arg0) {
				// mGiftListener must be set before the animation ends, or this call fails.
				mGiftListener.onGiftAnimFinish();
			}
		});
	}
	
	@Override
	public void start()
	{
		animatorAll.start();
	}

}

/*
 * Routes gift animations to one of three channels by type: barrage items onto two lanes, "driver"
 * animations one at a time, and repeat gifts through a RepeatManager. Each channel keeps the first
 * ViewGroup it is given and reuses it on later calls. When both barrage lanes are busy, items wait
 * in a queue, and each finished item pulls the next one. A driver animation runs only while
 * driverView is null; otherwise it is queued until onGiftAnimFinish frees the slot. onDestroy
 * removes the views and releases queues and layouts.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.view.BarrageRelativelayout;

import java.util.concurrent.LinkedBlockingQueue;

/**礼物动画管理类
 *	三部分：弹幕，座驾，重复(礼物普通动画)
 */
public class AnimationManager implements BetterAnimView.OnGiftListener
{
	/**
	 * Barrage items waiting while both lanes are occupied; drained one at a time as lanes finish.
	 */
	private LinkedBlockingQueue<BarrageRelativelayout> barrageQueue =new LinkedBlockingQueue<BarrageRelativelayout>();
	/**
	 * Driver messages waiting while driverView is playing, taken in arrival order.
	 */
	private LinkedBlockingQueue<DriverAnim> driverQueue=new LinkedBlockingQueue<DriverAnim>();
	private RepeatManager repeatManager;
	
	
	public static final int TYPE_BARRAGE=1;
	public static final int TYPE_PORSCHE=2;
	public static final int TYPE_FERRARI=3;
	public static final int TYPE_FERRARI_COLOR=4;
	public static final int TYPE_AIRDRIVER=5;
	public static final int TYPE_SHIPDRIVER=6;
	
	public static final int TYPE_REPEAT=7;
	public static final int TYPE_REPEAT_SELF=8;
	public static final int TYPE_FIREWORKS=9;
	
	/**
	 * Set only once, from the first non-null call of the matching channel; later viewGroup
	 * arguments are ignored.
	 */
	private ViewGroup barragelayout;
	private ViewGroup driverlayout;
	private ViewGroup repeatlayout;
	/**
	 * Non-null means a driver animation is on screen, so new driver messages are queued.
	 */
	private BetterAnimView driverView;
	private Context context;
	
	
	
	public AnimationManager()
	{
		// Application context, used to build every driver view.
		context=BaseApplication.getInstance();
	}
	/**
	 * 开始播放动画接口
	 * @param animationType 播放类型
	 */
	public void playAnimation(int animationType,Object message, ViewGroup viewGroup)
	{
		// Types not listed here, such as TYPE_REPEAT_SELF, are ignored.
		switch (animationType)
		{
		case TYPE_BARRAGE:
			 startPlayBarrage(message,viewGroup);
			break;
		case TYPE_PORSCHE:
		case TYPE_FERRARI:
		case TYPE_FERRARI_COLOR:
		case TYPE_AIRDRIVER:
		case TYPE_SHIPDRIVER:
		case TYPE_FIREWORKS:
			 startPlayDriver(animationType,message,viewGroup);
			break;
		case TYPE_REPEAT:
			 startPlayRepeat(message,viewGroup);
			break;
		}
	}
	private void startPlayRepeat(Object message, ViewGroup viewGroup)
	{
		if (repeatlayout==null)
		{
			repeatlayout=viewGroup;
		}
		if (repeatManager==null)
		{
			repeatManager=new RepeatManager(repeatlayout);
		}
		repeatManager.addGiftMessage((GiftMessage) message);
	}
	private void startPlayDriver(int animationType, Object message, ViewGroup viewGroup)
	{
		if (driverlayout==null)
		{
			driverlayout=viewGroup;
		}
		((DriverAnim)message).animationType=animationType;
		// Example: two TYPE_PORSCHE messages in a row; the first plays at once and the second
		// waits in driverQueue until onGiftAnimFinish.
		if (driverView==null)
		{//上一个动画结束
			playDriver((DriverAnim)message);
		}
		else
		{//如果正在飞机动画，将此此加入队列
			driverQueue.add((DriverAnim)message);
		}
	}
	
	private void playDriver(DriverAnim drivermessage)
	{
		switch (drivermessage.animationType)
		{
		case TYPE_PORSCHE:
			driverView=new BsjAnimationView(context, R.drawable.porsche_frame, drivermessage);
			break;
		case TYPE_FERRARI:
			driverView=new CarDoubleTranView(context, R.drawable.ferrari_frame_one, R.drawable.ferrari_frame_two, drivermessage);
			break;
		case TYPE_FERRARI_COLOR:
			driverView=new CarDoubleTranView(context, R.drawable.ferrari_color_frame_one, R.drawable.ferrari_color_frame_two, drivermessage);
			break;
		case TYPE_AIRDRIVER:
			driverView=new AirDriverView(context, R.drawable.air_driver_frame,drivermessage);
			break;
		case TYPE_SHIPDRIVER:
			driverView=new ShipDriverView(context, R.drawable.ship,drivermessage);
			break;
		case TYPE_FIREWORKS://烟花动画进场
			driverView=new FireworksDriverView(context);
			break;
		}
		// Registering this manager makes the view's finish callback chain to the next queued
		// driver.
		driverView.setOnGiftListener(this);
		driverlayout.addView(driverView);
		driverView.start();
	}
	private void playNextDriver()
	{
		if (driverQueue!=null)
		{
			DriverAnim nextDriverMessage = driverQueue.poll();
			if (nextDriverMessage!=null)
			{
				playDriver(nextDriverMessage);
			}
		}
	}
	private void startPlayBarrage(Object message, ViewGroup viewGroup)
	{
		if (barragelayout==null)
		{
			barragelayout= viewGroup;
		}
		if (viewGroup==null||message==null)
		{
			return;
		}
		if (!(message instanceof BarrageRelativelayout))
		{
			return;
		}
		// The barrage layout is expected to hold two ViewGroup lanes, each showing one item. If
		// both lanes have a child, the item is queued; if either lane is empty, it plays now.
		if (((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==1&&((ViewGroup)barragelayout.getChildAt(1)).getChildCount()==1)
		{
			barrageQueue.add((BarrageRelativelayout) message);
		}
		else
		{
			playBarrage(message);
		}
	}
	
	private void playBarrage(Object message)
	{
		final BarrageRelativelayout barrageRelativelayout=(BarrageRelativelayout) message;
		// Kept hidden until the posted runnable runs, then started and shown.
		barrageRelativelayout.setVisibility(View.INVISIBLE);
		// Lane 0 is used when empty; otherwise lane 1, which the callers leave with room.
		if (((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==0)
		{
			((ViewGroup)barragelayout.getChildAt(0)).addView(barrageRelativelayout);
			barrageRelativelayout.post(new Runnable(){
				@Override
				public void run() {
					barrageRelativelayout.start();
					barrageRelativelayout.setVisibility(View.VISIBLE);
					barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
						@Override
						public void animaitionEnd() {
							// barragelayout is null after onDestroy, so a late end callback
							// neither touches views nor reads the released queue.
							if (barragelayout!=null)
							{
								((ViewGroup)barragelayout.getChildAt(0)).removeView(barrageRelativelayout);
								// Only one queued item is started per finished item, so each lane
								// takes at most one item at a time.
								playNextBarrage();
							}
						}
					});
				}});
			
		}
		else
		{
			((ViewGroup)barragelayout.getChildAt(1)).addView(barrageRelativelayout);
			barrageRelativelayout.post(new Runnable(){
				@Override
				public void run() {
					barrageRelativelayout.start();
					barrageRelativelayout.setVisibility(View.VISIBLE);
					barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
						@Override
						public void animaitionEnd() {
							if (barragelayout!=null)
							{
								((ViewGroup)barragelayout.getChildAt(1)).removeView(barrageRelativelayout);
								playNextBarrage();
							}
						}
					});
				}
			});
		}
	
	}
	private void playNextBarrage()
	{
		if (barrageQueue!=null)
		{
			BarrageRelativelayout barrage = barrageQueue.poll();
			if (barrage!=null)
			{
				playBarrage(barrage);
			}
		}
	}
	@Override
	public void onGiftAnimFinish()
	{
		if (driverlayout!=null)
		{//移除上一个飞机动画
			if (driverView!=null)
			{
				driverlayout.removeView(driverView);
			}
		}
		if (driverlayout!=null)
		{
			// After the driver view is removed, whatever child is now first in the layout is
			// hidden.
			if (driverlayout.getChildAt(0)!=null)
			{
				driverlayout.getChildAt(0).setVisibility(View.GONE);
			}
		}
		// Must be cleared before playNextDriver, so that an empty queue leaves the slot free for
		// the next startPlayDriver.
		driverView=null;
		playNextDriver();//如果队列中有其它飞机动画
	}
	
	@Override
	public void onError(String errorInfo) {
		
	}
	public void onDestroy()
	{
		//清除重复队列
		if (repeatManager!=null)
		{
			// Stops the repeat channel's own work before its layout lanes are emptied below.
			repeatManager.destroyWork();
			repeatManager=null;
		}
		//清除动画
		if (repeatlayout!=null)
		{
			((ViewGroup)repeatlayout.getChildAt(0)).removeAllViews();
			((ViewGroup)repeatlayout.getChildAt(1)).removeAllViews();
		}
		if (driverlayout!=null)
		{
			if (driverlayout.getChildAt(0)!=null)
			{
				 // The current driver view is removed only when the layout has at least one child.
				 driverlayout.removeView(driverView);
			}
		}
		if (barragelayout!=null)
		{
			((ViewGroup)barragelayout.getChildAt(0)).removeAllViews();
			((ViewGroup)barragelayout.getChildAt(1)).removeAllViews();
		}
		// With the layouts nulled, the first call after destroy captures a new ViewGroup for its
		// channel.
		barragelayout=null;
		driverlayout=null;
		repeatlayout=null;
		driverView=null;
		if (driverQueue!=null)
		{
			driverQueue.clear();
			driverQueue=null;
		}
		if (barrageQueue!=null)
		{
			barrageQueue.clear();
			barrageQueue=null;
		}
	}
}

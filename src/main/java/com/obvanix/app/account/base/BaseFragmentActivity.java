/*
 * Base activity that places each screen's layout inside a shared frame made of a header bar (back
 * icon, title, optional right label) and a content container. onCreate tints the status bar and
 * registers the activity in BaseApplication.listActivitys. It then inflates the frame, finds the
 * header views and wires the back icon. Subclasses call setContentView(int) after super.onCreate,
 * which adds their layout to the container, and findViewById searches only that layout. onDestroy
 * unregisters the activity and cancels mActivityCall, start and stop show or hide the floating
 * view, and resume and pause report to MobclickAgent.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit2.Call;

/**
 * 封装所有的父Activity 用于处理一些整个程序逻辑操作
 */
public class BaseFragmentActivity extends FragmentActivity {
	ImageView tvHeadLeft;
	protected TextView tvHeadRight;
	public RelativeLayout baseHead;
	TextView baseTitle;
	LinearLayout baseContent;
	LayoutInflater inflater;
	View mBaseContentView;
	/**
	 * Read only in onCreate, so bHasStatusBar(false) takes effect only when called before
	 * super.onCreate runs.
	 */
	private boolean bHasStatusBar = true;
	/**
	 * Read in onStart, so turning it off after the first start still leaves the floating view
	 * shown until the next stop.
	 */
	private boolean bShowFloating = true;
	public Activity mActivity;
	/**
	 * Holds a subclass's pending request so onDestroy can cancel it when the screen goes away.
	 */
	public Call mActivityCall;

	public void setbShowFloatingFalse()
	{
		bShowFloating = false;
	}
	
	public void bHasStatusBar(boolean is)
	{
		bHasStatusBar = is;
	}
	
	 /**
	  * Sets window extra flags through reflection: type 0 passes the transparent flag as both
	  * arguments, type 1 passes transparent and dark-mode together, and any other type passes 0
	  * with the dark-mode flag second. Returns true only when BaseUtil.isMiUIV6() holds and every
	  * reflective step succeeds; any exception is swallowed and yields false.
	  */
	 public static boolean setStatusBarTextColor(Activity context, int type) { 
	       boolean result = false; 
	        if (BaseUtil.isMiUIV6()) { 
	            Window window = context.getWindow(); 
	            Class<? extends Window> clazz = window.getClass(); 
	            try { 
	                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams"); 
	                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT"); 
	                int tranceFlag = field.getInt(layoutParams); 
	                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams); 
	                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class); 
	                
	               if (type == 0)
	               {
	            	   extraFlagField.invoke(window, tranceFlag, tranceFlag); 
	               }
	               else if (type == 1)
	               {
	            	   extraFlagField.invoke(window, tranceFlag | darkModeFlag, tranceFlag | darkModeFlag); 
	               }
	               else
	               {
	            	   extraFlagField.invoke(window, 0, darkModeFlag); 
	               }
	                result = true; 
	            } catch (Exception ignored) { 
	            } 
	        } 
	        return result; 
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(bHasStatusBar && Build.VERSION.SDK_INT >= 19)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
		    setStatusBarTextColor(this, 0);
			tintManager.setStatusBarTintResource(R.color.head_bg);
		}
		mActivity = this;
		BaseApplication.listActivitys.add(this);
		// Calls super.setContentView because the override below needs inflater and baseContent,
		// and neither is set yet.
		super.setContentView(R.layout.fragmentactivity_base);
		// initView must come before initData, which attaches the back listener to tvHeadLeft.
		initView();
		initData();

	}
	
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    // Below KitKat bits stays 0, so both branches leave the window flags unchanged.
	    int bits = 0;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    }
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	protected void initView() {
		// Uses super.findViewById because the override searches only the subclass's content view,
		// which does not contain the header.
		baseContent = (LinearLayout) super.findViewById(R.id.base_content);
		baseHead = (RelativeLayout) super.findViewById(R.id.base_head);
		baseTitle = (TextView) super.findViewById(R.id.base_title);
		tvHeadLeft = (ImageView) super.findViewById(R.id.tv_head_left);
		tvHeadRight = (TextView) super.findViewById(R.id.tv_head_right);
	}
	
	public void bShowHeadView(boolean b)
	{
		baseHead.setVisibility(b ? View.VISIBLE : View.GONE);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the floating view only once the whole app has left the foreground, so moving
		// between this app's own screens keeps it.
		if (!BaseUtil.isAppOnForeground()) {
			KsyUtils.hideTopFloating();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(bShowFloating)
		{
			KsyUtils.showTopFloating();
		}
	}
	
	public void showHideRight(String string, int resdrawable, final ItemListener itemListener)
	{
		// A null or empty text hides the label. A resdrawable of 0 keeps the current drawable, and
		// a null listener keeps any earlier click listener. Clicks always report position 0.
		if(string!=null&&!TextUtils.isEmpty(string))
		{	
			tvHeadRight.setVisibility(View.VISIBLE);
			tvHeadRight.setText(string);
		}
		else
		{
			tvHeadRight.setVisibility(View.GONE);
		}
		if(resdrawable!=0)
		{
			tvHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resdrawable), null, null, null);
		}
		if(itemListener!=null)
		{	
			tvHeadRight.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					itemListener.onSelectItems(0);		
				}
				
			});
		}
	}

	private void initData() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		tvHeadLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void setContentView(int layoutResId) {
		// Works only after super.onCreate has set inflater. If baseContent is null, the view is
		// still inflated and kept for findViewById but not shown.
		mBaseContentView = inflater.inflate(layoutResId, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBaseContentView.setLayoutParams(params);
		if (baseContent != null) {
			baseContent.addView(mBaseContentView);
		}
	}

	@Override
	public View findViewById(int id) {
		// Returns null for every id until setContentView(int) has been called.
		return mBaseContentView == null ? null
				: mBaseContentView.findViewById(id);
	}

	public void setTitle(String str) {
		if (baseTitle != null) {
			baseTitle.setText(str);
		}
	}

	@Override
	protected void onDestroy() {
		BaseApplication.listActivitys.remove(this);
		// Cancels the request only if it has already been executed.
		if(mActivityCall!=null && mActivityCall.isExecuted()) {
			mActivityCall.cancel();
		}
		super.onDestroy();
	}

	public void startActivity(Class mClass) {
		Intent intent = new Intent(this, mClass);
		this.startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void setAlpha(float per)
	{
		// The int cast drops the fraction, so 127.9 becomes alpha 127; a drawable's alpha runs
		// from 0 to 255.
		baseHead.getBackground().setAlpha((int) per);
	}

}

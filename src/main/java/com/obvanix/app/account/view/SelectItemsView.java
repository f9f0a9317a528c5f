/*
 * Tab strip linked to a ViewPager. setItems stores the titles and an ItemListener, builds one
 * equal-width TextView per title in a horizontal row, adds a thin bottom divider and a sliding
 * indicator, and hooks the pager so the indicator follows scrolling and the selection follows page
 * changes. The selected tab is marked by disabling its TextView while the others stay enabled, and
 * tab touches report down, up and the chosen index to the listener.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

public class SelectItemsView extends RelativeLayout {
	private String[] strings;
	private TextView[] textviews;
	private View view;
	/**
	 * Tab count, taken from strings.length in addViews; the indicator width and offsets divide by
	 * it, so the titles must be non-empty.
	 */
	private int iSelectNumber = 0;
	private int currentIndex = 0;
	private ItemListener listener;  
	private Context context;
	public SelectItemsView(Context context) {
		super(context);
		this.context = context;
	}

	public SelectItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SelectItemsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	@SuppressLint("ResourceAsColor") private void addViews(Context context) {
		iSelectNumber = strings.length;
		int ITEM_BG = android.R.color.white;
		setBackgroundColor(context.getResources().getColor(ITEM_BG));
		initText(context);
		initView(context);
		setStatus();
	}
	
	private void initText(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		textviews = new TextView[iSelectNumber];
		for (int i = 0; i < iSelectNumber; i++) {
			final int index = i;
			textviews[i] = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT,1);
			textviews[i].setLayoutParams(lp);
			textviews[i].setGravity(Gravity.CENTER);	
			textviews[i].setText(strings[i]);
			textviews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			int TEXT_BG = R.color.selector_color_selectitem;
			textviews[i].setTextColor(getResources().getColorStateList(TEXT_BG));
			linearLayout.addView(textviews[i]);
			// A tap marks the tab as current and tells the listener the index; the disabled
			// current tab gets no taps, since a disabled view delivers neither click nor
			// touch-listener events.
			textviews[index].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					currentIndex = index;
					listener.onSelectItems(index);
					setStatus();
				}
			});
			textviews[index].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						listener.down();
						break;
					case MotionEvent.ACTION_UP:
						listener.up();
						break;
					default:
						break;
					}
					// Returning false lets the touch continue on to the click listener.
					return false;
				}
			});
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
			    RelativeLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lp);
		addView(linearLayout);
	}

	private void initView(Context context) {
		int width1 = BaseUtil.getScreenWidth();
		int height1 = BaseUtil.dip2px(0.3f);
		View viewLine = new View(context);
		int LINE1_BG = R.color.line_color;
		viewLine.setBackgroundColor(context.getResources().getColor(LINE1_BG));
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				width1, height1);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewLine.setLayoutParams(lp1);
		addView(viewLine);
		// The indicator is one tab wide across the screen and 2dp tall on the bottom edge; it
		// stays hidden until initViewPageClick shows it.
		int width = BaseUtil.getScreenWidth() / iSelectNumber;
		int height = BaseUtil.dip2px(2f);
		view = new View(context);
		int LINE_BG = R.color.head_bg;
		view.setBackgroundColor(context.getResources().getColor(LINE_BG));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(lp);
		view.setVisibility(View.GONE);
		addView(view);
	}

	public void initViewPageClick(ViewPager mViewPager) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				int with = getWidth();
				// The left margin tracks the scroll: for a 1080 px strip with 3 tabs, page 1
				// scrolled 540 px further gives 360 + 540 / 3 = 540 px.
				layoutParams.leftMargin = (with / iSelectNumber) * position
						+ positionOffsetPixels /  iSelectNumber;
				view.setLayoutParams(layoutParams);
			}
			@Override
			public void onPageSelected(int position) {
				changeSelected(position);
			}
			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});
	}

	/**
	 * The text color state list then draws the current tab in its disabled state.
	 */
	private void setStatus() {
		for (int i = 0; i < iSelectNumber; i++) {
			if (i == currentIndex)
				textviews[i].setEnabled(false);
			else
				textviews[i].setEnabled(true);
		}
	}
	
	 /**
	  * Builds the views and links the pager in one call; setText and the red-point methods index
	  * into textviews, so they need this called first, with i below the tab count.
	  */
	 public void setItems(String[] strings, ItemListener listener, ViewPager mViewPager) {
			this.strings = strings;
			this.listener = listener;
			addViews(context);
			initViewPageClick(mViewPager);
	 }
	
	public void changeSelected(int position) {
		currentIndex = position;
		setStatus();
	}

	public void setText(String s,int i) {
		textviews[i].setText(s);
	}

	/**
	 * Draws the red dot to the right of the tab title; clearRightRedPoint removes every compound
	 * drawable from that tab.
	 */
	public void setRightRedPoint(int i) {
		textviews[i].setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.red_point), null);
	}

	public void clearRightRedPoint(int i) {
		textviews[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
	}
}

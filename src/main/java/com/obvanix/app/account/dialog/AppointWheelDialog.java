/*
 * Bottom-sheet picker with month, day, hour and minute wheels for an appointment in the current
 * year. The constructor styles the window, inflates the layout, wires both buttons and presets the
 * wheels two minutes ahead. Changing the month rebuilds the day range. OK rejects a time that is
 * not in the future, and otherwise dismisses and notifies the ItemListener.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppointWheelDialog extends Dialog implements	View.OnClickListener{

	private WheelView month, day;
	private WheelView hours, min;
	private final Context context;
	private Object timeStr;
	private Date date;
	//用于回调
	private ItemListener timerListener;
	public AppointWheelDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.up_dialog);	
		// setContentView must come before findViewById so the wheel and button ids resolve.
		setContentView(R.layout.dialog_appointment);
		findViewById();
		inittimeWheelDialog();
		this.setCanceledOnTouchOutside(true);
	}

	private void findViewById() {
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		month = (WheelView) findViewById(R.id.month);
		day = (WheelView) findViewById(R.id.day);
		hours = (WheelView) findViewById(R.id.hour);
		min = (WheelView) findViewById(R.id.mins);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void inittimeWheelDialog() {
		Calendar calendar = Calendar.getInstance();
		// With the preset two minutes ahead, pressing OK straight away still passes the past-time
		// check.
		calendar.setTimeInMillis(System.currentTimeMillis()+2*60*1000);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.setLabel("月");
		month.setCyclic(true);
		month.setVisibleItems(3);
		// Wheel items are zero-based. The month item equals Calendar.MONTH (0 is January) and is
		// shown as 1 to 12, and the day item is the day of the month minus 1.
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		day.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(Calendar
				.getInstance().get(Calendar.YEAR),
				month.getCurrentItem()+1)));
		day.setCyclic(true);
		day.setLabel("日");
		day.setVisibleItems(3);
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);

		hours.setAdapter(new NumericWheelAdapter(0, 23));
		hours.setCyclic(true);
		hours.setLabel("时");
		hours.setVisibleItems(3);
		hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

		min.setAdapter(new NumericWheelAdapter(0, 59));
		min.setCyclic(true);
		min.setLabel("分");
		min.setVisibleItems(3);
		min.setCurrentItem(calendar.get(Calendar.MINUTE));

		month.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Keeps the old day position, but clamps it to the last item when the rebuilt
				// range is shorter. For example, item 30 becomes 29 when the count drops from 31
				// to 30.
				int maxItem = day.getCurrentItem();
				day.setAdapter(new NumericWheelAdapter(1, BaseUtil.get2Days(Calendar
						.getInstance().get(Calendar.YEAR),
						month.getCurrentItem()+1)));
				if (maxItem >= day.getAdapter().getItemsCount()) {
					day.setCurrentItem(day.getAdapter().getItemsCount() - 1);
					day.invalidate();
				}
			}
		});
		
		day.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {}
		});

	}

	/**
	 * Any touch that reaches the dialog itself dismisses it before the default handling runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			try {
				// Seconds are fixed at 00 and parsed in the default time zone. A chosen minute
				// equal to the current minute therefore counts as already past.
				long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:00").parse(getTimeStr()).getTime();
				long currentTime = System.currentTimeMillis();
				if(time<=currentTime){
					ToastBetter.show("预约时间已过", Toast.LENGTH_SHORT);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			dismiss();
			// The listener receives 0, not the time. The selection can be read from getTimeStr.
			timerListener.onSelectItems(0);
			break;
		}
	}

	/**
	 * Builds the current year plus the wheel values. For example, items month 2, day 4, hour 9 and
	 * minute 5 give year-03-05 09:05:00.
	 */
	public String getTimeStr() {
		return Calendar.getInstance().get(Calendar.YEAR)+"-"+buZero(month.getCurrentItem()+1)+"-"
		+buZero(day.getCurrentItem()+1)+" "+buZero(hours.getCurrentItem())+":"+buZero(min.getCurrentItem())+":00" ;
		
	}
	/**
	 * Pads single digits to two characters, so 7 becomes 07, while values from 10 up are
	 * unchanged.
	 */
	private String buZero(int i){
		return (i<10)?"0"+i:String.valueOf(i);
	}
	public void setTimerListener(ItemListener timerListener){
		this.timerListener = timerListener;
	}
}

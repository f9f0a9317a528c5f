/*
 * Shows a full-width, bottom-anchored birthday picker with three linked wheels for year, month and
 * day. Below the wheels, age and constellation labels come from BaseUtil. Changing the year or
 * month rebuilds the day wheel so its length matches get2Days for that pair, pulling the selected
 * day back when it falls past the new end. Every wheel change rebuilds the date from the three
 * wheel positions and refreshes both labels. setBirthday moves the wheels to a given time, and
 * getDate, getShowString and getBirthdayTime read the current pick back.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.NumericWheelAdapter;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateWheelDialog extends Dialog implements View.OnClickListener {

    /**
     * hour, mins and seconds are the year, month and day wheels; each index maps to its value by a
     * fixed offset: year = index + 1949, month = index + 1, day = index + 1.
     */
    private WheelView hour;
    private WheelView mins;
    private WheelView seconds;
    private TextView tvXingZhuo;
    private TextView tvAge;
    /**
     * Written only by setBirthday; getDate ignores it and reads the wheels instead.
     */
    private Date date;

    public DateWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges for the
        // bottom sheet.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
        setContentView(R.layout.dialog_age);
        // Must run before inittimeWheelDialog, which uses the wheel and label fields this fills.
        findViewById();
        inittimeWheelDialog();
        setCanceledOnTouchOutside(true);
    }

    private void findViewById() {
        tvXingZhuo = (TextView) findViewById(R.id.tv_xingzhuo);
        tvAge = (TextView) findViewById(R.id.tv_age);
        hour = (WheelView) findViewById(R.id.hour);
        mins = (WheelView) findViewById(R.id.mins);
        seconds = (WheelView) findViewById(R.id.seconds);
    }

    private void inittimeWheelDialog() {
        /** 初始化年月日wheelview数据 **/
        NumericWheelAdapter wheelAdapter1 = new NumericWheelAdapter(1949, Calendar.getInstance().get(Calendar.YEAR) - 1);

        hour.setAdapter(wheelAdapter1);
        hour.setCyclic(true);// 可循环滚动
        hour.setVisibleItems(3);// 设置显示行数

        NumericWheelAdapter wheelAdapter2 = new NumericWheelAdapter(1, 12);

        mins.setAdapter(wheelAdapter2);
        mins.setLabel("月");
        mins.setCyclic(true);

        mins.setVisibleItems(3);// 设置显示行数

        // Index 0 is January, so before setBirthday runs the day wheel is sized for January of
        // 1949.
        mins.setCurrentItem(0);

        // 添加"年"监听
        hour.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new year can change the day count (February in leap years), so the day adapter
                // is rebuilt from the current year and month.
                int n_year = hour.getCurrentItem() + 1949;// 年
                int n_month = mins.getCurrentItem() + 1;// 月

                int olddays = seconds.getCurrentItem();
                NumericWheelAdapter wheelAdapter3 = new NumericWheelAdapter(1, BaseUtil.get2Days(n_year, n_month));
                seconds.setAdapter(wheelAdapter3);
                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1)));
                // Example: day index 30 (the 31st) and get2Days gives 30, so 30 >= 30 and the
                // selection moves to index 29, the 30th.
                if (olddays >= seconds.getAdapter().getItemsCount()) {// 原来的值已经大于当前月份的最大天数

                    seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);

                    seconds.invalidate();
                }
            }
        });

        // 添加"月"监听
        mins.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_year = hour.getCurrentItem() + 1949; // 年
                int n_month = mins.getCurrentItem() + 1;// 月
                int olddays = seconds.getCurrentItem();
                NumericWheelAdapter wheelAdapter3 = new NumericWheelAdapter(1, BaseUtil.get2Days(n_year, n_month));
                seconds.setAdapter(wheelAdapter3);

                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1)));
                if (olddays >= seconds.getAdapter().getItemsCount()) {// 原来的值已经大于当前月份的最大天数
                    seconds.setCurrentItem(seconds.getAdapter().getItemsCount() - 1);
                    seconds.invalidate();
                }
            }
        });
        // 添加"日"监听
        seconds.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // A day change leaves the wheel lengths alone and only refreshes the two labels.
                tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
                tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1)));

            }
        });

        /** 按当前选中的年月初始化日 **/
        NumericWheelAdapter wheelAdapter3 = new NumericWheelAdapter(1, BaseUtil.get2Days(hour.getCurrentItem() + 1949, mins
                .getCurrentItem() + 1));
        // The day wheel is sized last because get2Days needs the year and month wheels already set
        // up.
        seconds.setAdapter(wheelAdapter3);
        seconds.setCyclic(true);
        seconds.setVisibleItems(3);

        tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(getDate()))).concat("岁"));
        tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1)));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog itself, rather than a wheel, closes it.
        dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    public String getShowString() {
        // Gives the age and constellation joined by a comma, both taken from the current wheel
        // positions.
        return String.valueOf(BaseUtil.getAge(getDate())).concat(",").concat(BaseUtil.getConstellation(mins.getCurrentItem() + 1, seconds.getCurrentItem() + 1));
    }

    public long getBirthdayTime() {
        // Epoch seconds, not milliseconds, so passing it back to setBirthday needs a multiply by
        // 1000.
        return getDate().getTime() / 1000;
    }

    private String getStr(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the month index goes in unchanged while the day needs
        // + 1; the time of day stays at the current clock time.
        calendar.set(1949 + hour.getCurrentItem(), mins.getCurrentItem(), seconds.getCurrentItem() + 1);
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * 设置默认的时间
     */
    public void setBirthday(long birthday) {

        // Zero means no birthday, so the picker opens on 1990-01-01; if parsing fails, date keeps
        // its earlier value.
        if (birthday == 0) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-01");

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Taken as milliseconds since the epoch.
            date = new Date(birthday);
        }

        tvAge.setText("年龄：".concat(String.valueOf(BaseUtil.getAge(date))).concat("岁"));
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        tvXingZhuo.setText("星座：".concat(BaseUtil.getConstellation(c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))));

        int year = c.get(Calendar.YEAR);
        // Assumes the year lies in the wheel's 1949 to last-year range.
        hour.setCurrentItem(year - 1949);

        // Calendar.MONTH is already zero-based, matching the month wheel's index.
        mins.setCurrentItem(c.get(Calendar.MONTH));
        seconds.setCurrentItem(c.get(Calendar.DATE) - 1);

    }

}

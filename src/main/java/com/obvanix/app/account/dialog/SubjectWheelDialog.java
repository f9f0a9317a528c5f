/*
 * A bottom-anchored dialog with two linked wheels lets the user pick an entry from a list of
 * AllSubjectsBean and then one of that entry's child subjects. After construction,
 * inittimeWheelDialog fills the first wheel with the entries and the second with the children of
 * the entry at hourIndex. Turning the first wheel rebuilds the second from the newly selected
 * entry's children. Pressing OK reports both wheel positions to the listener and closes the
 * dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.WheelAdapter;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnWheelChangedListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.WheelView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubjectWheelDialog extends Dialog implements View.OnClickListener {

    /**
     * Shows the entry names; min shows the names of the current entry's children.
     */
    private WheelView hour;
    private WheelView min;

    private TextView tvOk;

    /**
     * Starting positions stored by show(int, int); inittimeWheelDialog reads them, so calling show
     * before it makes the wheels open at those positions.
     */
    private int hourIndex;
    private int minIndex;
    private Iterator<Map.Entry<String, List<PSubject>>> iter;

    public SubjectWheelDialog(Context context, int theme) {
        super(context, theme);
        // Zero decor padding plus MATCH_PARENT width lets the content span the full screen width
        // at the bottom.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
        setContentView(R.layout.dialog_subject);
        setCanceledOnTouchOutside(false);
        findViewById();
    }
    private void findViewById() {
        hour =  findViewById(R.id.hour);
        min =  findViewById(R.id.min);
        tvOk = findViewById(R.id.tv_ok);
    }

    public void inittimeWheelDialog(final List<AllSubjectsBean> list, final ItemListener listener) {

        hour.TEXT_SIZE = 16;
        hour.setVisibleItems(3);
        hour.setCyclic(false);

        hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The child list is read from the wheel's current item when the change fires, not
                // captured once, so the second wheel follows the latest selection.
                final List<Subject> listSubjects = list.get(hour.getCurrentItem()).child;
                // Resets to the first child so the old position cannot point past the end of a
                // shorter child list.
                min.setCurrentItem(0);
                min.setAdapter(new WheelAdapter() {
                    @Override
                    public int getItemsCount() {
                        return listSubjects.size();
                    }

                    @Override
                    public String getItem(int index) {
                        return listSubjects.get(index).name;
                    }

                    @Override
                    public int getMaximumLength() {
                        return BaseUtil.getScreenWidth()/2-BaseUtil.dip2px(40);
                    }
                });
            }
        });
        hour.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return list.size();
            }
            @Override
            public String getItem(int index) {
                return list.get(index).name;
            }

            @Override
            public int getMaximumLength() {
                return BaseUtil.getScreenWidth()/2;
            }
        });
        hour.setCurrentItem(hourIndex);
        min.TEXT_SIZE = 15;
        min.setVisibleItems(3);
        min.setCyclic(false);

        // hourIndex must be a valid index into a non-empty list, or this lookup throws.
        final List<Subject> listSubjects = list.get(hourIndex).child;

        min.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return listSubjects.size();
            }
            @Override
            public String getItem(int index) {
                return listSubjects.get(index).name;
            }
            @Override
            public int getMaximumLength() {
                return 0;
            }
        });

        min.setCurrentItem(minIndex);

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports indices, not names, joined by "#&&#"; entry 2 with child 5 gives
                // "2#&&#5".
                listener.onSelectItems(hour.getCurrentItem() + "#&&#" + min.getCurrentItem());
                dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    // 1-9 ->01-09
    private String getStr(int i) {
        // Pads single digits to two characters: 7 gives "07", 12 gives "12".
        return i < 10 ? "0" + i : "" + i;
    }

    public void show(int hour, int min) {
        hourIndex = hour;
        minIndex = min;
        // Moves the wheels right away as well, so an already initialised dialog reopens at the
        // given positions.
        if (this.hour != null) {
            this.hour.setCurrentItem(hour);
        }
        if (this.min != null) {
            this.min.setCurrentItem(min);
        }
        show();
    }
}

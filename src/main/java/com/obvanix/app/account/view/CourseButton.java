/*
 * Course choice button: initView sets the title and click listener, then shows the bought look
 * (disabled and greyed) when purchased is 1, or else the checked or unchecked look from isCheck.
 * checkBtn only swaps background and text colour.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseNameBean;

/**
 * 购买对话框中的子课程按钮：可选中，已购买的置灰不可点
 */
public class CourseButton extends Button {

    public String id;

    public CourseButton(Context context) {
        super(context);
    }

    public CourseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(CourseNameBean bean, OnClickListener listener) {
        setText(bean.title);
        setOnClickListener(listener);
        // purchased wins over isCheck: a bought course shows the bought look whatever its check
        // flag says.
        if (bean.purchased == 1) {
            isBuyBtn(true);
        } else {
            checkBtn(bean.isCheck);
        }
    }

    public void checkBtn(boolean check) {
        setBackgroundResource(check ? R.drawable.course_check_select : R.drawable.course_check_no_select);
        setTextColor(getResources().getColor(check ? R.color.head_bg : R.color.little_black));
    }

    public void isBuyBtn(CourseNameBean bean) {
        isBuyBtn(bean.purchased == 1);
    }

    public void isBuyBtn(boolean bought) {
        // Passing false enables the button again but leaves the background and colour as they
        // were, so checkBtn is needed to restore the look.
        setEnabled(!bought);
        if (bought) {
            setBackgroundResource(R.drawable.course_check_no_select);
            setTextColor(getResources().getColor(R.color.litter_gray_color));
        }
    }

    /**
     * 按文字宽度加两侧 padding 算出按钮宽度
     */
    public int initBtnWidth(int padding) {
        // E.g. text measuring 80px with padding 12 gives 104.
        return (int) getPaint().measureText(getText().toString()) + padding * 2;
    }
}

/*
 * Subject choice button: initView sets single-line centred text and the click listener, and
 * initBtnWidth reports the width the button takes in a row so callers can lay buttons out.
 */
package com.obvanix.app.account.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * 科目选择弹窗中的科目按钮
 */
public class SubjectButton extends Button {

    public SubjectButton(Context context) {
        super(context);
    }

    public SubjectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(String name, OnClickListener listener) {
        setText(name);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setOnClickListener(listener);
    }

    /**
     * 按钮在一行里占的宽度：文字 + 左右 padding + 两侧共 margin 的间隙
     */
    public int initBtnWidth(int margin) {
        // E.g. text of 60px, padding of 10 on each side and a margin of 16 give 96.
        return (int) getPaint().measureText(getText().toString()) + getPaddingLeft() + getPaddingRight() + margin;
    }
}

/*
 * Shows an update prompt built from the dialog_base layout, with the new version number in the
 * title, the release notes as the message and two buttons whose clicks go to the listener. With
 * bForce, back and outside touches cannot cancel it and the left button reads as exit. The
 * constructor calls show, so creating the dialog displays it.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.listener.OnDialogListener;

/**
 * 新版本提示：显示版本号和更新内容，右键"立即更新"；强制更新时不能取消，左键为"退出"
 */
public class DialogUpGrade extends Dialog implements View.OnClickListener {

    private final OnDialogListener listener;

    public DialogUpGrade(Context context, UpdateVersion version, boolean bForce, OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        this.listener = listener;
        // The title feature must be dropped before setContentView, which runs two lines later;
        // requesting it after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCancelable(!bForce);
        setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) findViewById(R.id.tv_titile);
        tvTitle.setText("发现新版本 " + version.latest_version);
        tvTitle.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_message)).setText(version.intro);
        TextView tvNegative = (TextView) findViewById(R.id.btn_negative);
        TextView tvPositive = (TextView) findViewById(R.id.btn_positive);
        tvNegative.setText(bForce ? "退出" : "以后再说");
        tvPositive.setText("立即更新");
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Any click not from the left button counts as the right button. The dialog does not
        // dismiss itself, so the listener decides what happens next.
        if (v.getId() == R.id.btn_negative) {
            listener.onLeftButton();
        } else {
            listener.onRightButton();
        }
    }
}

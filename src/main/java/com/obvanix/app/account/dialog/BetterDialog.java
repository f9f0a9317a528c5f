/*
 * Builds a loading dialog in code: a centered vertical layout on a rounded dark background,
 * holding a spinner and a white tip line that starts with the loading text. Sizes are given in dp
 * and converted with the screen density. setTextTip replaces the tip, before or after the dialog
 * is shown.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * 网络请求时显示的加载框：转圈加提示文字
 */
public class BetterDialog extends Dialog {

    private TextView tvTip;

    public BetterDialog(Context context) {
        this(context, R.style.upgrade_dialog);
    }

    public BetterDialog(Context context, int theme) {
        super(context, theme);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels: on a density of 2.0 this gives 32 px, and the tip's top gap below is
        // half that, 16 px.
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getResources().getColor(R.color.dark_black_tran_bg));
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        tvTip = new TextView(context);
        tvTip.setTextColor(Color.WHITE);
        tvTip.setPadding(0, padding / 2, 0, 0);
        tvTip.setText("加载中...");
        layout.addView(tvTip);
        setContentView(layout);
        // Touching outside does not close it; the back key still can unless the caller changes
        // cancelable.
        setCanceledOnTouchOutside(false);
    }

    public void setTextTip(String tip) {
        tvTip.setText(tip);
    }
}

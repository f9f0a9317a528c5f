/*
 * Shows a purchase message in a white rounded card with a single dismiss button. The constructor
 * builds the layout and calls show itself, so creating an instance is enough to display it.
 * visableBtn can hide the button afterwards; the dialog can then still be closed by touching
 * outside or pressing back.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * 购买成功提示，创建即显示
 */
public class BuySuccessDialog extends Dialog {

    private final TextView btnOk;

    public BuySuccessDialog(Context context, String message) {
        super(context, R.style.upgrade_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, used for the side and top padding of card and button and halved at the
        // bottom; at density 3.0 that is 60 px and 30 px.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding / 2);
        layout.setMinimumWidth((int) (260 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);
        TextView tvMessage = new TextView(context);
        tvMessage.setTextSize(16);
        tvMessage.setTextColor(context.getResources().getColor(R.color.little_black));
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        btnOk = new TextView(context);
        btnOk.setTextSize(16);
        btnOk.setTextColor(context.getResources().getColor(R.color.head_bg));
        btnOk.setPadding(padding, padding, padding, padding / 2);
        btnOk.setText("知道了");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(btnOk);
        setContentView(layout);
        setCanceledOnTouchOutside(true);
        // Because show runs here, the context must be able to host a window when the dialog is
        // created, and any setup done after construction changes a dialog that is already visible.
        show();
    }

    public void visableBtn(boolean visible) {
        btnOk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

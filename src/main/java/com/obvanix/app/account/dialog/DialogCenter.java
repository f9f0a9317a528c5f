/*
 * Builds a centered message dialog from the dialog_base layout, with a message read as HTML and
 * one or two buttons. Button clicks go to an OnDialogListener: the left button calls onLeftButton
 * and the right calls onRightButton, and each then dismisses. A cancel calls onOutCancel. The
 * three constructors differ in whether a title is shown and whether type 1 can hide the right
 * button. They also differ in whether dismissal reports onOutCancel and whether the dialog shows
 * itself.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.OnDialogListener;

public class DialogCenter extends Dialog implements View.OnClickListener {

    Activity content;

    private OnDialogListener listener;
    TextView tvPositive;
    TextView tvNegative;
    private TextView tvMessage, tv_titile;
    private View viewLine;

    /**
     * strBtnText[0] labels the left button; strBtnText[1] is read only when type is not 1.
     */
    public DialogCenter(Context context, int type, String message, String[] strBtnText, boolean outCancel, final OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Reached by back-press or, when outCancel is true, by touching outside.
                listener.onOutCancel();
            }
        });
        this.listener = listener;
        findView();
        // The message goes through Html.fromHtml, so markup in it is rendered and literal angle
        // brackets must be escaped.
        tvMessage.setText(Html.fromHtml(message));
        tvNegative.setText(strBtnText[0]);
        // Type 1 is the single-button form: the right button and its divider line are removed, so
        // only the left button remains.
        if (type == 1) {
            viewLine.setVisibility(View.GONE);
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setText(strBtnText[1]);
        }

        // This constructor shows the dialog itself, so the caller must not call show() again.
        show();

    }

    public DialogCenter(Context context, int type, String message, String megTile, String[] strBtnText, boolean outCancel, final OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                listener.onOutCancel();
            }
        });
        // Button clicks dismiss the dialog, so with this constructor onOutCancel also runs after
        // onLeftButton or onRightButton. A cancel dismisses as well, so it reaches both listeners.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                listener.onOutCancel();
            }
        });
        this.listener = listener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        tv_titile.setText(megTile);
        tv_titile.setVisibility(View.VISIBLE);
        tvNegative.setText(strBtnText[0]);
        if (type == 1) {
            viewLine.setVisibility(View.GONE);
            tvPositive.setVisibility(View.GONE);
        } else {
            tvPositive.setText(strBtnText[1]);
        }

        show();

    }

    /**
     * Always shows two buttons, so strBtnText needs at least two entries, and it does not call
     * show(); the caller must.
     */
    public DialogCenter(Context context, String message, String megTile, String[] strBtnText, boolean outCancel, final OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_base);
        setCanceledOnTouchOutside(outCancel);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                listener.onOutCancel();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                listener.onOutCancel();
            }
        });
        this.listener = listener;
        findView();
        tvMessage.setText(Html.fromHtml(message));
        tv_titile.setText(megTile);
        tv_titile.setVisibility(View.VISIBLE);
        tvNegative.setText(strBtnText[0]);
        tvPositive.setText(strBtnText[1]);
    }

    private void findView() {
        tvNegative = (TextView) findViewById(R.id.btn_negative);
        tvPositive = (TextView) findViewById(R.id.btn_positive);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative:
                listener.onLeftButton();
                // The listener callback runs before dismiss, so in the constructors with a dismiss
                // listener onOutCancel follows it.
                dismiss();
                break;
            case R.id.btn_positive:
                listener.onRightButton();
                dismiss();
                break;
            default:
                break;
        }
    }


}

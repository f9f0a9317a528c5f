/*
 * Bottom-sheet style dialog: its window spans the full width, wraps its content height, sits at
 * the bottom with no decor padding and uses the up_dialog animation. Callers supply the content
 * view.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obvanix.app.account.R;

/**
 * 从底部弹出的对话框，内容由调用者 setContentView 提供
 */
public class DialogUp extends Dialog {

    public DialogUp(Context context) {
        super(context, R.style.upgrade_dialog);
        Window window = getWindow();
        // Removing the decor padding lets the content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
        setCanceledOnTouchOutside(true);
    }
}

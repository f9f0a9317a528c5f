/*
 * Shows one image in a dialog placed by the given gravity and theme, and tapping the image
 * dismisses it. setImageView sets the drawable resource, before or after show.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 显示一张操作提示图，点击图片关闭
 */
public class HintDialog extends Dialog {

    private final ImageView imageView;

    public HintDialog(Context context, int theme, int gravity) {
        super(context, theme);
        getWindow().setGravity(gravity);
        imageView = new ImageView(context);
        // Keeps the image's aspect ratio when its bounds are scaled.
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
    }

    public void setImageView(int resId) {
        imageView.setImageResource(resId);
    }
}

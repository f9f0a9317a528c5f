/*
 * Binds ShowPicActivity's image and save button, routes save clicks to the activity's onClick, and
 * clears both fields in unbind.
 */
package com.obvanix.app.account.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class ShowPicActivity$$ViewBinder<T extends ShowPicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        // The description names both the field and the method, so a missing btn_save reports both
        // in its error.
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        // DebouncingOnClickListener ignores further taps until shortly after one is handled, which
        // limits repeated save downloads from a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivHead = null;
        target.btnSave = null;
    }
}

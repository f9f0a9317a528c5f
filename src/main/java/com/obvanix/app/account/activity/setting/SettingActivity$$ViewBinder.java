/*
 * Wires a SettingActivity's views and click handling from a Finder and source, and clears those
 * references again. bind looks up each layout id, stores the cast view in the matching
 * package-visible field of the target, and for clickable ids attaches a debouncing listener that
 * forwards to the target's single onClick(View). That one method then switches on the view id.
 * unbind nulls the same fields, so it must only run after bind, and the target must not touch
 * those fields afterwards.
 */
package com.obvanix.app.account.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup here uses findRequiredView, so a layout missing any listed id makes binding stop
     * with an exception whose message is the quoted description string; the lookups run in a fixed
     * order and share one local view variable.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the onClick method because this one view feeds
        // both; castView checks that the found view fits the field's declared type before it is
        // assigned.
        view = finder.findRequiredView(source, R.id.btn_account_safe, "field 'btnAccountSafe' and method 'onClick'");
        target.btnAccountSafe = finder.castView(view, R.id.btn_account_safe, "field 'btnAccountSafe'");
        // DebouncingOnClickListener drops a repeat click that lands before the previous one has
        // been handled, so a fast double tap does not open two screens or flip a toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_blackuser, "field 'btnBlackuser' and method 'onClick'");
        target.btnBlackuser = finder.castView(view, R.id.btn_blackuser, "field 'btnBlackuser'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onClick'");
        target.rlClearCache = finder.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
        target.btnHelp = finder.castView(view, R.id.btn_help, "field 'btnHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_aboutus, "field 'btnAboutus' and method 'onClick'");
        target.btnAboutus = finder.castView(view, R.id.btn_aboutus, "field 'btnAboutus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The version text and the three toggle icons get fields but no listener; clicks are taken
        // by their enclosing rows instead.
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.iv_tuisong, "field 'ivTuisong'");
        target.ivTuisong = finder.castView(view, R.id.iv_tuisong, "field 'ivTuisong'");
        view = finder.findRequiredView(source, R.id.rl_tuisong, "field 'rlTuisong' and method 'onClick'");
        target.rlTuisong = finder.castView(view, R.id.rl_tuisong, "field 'rlTuisong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_bianma, "field 'ivBianma'");
        target.ivBianma = finder.castView(view, R.id.iv_bianma, "field 'ivBianma'");
        view = finder.findRequiredView(source, R.id.rl_bianma, "field 'rlBianma' and method 'onClick'");
        target.rlBianma = finder.castView(view, R.id.rl_bianma, "field 'rlBianma'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_floating, "field 'ivFloating'");
        target.ivFloating = finder.castView(view, R.id.iv_floating, "field 'ivFloating'");
        view = finder.findRequiredView(source, R.id.rl_floating, "field 'rlFloating' and method 'onClick'");
        target.rlFloating = finder.castView(view, R.id.rl_floating, "field 'rlFloating'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The download-manager row is only given a click listener, with no field, so unbind below
        // has nothing to clear for it and its listener stays attached.
        view = finder.findRequiredView(source, R.id.rl_download_manange, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled here; the listeners set in bind remain on the views and still
     * call target.onClick if a click arrives later.
     */
    @Override
    public void unbind(T target) {
        target.btnAccountSafe = null;
        target.btnBlackuser = null;
        target.rlClearCache = null;
        target.btnHelp = null;
        target.btnAboutus = null;
        target.btnLogout = null;
        target.tvVersion = null;
        target.ivTuisong = null;
        target.rlTuisong = null;
        target.ivBianma = null;
        target.rlBianma = null;
        target.ivFloating = null;
        target.rlFloating = null;
    }
}

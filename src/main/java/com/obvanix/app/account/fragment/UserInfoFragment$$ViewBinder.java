/*
 * Connects a UserInfoFragment to its inflated layout. bind looks up each required view by id in
 * the source and stores it in the matching field of the target. The contribution row also gets a
 * click listener that forwards to the target's onClick. unbind clears the same ten fields. The
 * fragment calls ButterKnife.bind after inflating in onCreateView and ButterKnife.unbind in
 * onDestroyView. Between those two calls the fields are non-null, and outside them the fields must
 * not be used. Each description string names the field or method, so a missing id can be reported
 * against it.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming this field when the id is absent from the
        // layout, so a layout missing any bound view fails at bind time rather than later.
        View view = (View) finder.findRequiredView(source, R.id.tv_xuni, "field 'tvXuni'");
        target.tvXuni = finder.castView(view, R.id.tv_xuni, "field 'tvXuni'");
        // This view feeds both a field and the click handler, so its description names both.
        View view1 = (View) finder.findRequiredView(source, R.id.mine_rl_xuni, "field 'mineRlXuni' and method 'onClick'");
        target.mineRlXuni = finder.castView(view1, R.id.mine_rl_xuni, "field 'mineRlXuni'");
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not start the
        // contribution screen twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
        target.tvAge = finder.castView(view2, R.id.tv_age, "field 'tvAge'");
        View view3 = (View) finder.findRequiredView(source, R.id.tv_zhiye, "field 'tvZhiye'");
        target.tvZhiye = finder.castView(view3, R.id.tv_zhiye, "field 'tvZhiye'");
        View view4 = (View) finder.findRequiredView(source, R.id.tv_userid, "field 'tvUserid'");
        target.tvUserid = finder.castView(view4, R.id.tv_userid, "field 'tvUserid'");
        View view5 = (View) finder.findRequiredView(source, R.id.tv_qianming, "field 'tvQianming'");
        target.tvQianming = finder.castView(view5, R.id.tv_qianming, "field 'tvQianming'");
        View view6 = (View) finder.findRequiredView(source, R.id.iv_contribution1, "field 'ivContribution1'");
        target.ivContribution1 = finder.castView(view6, R.id.iv_contribution1, "field 'ivContribution1'");
        View view7 = (View) finder.findRequiredView(source, R.id.iv_contribution2, "field 'ivContribution2'");
        target.ivContribution2 = finder.castView(view7, R.id.iv_contribution2, "field 'ivContribution2'");
        View view8 = (View) finder.findRequiredView(source, R.id.iv_contribution3, "field 'ivContribution3'");
        target.ivContribution3 = finder.castView(view8, R.id.iv_contribution3, "field 'ivContribution3'");
        View view9 = (View) finder.findRequiredView(source, R.id.ll_content, "field 'mContent'");
        // mContent is declared as a plain View, so it is assigned directly without castView.
        target.mContent = view9;
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field releases the destroyed view tree, so the fragment keeps no
        // references to it while it lives on without a view.
        target.tvXuni = null;
        target.mineRlXuni = null;
        target.tvAge = null;
        target.tvZhiye = null;
        target.tvUserid = null;
        target.tvQianming = null;
        target.ivContribution1 = null;
        target.ivContribution2 = null;
        target.ivContribution3 = null;
        target.mContent = null;
    }
}

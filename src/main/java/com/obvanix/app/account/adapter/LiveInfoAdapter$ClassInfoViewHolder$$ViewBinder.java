/*
 * Binds the eleven view fields of LiveInfoAdapter.ClassInfoViewHolder to the views in an inflated
 * row, and clears them again. bind looks up each view by resource id and casts it to the field's
 * type. unbind nulls those same fields, so both lists must stay in step with the holder's @Bind
 * fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

/**
 * T is bounded to the holder type so the binder can assign its package-visible fields directly.
 * That is why it sits in the holder's own package and why those fields cannot be private.
 */
public class LiveInfoAdapter$ClassInfoViewHolder$$ViewBinder<T extends LiveInfoAdapter.ClassInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds a required view under source and casts it. The quoted field text is
     * the label ButterKnife puts into its error when an id is absent or the view has the wrong
     * type, so a layout missing any of these ids fails during binding rather than at first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The local view is reused for every lookup; only the cast result stored on the target is
        // kept.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.tv_place, "field 'mTvPlace'");
        target.mTvPlace = finder.castView(view, R.id.tv_place, "field 'mTvPlace'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
        target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
        view = finder.findRequiredView(source, R.id.tv_live_time, "field 'mTvLiveTime'");
        target.mTvLiveTime = finder.castView(view, R.id.tv_live_time, "field 'mTvLiveTime'");
        view = finder.findRequiredView(source, R.id.tv_dec, "field 'mTvDec'");
        target.mTvDec = finder.castView(view, R.id.tv_dec, "field 'mTvDec'");
        view = finder.findRequiredView(source, R.id.iv_live_video, "field 'mIvLiveVideo'");
        target.mIvLiveVideo = finder.castView(view, R.id.iv_live_video, "field 'mIvLiveVideo'");
        view = finder.findRequiredView(source, R.id.tv_eyes_number, "field 'mTvEyesNumber'");
        target.mTvEyesNumber = finder.castView(view, R.id.tv_eyes_number, "field 'mTvEyesNumber'");
        view = finder.findRequiredView(source, R.id.ll_live_time, "field 'mLlLiveTime'");
        target.mLlLiveTime = finder.castView(view, R.id.ll_live_time, "field 'mLlLiveTime'");
        view = finder.findRequiredView(source, R.id.ll_user_num, "field 'mLlUserNum'");
        target.mLlUserNum = finder.castView(view, R.id.ll_user_num, "field 'mLlUserNum'");
        view = finder.findRequiredView(source, R.id.tv_play_state, "field 'mTvPlayState'");
        target.mTvPlayState = finder.castView(view, R.id.tv_play_state, "field 'mTvPlayState'");
        view = finder.findRequiredView(source, R.id.tv_appointment, "field 'mTvAppointment'");
        target.mTvAppointment = finder.castView(view, R.id.tv_appointment, "field 'mTvAppointment'");
    }

    /**
     * Drops every reference that bind assigned, so the holder stops pointing at views of a row
     * that is being released.
     */
    @Override public void unbind(T target) {
        target.mIvHead = null;
        target.mTvPlace = null;
        target.mTvUsername = null;
        target.mTvLiveTime = null;
        target.mTvDec = null;
        target.mIvLiveVideo = null;
        target.mTvEyesNumber = null;
        target.mLlLiveTime = null;
        target.mLlUserNum = null;
        target.mTvPlayState = null;
        target.mTvAppointment = null;
    }
}

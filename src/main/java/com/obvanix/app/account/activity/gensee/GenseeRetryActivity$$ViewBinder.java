/*
 * Copies the views of the inflated layout into the activity's package-visible fields, and clears
 * them again. bind looks up each view by resource id as a required view and then casts it to the
 * field's declared type. The quoted field description is what ButterKnife puts in its error when a
 * view is missing. unbind nulls the same seven fields, so the activity stops holding references to
 * those views.
 */
package com.obvanix.app.account.activity.gensee;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class GenseeRetryActivity$$ViewBinder<T extends com.obvanix.app.account.activity.gensee.GenseeRetryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each find is followed at once by its cast, so
        // each pair always refers to the same id.
        View view;
        view = finder.findRequiredView(source, R.id.player_seekbar, "field 'mPlayerSeekbar'");
        target.mPlayerSeekbar = finder.castView(view, R.id.player_seekbar, "field 'mPlayerSeekbar'");
        view = finder.findRequiredView(source, R.id.tv_player_time, "field 'textTime'");
        target.textTime = finder.castView(view, R.id.tv_player_time, "field 'textTime'");
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoSurfaceView'");
        target.mVideoSurfaceView = finder.castView(view, R.id.videoView, "field 'mVideoSurfaceView'");
        view = finder.findRequiredView(source, R.id.docView, "field 'mDocView'");
        target.mDocView = finder.castView(view, R.id.docView, "field 'mDocView'");
        view = finder.findRequiredView(source, R.id.iv_player_contr, "field 'mIvPlayerContr'");
        target.mIvPlayerContr = finder.castView(view, R.id.iv_player_contr, "field 'mIvPlayerContr'");
        view = finder.findRequiredView(source, R.id.iv_quan_live_tran, "field 'ivQuan'");
        target.ivQuan = finder.castView(view, R.id.iv_quan_live_tran, "field 'ivQuan'");
        view = finder.findRequiredView(source, R.id.iv_close_live_tran, "field 'ivClose'");
        target.ivClose = finder.castView(view, R.id.iv_close_live_tran, "field 'ivClose'");
    }

    /**
     * This must mirror bind field for field: a field bound above but not cleared here would keep
     * its view reachable after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mPlayerSeekbar = null;
        target.textTime = null;
        target.mVideoSurfaceView = null;
        target.mDocView = null;
        target.mIvPlayerContr = null;
        target.ivQuan = null;
        target.ivClose = null;
    }
}

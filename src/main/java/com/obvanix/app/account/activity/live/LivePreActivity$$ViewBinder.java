/*
 * Connects twelve views of the pre-live screen to fields on the target activity and sends taps
 * from ten of them to the target's one onClick method. bind looks up each view by id through the
 * finder, casts it to the field's type and stores it, attaching a listener where one is needed.
 * unbind later sets the same twelve fields back to null. The edit field etSubjectname and liveInfo
 * get no listener.
 */
package com.obvanix.app.account.activity.live;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class LivePreActivity$$ViewBinder<T extends LivePreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local `view` is reused for every lookup, so each setOnClickListener must come
   * straight after its own findRequiredView and before `view` is reassigned. The quoted
   * description string only feeds the error Butter Knife raises when a required id is absent from
   * the layout or its view cannot be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // The debouncing listener drops a tap that arrives too quickly after the one before it, so a
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener here forwards to the same method, and the view passed in is the only
        // thing that says which of the ten views was tapped.
        target.onClick(p0);
      }
    });
    // Bound as a field only; any taps on it are handled by the view itself.
    view = finder.findRequiredView(source, R.id.et_subjectname, "field 'etSubjectname'");
    target.etSubjectname = finder.castView(view, R.id.et_subjectname, "field 'etSubjectname'");
    view = finder.findRequiredView(source, R.id.tv_add_subject, "field 'tvAddSubject' and method 'onClick'");
    target.tvAddSubject = finder.castView(view, R.id.tv_add_subject, "field 'tvAddSubject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onClick'");
    target.ivSina = finder.castView(view, R.id.iv_sina, "field 'ivSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onClick'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle' and method 'onClick'");
    target.ivCircle = finder.castView(view, R.id.iv_circle, "field 'ivCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onClick'");
    target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qqzone, "field 'ivQqzone' and method 'onClick'");
    target.ivQqzone = finder.castView(view, R.id.iv_qqzone, "field 'ivQqzone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like etSubjectname, liveInfo is kept as a field without a click handler.
    view = finder.findRequiredView(source, R.id.live_info, "field 'liveInfo'");
    target.liveInfo = finder.castView(view, R.id.live_info, "field 'liveInfo'");
    view = finder.findRequiredView(source, R.id.btn_begin_live, "field 'btnBeginLive' and method 'onClick'");
    target.btnBeginLive = finder.castView(view, R.id.btn_begin_live, "field 'btnBeginLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yuyue_live, "field 'btnYuyueLive' and method 'onClick'");
    target.btnYuyueLive = finder.castView(view, R.id.btn_yuyue_live, "field 'btnYuyueLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind only nulls the fields and leaves the click listeners on the views. Any target code that
   * reads these fields after unbind will see null.
   */
  @Override public void unbind(T target) {
    target.ivClose = null;
    target.etSubjectname = null;
    target.tvAddSubject = null;
    target.tvLocation = null;
    target.ivSina = null;
    target.ivWx = null;
    target.ivCircle = null;
    target.ivQq = null;
    target.ivQqzone = null;
    target.liveInfo = null;
    target.btnBeginLive = null;
    target.btnYuyueLive = null;
  }
}

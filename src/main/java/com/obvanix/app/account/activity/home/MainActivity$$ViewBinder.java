/*
 * Binds the home screen's tab bar views into a MainActivity and releases them again. bind looks up
 * each of the thirteen views by resource id in the source and assigns it, cast to the field's
 * declared type, to the matching package-visible field of the target. unbind sets those same
 * fields back to null. bind must run after the layout holding these ids is in place, and unbind is
 * its counterpart once the views are no longer needed.
 */
package com.obvanix.app.account.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * The type bound T lets one binder serve MainActivity or any subclass, since only fields declared
 * on MainActivity are touched.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. findRequiredView throws if an id is missing from
   * source, and castView throws if the view is not of the field's type, each naming the quoted
   * field in its message, so a layout change fails here rather than as a null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_iv_live, "field 'homeIvLive'");
    target.homeIvLive = finder.castView(view, R.id.home_iv_live, "field 'homeIvLive'");
    view = finder.findRequiredView(source, R.id.home_tv_live, "field 'homeTvLive'");
    target.homeTvLive = finder.castView(view, R.id.home_tv_live, "field 'homeTvLive'");
    view = finder.findRequiredView(source, R.id.home_rl_live, "field 'homeRlLive'");
    target.homeRlLive = finder.castView(view, R.id.home_rl_live, "field 'homeRlLive'");
    view = finder.findRequiredView(source, R.id.home_iv_chapter, "field 'homeIvChapter'");
    target.homeIvChapter = finder.castView(view, R.id.home_iv_chapter, "field 'homeIvChapter'");
    view = finder.findRequiredView(source, R.id.home_tv_chapter, "field 'homeTvChapter'");
    target.homeTvChapter = finder.castView(view, R.id.home_tv_chapter, "field 'homeTvChapter'");
    view = finder.findRequiredView(source, R.id.home_rl_chapter, "field 'homeRlChapter'");
    target.homeRlChapter = finder.castView(view, R.id.home_rl_chapter, "field 'homeRlChapter'");
    view = finder.findRequiredView(source, R.id.home_iv_vip, "field 'homeIvVip'");
    target.homeIvVip = finder.castView(view, R.id.home_iv_vip, "field 'homeIvVip'");
    view = finder.findRequiredView(source, R.id.home_tv_vip, "field 'homeTvVip'");
    target.homeTvVip = finder.castView(view, R.id.home_tv_vip, "field 'homeTvVip'");
    view = finder.findRequiredView(source, R.id.home_rl_vip, "field 'homeRlVip'");
    target.homeRlVip = finder.castView(view, R.id.home_rl_vip, "field 'homeRlVip'");
    view = finder.findRequiredView(source, R.id.home_iv_mine, "field 'homeIvMine'");
    target.homeIvMine = finder.castView(view, R.id.home_iv_mine, "field 'homeIvMine'");
    view = finder.findRequiredView(source, R.id.home_tv_mine, "field 'homeTvMine'");
    target.homeTvMine = finder.castView(view, R.id.home_tv_mine, "field 'homeTvMine'");
    // The unread-message badge text is bound between the mine tab's label and its container, as
    // part of the mine tab's views.
    view = finder.findRequiredView(source, R.id.tv_messagenum, "field 'tvMessagenum'");
    target.tvMessagenum = finder.castView(view, R.id.tv_messagenum, "field 'tvMessagenum'");
    view = finder.findRequiredView(source, R.id.home_rl_mine, "field 'homeRlMine'");
    target.homeRlMine = finder.castView(view, R.id.home_rl_mine, "field 'homeRlMine'");
  }

  /**
   * Clears every field set in bind so the target no longer holds the views; the fields read null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.homeIvLive = null;
    target.homeTvLive = null;
    target.homeRlLive = null;
    target.homeIvChapter = null;
    target.homeTvChapter = null;
    target.homeRlChapter = null;
    target.homeIvVip = null;
    target.homeTvVip = null;
    target.homeRlVip = null;
    target.homeIvMine = null;
    target.homeTvMine = null;
    target.tvMessagenum = null;
    target.homeRlMine = null;
  }
}

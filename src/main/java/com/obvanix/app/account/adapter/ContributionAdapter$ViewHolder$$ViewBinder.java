/*
 * Binds the seven views of one contribution row. bind looks up each required view id inside the
 * source and casts it into the matching holder field, and unbind clears those same fields so the
 * holder no longer keeps the row views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class ContributionAdapter$ViewHolder$$ViewBinder<T extends ContributionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast carries the field name, so a failure reports which field lacked its view.
   * A layout without any one of these ids makes findRequiredView fail rather than leave that field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_rank, "field 'ivRank'");
    target.ivRank = finder.castView(view, R.id.iv_rank, "field 'ivRank'");
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
    view = finder.findRequiredView(source, R.id.ll_rank, "field 'llRank'");
    target.llRank = finder.castView(view, R.id.ll_rank, "field 'llRank'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.mine_tv_name, "field 'mineTvName'");
    target.mineTvName = finder.castView(view, R.id.mine_tv_name, "field 'mineTvName'");
    view = finder.findRequiredView(source, R.id.tv_contribution, "field 'tvContribution'");
    target.tvContribution = finder.castView(view, R.id.tv_contribution, "field 'tvContribution'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the holder drops every reference it took to
   * the row views.
   */
  @Override public void unbind(T target) {
    target.ivRank = null;
    target.tvRank = null;
    target.llRank = null;
    target.ivHead = null;
    target.mineTvName = null;
    target.tvContribution = null;
    target.llItem = null;
  }
}

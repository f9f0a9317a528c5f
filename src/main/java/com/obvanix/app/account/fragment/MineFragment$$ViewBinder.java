/*
 * Binds the views of a MineFragment layout to the fragment's fields and sends their clicks to its
 * one onClick handler. bind looks up each view by id in the source through the Finder and casts it
 * into the matching target field. For clickable views, it also installs a
 * DebouncingOnClickListener that forwards the click to target.onClick(View). unbind clears the
 * same fields afterwards so the fragment stops holding on to views. bind must run first, and any
 * id the Finder cannot find makes bind fail with an exception that quotes the description string.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Binding runs top to bottom over the layout ids, so a failure part way leaves the earlier
   * fields set and the later ones unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup, so each listener is attached before
    // the next findRequiredView call replaces it.
    View view;
    // The description string only appears in the error raised when the id is absent, naming both
    // the field and the handler that needed it.
    view = finder.findRequiredView(source, R.id.mine_iv_bianji, "field 'mineIvBianji' and method 'onClick'");
    target.mineIvBianji = finder.castView(view, R.id.mine_iv_bianji, "field 'mineIvBianji'");
    // The debouncing listener suppresses rapid repeat clicks before they reach the fragment, so
    // onClick does not fire twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same onClick, which must tell the views apart with
        // p0.getId().
        target.onClick(p0);
      }
    });
    // Display-only views such as this one get a field but no listener.
    view = finder.findRequiredView(source, R.id.mine_tv_sendnumber, "field 'mineTvSendnumber'");
    target.mineTvSendnumber = finder.castView(view, R.id.mine_tv_sendnumber, "field 'mineTvSendnumber'");
    view = finder.findRequiredView(source, R.id.mine_iv_message, "field 'mineIvMessage' and method 'onClick'");
    target.mineIvMessage = finder.castView(view, R.id.mine_iv_message, "field 'mineIvMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_iv_head, "field 'mineIvHead' and method 'onClick'");
    target.mineIvHead = finder.castView(view, R.id.mine_iv_head, "field 'mineIvHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_myuid, "field 'mineTvMyuid'");
    target.mineTvMyuid = finder.castView(view, R.id.mine_tv_myuid, "field 'mineTvMyuid'");
    view = finder.findRequiredView(source, R.id.mine_tv_name, "field 'mineTvName'");
    target.mineTvName = finder.castView(view, R.id.mine_tv_name, "field 'mineTvName'");
    view = finder.findRequiredView(source, R.id.mine_tv_fans, "field 'mineTvFans' and method 'onClick'");
    target.mineTvFans = finder.castView(view, R.id.mine_tv_fans, "field 'mineTvFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_focus, "field 'mineTvFocus' and method 'onClick'");
    target.mineTvFocus = finder.castView(view, R.id.mine_tv_focus, "field 'mineTvFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_qianming, "field 'mineTvQianming' and method 'onClick'");
    target.mineTvQianming = finder.castView(view, R.id.mine_tv_qianming, "field 'mineTvQianming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_living, "field 'mineTvLiving'");
    target.mineTvLiving = finder.castView(view, R.id.mine_tv_living, "field 'mineTvLiving'");
    view = finder.findRequiredView(source, R.id.mine_rl_living, "field 'mineRlLiving' and method 'onClick'");
    target.mineRlLiving = finder.castView(view, R.id.mine_rl_living, "field 'mineRlLiving'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_level, "field 'mineTvLevel'");
    target.mineTvLevel = finder.castView(view, R.id.mine_tv_level, "field 'mineTvLevel'");
    view = finder.findRequiredView(source, R.id.mine_rl_level, "field 'mineRlLevel' and method 'onClick'");
    target.mineRlLevel = finder.castView(view, R.id.mine_rl_level, "field 'mineRlLevel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_account, "field 'mineTvAccount'");
    target.mineTvAccount = finder.castView(view, R.id.mine_tv_account, "field 'mineTvAccount'");
    view = finder.findRequiredView(source, R.id.mine_rl_account, "field 'mineRlAccount' and method 'onClick'");
    target.mineRlAccount = finder.castView(view, R.id.mine_rl_account, "field 'mineRlAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_rl_xuni, "field 'mineRlXuni' and method 'onClick'");
    target.mineRlXuni = finder.castView(view, R.id.mine_rl_xuni, "field 'mineRlXuni'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_tv_subject, "field 'mineTvSubject'");
    target.mineTvSubject = finder.castView(view, R.id.mine_tv_subject, "field 'mineTvSubject'");
    view = finder.findRequiredView(source, R.id.mine_rl_subject, "field 'mineRlSubject' and method 'onClick'");
    target.mineRlSubject = finder.castView(view, R.id.mine_rl_subject, "field 'mineRlSubject'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_rl_setting, "field 'mineRlSetting' and method 'onClick'");
    target.mineRlSetting = finder.castView(view, R.id.mine_rl_setting, "field 'mineRlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_contribution1, "field 'ivContribution1'");
    target.ivContribution1 = finder.castView(view, R.id.iv_contribution1, "field 'ivContribution1'");
    view = finder.findRequiredView(source, R.id.iv_contribution2, "field 'ivContribution2'");
    target.ivContribution2 = finder.castView(view, R.id.iv_contribution2, "field 'ivContribution2'");
    // The cast target is decided by the declared type of the field tvRenzheng, not by the id's
    // name, so the view with this id must be compatible with that type.
    view = finder.findRequiredView(source, R.id.et_renzheng, "field 'tvRenzheng'");
    target.tvRenzheng = finder.castView(view, R.id.et_renzheng, "field 'tvRenzheng'");
    view = finder.findRequiredView(source, R.id.iv_contribution3, "field 'ivContribution3'");
    target.ivContribution3 = finder.castView(view, R.id.iv_contribution3, "field 'ivContribution3'");
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'onClick'");
    target.btnCollect = finder.castView(view, R.id.btn_collect, "field 'btnCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the next one get a click handler but no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_vip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_down, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * This clears all 24 fields assigned in bind. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mineIvBianji = null;
    target.mineTvSendnumber = null;
    target.mineIvMessage = null;
    target.mineIvHead = null;
    target.mineTvMyuid = null;
    target.mineTvName = null;
    target.mineTvFans = null;
    target.mineTvFocus = null;
    target.mineTvQianming = null;
    target.mineTvLiving = null;
    target.mineRlLiving = null;
    target.mineTvLevel = null;
    target.mineRlLevel = null;
    target.mineTvAccount = null;
    target.mineRlAccount = null;
    target.mineRlXuni = null;
    target.mineTvSubject = null;
    target.mineRlSubject = null;
    target.mineRlSetting = null;
    target.ivContribution1 = null;
    target.ivContribution2 = null;
    target.tvRenzheng = null;
    target.ivContribution3 = null;
    target.btnCollect = null;
  }
}

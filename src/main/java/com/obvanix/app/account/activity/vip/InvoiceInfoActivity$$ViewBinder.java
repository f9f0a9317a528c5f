/*
 * Wires InvoiceInfoActivity's views for ButterKnife: bind finds each view by id in the source,
 * casts it into the matching field of the target, and attaches click listeners that all forward to
 * target.onClick. Five views get click handling. iv_invoice is both a field and a click source,
 * while the four ll_ rows are click sources only. unbind clears the fields again.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;

import com.obvanix.app.account.R;

public class InvoiceInfoActivity$$ViewBinder<T extends com.obvanix.app.account.activity.vip.InvoiceInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from the layout, so
    // every id bound here must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.ll_editNewInfo, "field 'llEditNewInfo'");
    target.llEditNewInfo = finder.castView(view, R.id.ll_editNewInfo, "field 'llEditNewInfo'");
    view = finder.findRequiredView(source, R.id.layout_invoice, "field 'lyInvoice'");
    target.lyInvoice = finder.castView(view, R.id.layout_invoice, "field 'lyInvoice'");
    view = finder.findRequiredView(source, R.id.iv_geren, "field 'btnGeren'");
    target.btnGeren = finder.castView(view, R.id.iv_geren, "field 'btnGeren'");
    view = finder.findRequiredView(source, R.id.iv_gongsi, "field 'btnGongsi'");
    target.btnGongsi = finder.castView(view, R.id.iv_gongsi, "field 'btnGongsi'");
    view = finder.findRequiredView(source, R.id.iv_fuwu, "field 'btnFuwu'");
    target.btnFuwu = finder.castView(view, R.id.iv_fuwu, "field 'btnFuwu'");
    view = finder.findRequiredView(source, R.id.iv_peixun, "field 'btnPeixun'");
    target.btnPeixun = finder.castView(view, R.id.iv_peixun, "field 'btnPeixun'");
    view = finder.findRequiredView(source, R.id.iv_invoice, "field 'ivInvoice' and method 'onClick'");
    target.ivInvoice = finder.castView(view, R.id.iv_invoice, "field 'ivInvoice'");
    // A ButterKnife debouncing listener ignores repeated clicks in quick succession, so one fast
    // double tap does not toggle the invoice switch twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editNewInfo, "field 'etNewInfo'");
    target.etNewInfo = finder.castView(view, R.id.editNewInfo, "field 'etNewInfo'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_atm, "field 'tvATM'");
    target.tvATM = finder.castView(view, R.id.tv_atm, "field 'tvATM'");
    // The row layouts have no field. Only their clicks are routed, and onClick tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.ll_geren, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_gongsi, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fuwu, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_peixun, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the ten field references are set to null; the click listeners attached in bind stay on
   * their views.
   */
  @Override public void unbind(T target) {
    target.llEditNewInfo = null;
    target.lyInvoice = null;
    target.btnGeren = null;
    target.btnGongsi = null;
    target.btnFuwu = null;
    target.btnPeixun = null;
    target.ivInvoice = null;
    target.etNewInfo = null;
    target.ivDelete = null;
    target.tvATM = null;
  }
}

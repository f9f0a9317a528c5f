/*
 * Binds six views from a layout source onto a DownManageActivity instance and clears them again.
 * Each bind step looks up a view by resource id, then casts it to the field's widget type; unbind
 * drops those references.
 */
package com.obvanix.app.account.activity.downmanage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class DownManageActivity$$ViewBinder<T extends DownManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails when the id is absent, and castView fails when the view
   * is of another type. Either way the quoted field name goes into the error message, so a missing
   * or wrong widget shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = (ListView) finder.castView(view, R.id.listview, "field 'mRecycler'");
    view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'mTvSize'");
    view = (View) finder.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll'");
    target.mBtnAll = (Button) finder.castView(view, R.id.btn_all_select, "field 'mBtnAll'");
    view = (View) finder.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel'");
    target.mBtnDel = (Button) finder.castView(view, R.id.btn_all_del, "field 'mBtnDel'");
    view = (View) finder.findRequiredView(source, R.id.lin_control, "field 'mLinearControl'");
    target.mLinearControl = (LinearLayout) finder.castView(view, R.id.lin_control, "field 'mLinearControl'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");
  }

  /**
   * Setting every bound field to null releases the views, so the activity does not keep its old
   * view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
  }
}

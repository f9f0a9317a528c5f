/*
 * Binds the eight course outline row views. bind finds each required id in the source and stores
 * the view in the holder field named in its message, and unbind nulls them all.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class CourseOutlineAdapter$ViewHolder$$ViewBinder<T extends CourseOutlineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Field names do not follow the ids: rl_course_check fills llItem and tv_course_check fills
   * ivOpen, so renaming either side means keeping the other in step. A missing id makes
   * findRequiredView fail for that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_course_check, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.rl_course_check, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_course_check, "field 'ivOpen'");
    target.ivOpen = finder.castView(view, R.id.tv_course_check, "field 'ivOpen'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.tv_course_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.view_course_line2, "field 'viewLineDown'");
    // viewLineDown and viewLine are plain View fields, so the found view is stored without
    // castView.
    target.viewLineDown = view;
    view = finder.findRequiredView(source, R.id.ll_course_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.ll_course_item, "field 'llContentItem'");
    target.llContentItem = finder.castView(view, R.id.ll_course_item, "field 'llContentItem'");
    view = finder.findRequiredView(source, R.id.ll_course_item_main, "field 'llContentMain'");
    target.llContentMain = finder.castView(view, R.id.ll_course_item_main, "field 'llContentMain'");
  }

  /**
   * Nulls each field assigned in bind.
   */
  @Override public void unbind(T target) {
    target.llItem = null;
    target.llContent = null;
    target.ivOpen = null;
    target.textName = null;
    target.viewLineDown = null;
    target.viewLine = null;
    target.llContentItem = null;
    target.llContentMain = null;
  }
}

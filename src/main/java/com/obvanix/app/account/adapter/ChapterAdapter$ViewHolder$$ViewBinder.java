/*
 * Connects the eleven widget fields of ChapterAdapter.ViewHolder to views in a row layout, and
 * later releases them. bind looks up each id in source through the Finder, casts the view to the
 * field's type and assigns it. unbind clears the same fields. Both lists must stay in step with
 * the @Bind fields in the holder, because each field is written directly by name.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ChapterAdapter$ViewHolder$$ViewBinder<T extends ChapterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails for a missing id instead of returning null, and the description
        // string names the field in that failure. A layout that lacks any of these ids therefore
        // stops binding at that id.
        view = (View) finder.findRequiredView(source, R.id.tv_chapter_name, "field 'tvChapterName'");
        target.tvChapterName = (TextView) finder.castView(view, R.id.tv_chapter_name, "field 'tvChapterName'");
        view = (View) finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
        target.tvQuantity = (TextView) finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
        view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        view = (View) finder.findRequiredView(source, R.id.rl_content, "field 'mContent'");
        target.mContent = (RelativeLayout) finder.castView(view, R.id.rl_content, "field 'mContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_showPpt, "field 'mTvSHowPpt'");
        target.mTvSHowPpt = (TextView) finder.castView(view, R.id.tv_showPpt, "field 'mTvSHowPpt'");
        view = (View) finder.findRequiredView(source, R.id.view_above, "field 'mViewAbove'");
        // Fields declared as plain View need no castView type check, so the found view is assigned
        // directly.
        target.mViewAbove = (View) view;
        view = (View) finder.findRequiredView(source, R.id.view_below, "field 'mViewBelow'");
        target.mViewBelow = (View) view;
        view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
        view = (View) finder.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");
        target.mViewBottom = (View) view;
        view = (View) finder.findRequiredView(source, R.id.tv_click, "field 'mRightClick'");
        target.mRightClick = (TextView) finder.castView(view, R.id.tv_click, "field 'mRightClick'");
        view = (View) finder.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        target.mViewTop = (View) view;

    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row's views. After this the
        // holder must be bound again before any of its widgets are used.
        target.tvChapterName = null;
        target.tvQuantity = null;
        target.ivPlay = null;
        target.mContent = null;
        target.mTvSHowPpt = null;
        target.mViewAbove = null;
        target.mViewBelow = null;
        target.mIvIcon = null;
        target.mViewBottom = null;
        target.mRightClick = null;
        target.mViewTop = null;

    }
}

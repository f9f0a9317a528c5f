/*
 * Adapter for saved chapters with two modes, switched by notifyDataSetChanged(boolean). In normal
 * mode, tapping a row opens the chapter player for a result. In edit mode each row shows a
 * selection icon, and a tap toggles the row's id in listTags, refreshes the list and reports the
 * new count to the ItemListener. select replaces the whole selection.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.listener.ItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：点击进入收藏的章节；编辑状态下点击勾选，勾选数量通过 ItemListener 回调
 */
public class CollectAdapter extends BetterAdapter {

    private final Activity activity;
    private final ItemListener listener;
    /**
     * Ids of the checked items; getListTags returns this same list, not a copy, so callers see and
     * can change the live selection.
     */
    private List<String> listTags = new ArrayList<>();
    /**
     * True in edit mode; it is read when a row is bound and again when it is tapped.
     */
    private boolean bBianji;

    public CollectAdapter(Activity activity, ItemListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public List<String> getListTags() {
        return listTags;
    }

    public void select(List<String> ids) {
        listTags = ids;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.adapter_collect_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final CollectBean bean = (CollectBean) item;
        viewHolder.tvTitle.setText(bean.source_title);
        viewHolder.tvCourse.setText(bean.second_title);
        viewHolder.ivSelect.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        // The icon is recomputed from listTags on each bind, so the refresh after a toggle is what
        // repaints it.
        viewHolder.ivSelect.setImageResource(listTags.contains(bean.id) ? R.drawable.radio_select : R.drawable.radio_normal);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bBianji) {
                    // remove returns false when the id wasn't selected, so one tap adds it and the
                    // next removes it; e.g. with [a], tapping b gives [a, b] and then tapping a
                    // gives [b].
                    if (!listTags.remove(bean.id)) {
                        listTags.add(bean.id);
                    }
                    notifyDataSetChanged();
                    listener.onSelectItems(listTags.size());
                } else {
                    Intent intent = new Intent(activity, ChapterPlayActivity.class);
                    intent.putExtra("id", bean.top_id);
                    intent.putExtra("chapter_id", bean.source_id);
                    intent.putExtra("coursename", bean.second_title);
                    // Request code 273 lets the host activity recognise this result.
                    activity.startActivityForResult(intent, 273);
                }
            }
        });
    }

    class ViewHolder {
        View itemView;
        ImageView ivSelect;
        TextView tvTitle;
        TextView tvCourse;

        ViewHolder(View view) {
            itemView = view;
            ivSelect = (ImageView) view.findViewById(R.id.iv_select_collect);
            tvTitle = (TextView) view.findViewById(R.id.tv_title_collect);
            tvCourse = (TextView) view.findViewById(R.id.tv_course_collect);
        }
    }
}

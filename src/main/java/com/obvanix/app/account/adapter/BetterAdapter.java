/*
 * Base ListView adapter: subclasses give the row layout, build a holder from a new row and bind
 * one item into it. getView inflates a row only when no recycled view is offered and stores the
 * holder in that view's tag. Otherwise it reuses the tagged holder. The list can be replaced, or
 * an item removed, and each change triggers a refresh.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter 基类：子类给出行布局 getResId、ViewHolder 和 executeHolder 填充数据
 */
public abstract class BetterAdapter extends BaseAdapter {

    protected Context context;
    protected List list = new ArrayList();

    public BetterAdapter(Context context) {
        this.context = context;
    }

    public void notifyDataSetChanged(List list) {
        // Replaces the list rather than copying it; a null list gives a count of zero.
        this.list = list;
        notifyDataSetChanged();
    }

    public void remove(Object item) {
        list.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's own size params without
            // adding the row to the list.
            convertView = LayoutInflater.from(context).inflate(getResId(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        executeHolder(holder, getItem(position), position);
        return convertView;
    }

    public abstract int getResId();

    public abstract Object getViewHolder(View view);

    protected abstract void executeHolder(Object holder, Object item, int position);
}

/*
 * Shows search-history strings as list rows and lets each row either rerun its search or delete
 * itself. Tapping the text copies that string into the activity's `et_search` field and calls
 * `search()`. Tapping the delete icon removes the string through the database helper and from the
 * list, refreshes the rows, then calls the item listener. The adapter keeps the caller's list
 * rather than a copy, so those removals show up in the caller's list too.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.db.RecordSQLiteOpenHelper;
import com.obvanix.app.account.listener.ItemListener;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    public SearchActivity activity;

    public ArrayList<String> searchTvItemStrs = null;
    private final ItemListener itemListener;
    public RecordSQLiteOpenHelper helper;

    public SearchAdapter(SearchActivity activity, ArrayList<String> searchTvItemStrs,
                         RecordSQLiteOpenHelper helper, ItemListener itemListener) {
        this.activity = activity;
        this.searchTvItemStrs = searchTvItemStrs;
        this.helper = helper;
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return searchTvItemStrs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled, and its holder is kept in the view
        // tag so that `findViewById` runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_histroy_item, null);
            holder = new ViewHolder();
            holder.searchIvHistroyItemDelete = (ImageView) convertView.findViewById(R.id.search_iv_histroy_item_delete);
            holder.searchTvHistroyItem = (TextView) convertView.findViewById(R.id.search_tv_histroy_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are rebound on every call so recycled rows act on their current position
        holder.searchIvHistroyItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string has to be read for the helper before the list removal, because
                // removing it first would shift a different entry into this position.
                helper.deleteItem(searchTvItemStrs.get(position));
                searchTvItemStrs.remove(position);

                // Refreshing makes `getCount` and `getView` reflect the shorter list straight
                // away.
                notifyDataSetChanged();
                // The listener is called with 0 after every deletion.
                itemListener.onSelectItems(0);
            }
        });
        holder.searchTvHistroyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes into the activity's search field before `search()` is called.
                activity.et_search.setText(searchTvItemStrs.get(position));
                activity.search();
            }
        });
        holder.searchTvHistroyItem.setText(searchTvItemStrs.get(position));
        return convertView;
    }

    class ViewHolder {
        public ImageView searchIvHistroyItemDelete;
        public TextView searchTvHistroyItem;
    }

}

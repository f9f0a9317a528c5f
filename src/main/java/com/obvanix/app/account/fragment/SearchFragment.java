/*
 * Shows search history as a list, read from the "records" table of RecordSQLiteOpenHelper's
 * database and filtered by text. onCreateView hands the list and the clear link to BaseFragment.
 * onActivityCreated builds the helper and the adapter and then loads every entry. fillData
 * re-queries into the shared list that the adapter reads. insertData stores a term only when it is
 * absent and then refreshes. The clear link is visible only while the list has entries.
 */
package com.obvanix.app.account.fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.SearchAdapter;
import com.obvanix.app.account.db.RecordSQLiteOpenHelper;
import com.obvanix.app.account.listener.ItemListener;

import java.util.ArrayList;

/**
 * 搜索历史
 */
public class SearchFragment extends BaseFragment {
    private ListView mLvHistroy;
    private TextView mTvClear;
    private RecordSQLiteOpenHelper helper;
    /**
     * Backing list given to SearchAdapter; fillData clears and refills this same instance, so the
     * adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<String> list = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_search, container, false);
        mLvHistroy = (ListView) mainView.findViewById(R.id.search_lv_histroy);
        mTvClear = (TextView) mainView.findViewById(R.id.search_tv_clear);
        // The inflated layout goes to BaseFragment through setContentView, and the view returned
        // by the base onCreateView is what the fragment shows.
        setContentView(mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The helper and the adapter are created only here, so fillData and insertData need
        // onActivityCreated to have run first.
        helper = new RecordSQLiteOpenHelper(getActivity());
        // Whenever the adapter reports an item action, showClear checks again whether the clear
        // link should stay visible.
        adapter = new SearchAdapter((SearchActivity) getActivity(), list, helper, new ItemListener() {
            @Override
            public void onSelectItems(int index) {
                showClear();
            }
        });
        mLvHistroy.setAdapter(adapter);
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null where clause deletes every row; fillData("") then reloads the now empty
                // list, which hides the link.
                helper.getWritableDatabase().delete("records", null, null);
                fillData("");
            }
        });
        showContent();
        fillData("");
    }

    /*显示与输入内容匹配的搜索记录*/
    public void fillData(String text) {
        list.clear();
        // The text is wrapped as %text% for a LIKE match, so "ab" matches "cab" and "abc", and an
        // empty string matches every row. "id desc" puts the newest entries first.
        Cursor cursor = helper.getReadableDatabase().query("records", new String[]{"name"}, "name like ?",
                new String[]{"%" + text + "%"}, null, null, "id desc");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
        showClear();
    }

    /*保存搜索记录*/
    public void insertData(String text) {
        // An exact-name lookup keeps duplicates out: a term that is already stored is not inserted
        // again, but the list is still refreshed and filtered by that term.
        Cursor cursor = helper.getReadableDatabase().query("records", null, "name=?", new String[]{text}, null, null, null);
        if (!cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("name", text);
            helper.getWritableDatabase().insert("records", null, values);
        }
        cursor.close();
        fillData(text);
    }

    private void showClear() {
        mTvClear.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

/*
 * Shows a chapter list that is handed in from outside through loadData, not loaded by the fragment
 * itself. The data may arrive before or after the view is ready. loadData stores the list and
 * scroll index, and fills the list at once only when the fragment is added and visible. initData
 * runs on first user visibility and fills whatever was stored earlier, and later visibility only
 * redraws the adapter.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChapterContentFragment extends BaseFragment {

    @Bind(R.id.listview)
    public ListView mRecycler;

    private String param1;
    private String param2;

    private List<Chapter> list;
    private ChapterAdapter adapter;
    private int index;

    public ChapterContentFragment() {
    }

    public static ChapterContentFragment newInstance(String param1, String param2) {
        ChapterContentFragment fragment = new ChapterContentFragment();
        Bundle args = new Bundle();
        args.putString("Param1", param1);
        args.putString("Param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; there is no null check here.
        param1 = getArguments().getString("Param1");
        param2 = getArguments().getString("Param2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_list, container, false);
        mainView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        adapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        adapter = new ChapterAdapter(getActivity(), param2, false, param1);
        mRecycler.setDividerHeight(0);
        mRecycler.setAdapter(adapter);
        // list stays null until loadData is called, so an early initData only sets up an empty
        // adapter.
        if (list != null) {
            fillData();
        }
    }

    public void loadData(CopyOnWriteArrayList<Chapter> courseDetailInfo) {
        // Starts at the top of the list (index 0), with no scrolling.
        loadData(courseDetailInfo, 0);
    }

    private void fillData() {
        showContent();
        if (adapter != null) {
            adapter.notifyDataSetChanged(list);
        }
        // Index 0 keeps the list at its current position; any other index smooth-scrolls to that
        // row.
        if (mRecycler != null && index != 0) {
            mRecycler.smoothScrollToPosition(index);
        }
    }

    public void loadData(CopyOnWriteArrayList<Chapter> courseDetailInfo, int index) {
        list = courseDetailInfo;
        this.index = index;
        // If the fragment is not yet added and visible, the data waits for initData to fill it.
        if (isAdded() && isVisible()) {
            fillData();
        }
    }
}

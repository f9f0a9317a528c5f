/*
 * Shows a course outline list inside a BaseFragment, built from the layout_list layout. The data
 * can arrive through loadData before or after the adapter exists. loadData stores the list and
 * fills the adapter only while the fragment is added and visible. initData, run from
 * onFirstUserVisible, creates the adapter and fills in any list already stored.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CourseOutlineAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class CourseItemFragment extends BaseFragment {

    @Bind(R.id.listview)
    public ListView mRecycler;
    private BetterAdapter adapter;
    private SlidingUpPanelLayout layout;
    private List list;
    /**
     * Chooses which kind of outline the adapter shows. onCreate reads it without a null check, so
     * the fragment must be created through newInstance.
     */
    private boolean isMeal = true;

    public CourseItemFragment() {

    }

    public static CourseItemFragment newInstance(boolean isMeal) {
        CourseItemFragment fragment = new CourseItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMeal", isMeal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMeal = getArguments().getBoolean("isMeal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_list, container, false);
        mainView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        setContentView(mainView);
        // ButterKnife binds against mainView right after it is handed to the base class, so
        // mRecycler is set before any visibility hook can call initData.
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    @TargetApi(23)
    private void initData() {
        adapter = new CourseOutlineAdapter(getActivity(), isMeal);
        mRecycler.setAdapter(adapter);
        // Covers the case where loadData ran before the fragment was first visible and stored the
        // list.
        if (list != null) {
            fillData();
        }
    }

    public void loadData(List list) {
        this.list = list;
        if (isAdded() && isVisible()) {
            fillData();
        }
    }

    private void fillData() {
        showContent();
        // The adapter is null until onFirstUserVisible, so an earlier loadData call only keeps the
        // list for initData.
        if (adapter != null) {
            adapter.notifyDataSetChanged(list);
        }
    }
}

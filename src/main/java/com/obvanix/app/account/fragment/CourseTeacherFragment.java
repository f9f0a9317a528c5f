/*
 * Shows a list of TeacherBean rows inside a BaseFragment, using the shared layout_list layout and
 * a one-pixel divider. The data can arrive through loadData at any time. loadData stores it and
 * pushes it to the adapter only while the fragment is added and visible. initData runs from
 * onFirstUserVisible, creates the adapter, and fills in any list that was stored earlier.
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
import com.obvanix.app.account.adapter.CourseTeacherAdapter;
import com.obvanix.app.account.bean.TeacherBean;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class CourseTeacherFragment extends BaseFragment {

    @Bind(R.id.listview)
    public ListView mRecycler;
    private CourseTeacherAdapter adapter;
    private SlidingUpPanelLayout layout;
    private List<TeacherBean> list;

    public CourseTeacherFragment() {

    }

    public static CourseTeacherFragment newInstance() {
        CourseTeacherFragment fragment = new CourseTeacherFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_list, container, false);
        mainView.setBackgroundColor(getResources().getColor(R.color.content_bg));
        setContentView(mainView);
        // Binding must happen here, before initData, which uses mRecycler.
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
        adapter = new CourseTeacherAdapter(getActivity());
        mRecycler.setDividerHeight(1);
        mRecycler.setAdapter(adapter);
        // Picks up a list that loadData stored before the fragment was first shown.
        if (list != null) {
            fillData();
        }
    }

    public void loadData(List<TeacherBean> list) {
        this.list = list;
        // If the fragment is hidden or detached, the list is only kept and shown later by
        // initData.
        if (isAdded() && isVisible()) {
            fillData();
        }
    }

    private void fillData() {
        showContent();
        // The adapter is null before onFirstUserVisible, which is why this check is needed.
        if (adapter != null) {
            adapter.notifyDataSetChanged(list);
        }
    }
}

/*
 * Shows one subject's classes as a plain text list of titles. newInstance copies the given list
 * into the arguments bundle, or an empty list when it is null, and onCreate reads it back. A tap
 * passes the chosen ClassBean to the host activity's showProtocol, so the host must implement
 * ProtocolInter.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvanix.app.account.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

// 我的VIP：一个科目下的班级列表，点击交给所在页面检查协议后进入课程
public class ClassFragment extends Fragment {

    public interface ProtocolInter {
        void showProtocol(ClassBean classBean);
    }

    /**
     * Set in onCreate from the arguments; never null, because newInstance stores an empty list for
     * null.
     */
    private List<ClassBean> classList;

    public static ClassFragment newInstance(String param1, List<ClassBean> classList) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        // A new ArrayList is stored because it is Serializable, which an arbitrary List need not
        // be.
        args.putSerializable("list", classList == null ? new ArrayList<ClassBean>() : new ArrayList<>(classList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classList = (List<ClassBean>) getArguments().getSerializable("list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        List<String> titles = new ArrayList<>();
        for (ClassBean classBean : classList) {
            titles.add(classBean.title);
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        // The position indexes classList directly because the titles were built in the same order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ProtocolInter) getActivity()).showProtocol(classList.get(position));
            }
        });
        return listView;
    }
}

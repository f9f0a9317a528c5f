/*
 * Lists locally stored downloads of one type, read through DataSet.getFloderList. The type comes
 * from the first argument. The adapter is created when the fragment is first shown, and the list
 * is reloaded from DataSet each time the fragment becomes visible again. While attached, the
 * fragment subscribes to DownEvent on the default EventBus. It reloads when an event has the same
 * type and event code 3.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.FloaderAdapter;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link DownFloaderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DownFloaderFragment extends BaseFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.listview)
    ListView listView;
    /**
     * Used both as the DataSet key and to filter events. It stays an empty string when no
     * arguments are given.
     */
    private String type = "";

    private List<FloderVodDownEntity> list;
    private FloaderAdapter adapter;

    public DownFloaderFragment() {
        // Required empty public constructor
    }

    public static DownFloaderFragment newInstance(String param1, String param2) {
        DownFloaderFragment fragment = new DownFloaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // initData must run first, because it creates the adapter that the next lines use.
        initData();
        //先去加载本地数据
        showContent();
        // Local data is read on every visible moment, so downloads that changed while the fragment
        // was hidden show up when it returns.
        list = DataSet.getFloderList(type);
      adapter.notifyDataSetChanged(list);
        showNullContent(5, list, "暂无下载数据", null);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        list = DataSet.getFloderList(type);
        adapter.notifyDataSetChanged(list);
        showNullContent(5, list, "暂无下载数据", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach limits the subscription to the
        // time the fragment is attached. Events can therefore arrive before the adapter exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(final DownEvent event) {
        // TextUtils.equals also matches when both types are null, not only equal strings.
        if (TextUtils.equals(event.type, type) && event.event == 3) {
            // The handler has no thread mode, so EventBus calls it on the posting thread. The
            // reload is therefore moved to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Before initData runs there is no adapter, so the event is ignored. The data
                    // is read anyway when the fragment first becomes visible.
                    if (adapter == null) {
                        return;
                    }
                    list = DataSet.getFloderList(type);
                    adapter.notifyDataSetChanged(list);
                }
            });
        }
    }

    @TargetApi(23)
    private void initData() {
        // The same type used for the DataSet query is also passed to the adapter.
        adapter = new FloaderAdapter(getActivity(), type);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);

    }
}

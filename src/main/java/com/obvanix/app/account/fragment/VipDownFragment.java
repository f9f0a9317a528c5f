/*
 * Lists the replay items of a VIP course for download. newInstance packs the item list and two
 * strings into the arguments, and onCreate reads them back. onActivityCreated starts
 * DownloadVipService and fills a VipDownAdapter with that data. The fragment stays registered on
 * the default EventBus from onAttach to onDetach, and matching "downback" events make the adapter
 * redraw.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipDownAdapter;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.service.DownloadVipService;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * VIP课程回放下载列表
 */
public class VipDownFragment extends BaseFragment {

    private List<LiveInfo> list;
    private ListView mRecycler;
    private String parentId;
    private String parentName;
    private VipDownAdapter adapter;

    /**
     * param1 is stored as the value later read into parentId and param2 as parentName. The list is
     * cast to Serializable, so the list passed in must implement it or the cast throws
     * ClassCastException.
     */
    public static VipDownFragment newInstance(List<LiveInfo> list, String param1, String param2) {
        VipDownFragment fragment = new VipDownFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", (Serializable) list);
        args.putString("param2", param1);
        args.putString("param3", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast back to the list stored by newInstance; without arguments, all three
            // fields stay null.
            list = (List<LiveInfo>) getArguments().getSerializable("param1");
            parentId = getArguments().getString("param2");
            parentName = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        mRecycler = (ListView) mainView.findViewById(R.id.listview);
        setContentView(mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts DownloadVipService each time the activity is created; if the service is already
        // running, startService only delivers a new start command.
        getActivity().startService(new Intent(getActivity(), DownloadVipService.class));
        mRecycler.setDividerHeight(0);
        showContent();
        adapter = new VipDownAdapter((BaseFragmentActivity) getActivity(), parentId, parentName);
        mRecycler.setAdapter(adapter);
        // Uses the adapter's overload that takes the list, while the event handler calls the
        // no-argument refresh.
        adapter.notifyDataSetChanged(list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is paired with the unregister call in onDetach. Events can therefore arrive
        // before onActivityCreated has built the adapter, which is why the handler checks for
        // null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(DownEvent event) {
        // Only "downback" events whose event code is 3 or 4 trigger a refresh; all other events
        // are ignored.
        if ("downback".equals(event.type) && (event.event == 3 || event.event == 4)) {
            // The refresh is posted to the UI thread because a plain @Subscribe method runs on the
            // thread that posted the event.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

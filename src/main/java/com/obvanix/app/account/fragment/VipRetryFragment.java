/*
 * Lists playback recordings for the course id passed through newInstance, with BetterFragment
 * handling the loading and result states. getCall posts the course id and forwards each outcome to
 * the base class's matching handler: success with its empty message, fail, error and completion.
 * getAdapter builds a new adapter on each call.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipRetryAdapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.PlayBack;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

public class VipRetryFragment extends BetterFragment {

    /**
     * The course id, read from the arguments in onCreate. It stays null when there are no
     * arguments.
     */
    private String mParams1;

    public VipRetryFragment() {

    }

    public static VipRetryFragment newInstance(String param1) {
        VipRetryFragment fragment = new VipRetryFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParams1 = getArguments().getString("param1");
        }
    }

    @Override
    protected Call getCall() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", mParams1);
        return BetterHttpService.getInstance().post(R.string.url_get_myvipretry, map, new BetterListener<PlayBack<LiveInfo>>() {
            @Override
            public void onSuccess(PlayBack<LiveInfo> data) {
                onResponseSuccess(data, "没有回放数据");
            }
            @Override
            public void onFail() {
                onResponseFail();
            }
            @Override
            public void onError() {
                onResponseError();
            }
            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    @Override
    protected int getDividerHeight() {
        // A raw 1, not converted from dip like VipLiveFragment's 10dp.
        return 1;
    }

    @Override
    protected void initLoading() {
        // Starts the load only; unlike VipLiveFragment, it does not call showContent here.
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new VipRetryAdapter(getActivity());
    }
}

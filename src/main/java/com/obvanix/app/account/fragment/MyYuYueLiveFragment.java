/*
 * Pages the current user's entries from url_getByAnchor_list, 20 per request, starting as soon as
 * initLoading runs. loadRefresh reloads from page 0, but only while the fragment is attached.
 */
package com.obvanix.app.account.fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.MyLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 功能：我预约的直播列表
 */
public class MyYuYueLiveFragment extends BetterListFragment{
    /**
     * No arguments are needed, because the anchor id is read from BaseApplication at request time.
     */
    public static MyYuYueLiveFragment newInstance() {
        MyYuYueLiveFragment fragment = new MyYuYueLiveFragment();
        return fragment;
    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // Both adapter flags are true here, whereas the playback list passes false for the first
        // one.
        return new MyLiveAdapter(getActivity(),true,true);
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The id is read on every request, so a refresh after a login change queries the new user.
        map.put("anchor_id", BaseApplication.getUserId_2());
        // For example, page 3 asks for offset 60 with limit 20.
        map.put("offset", "" + currentPage*20);
        map.put("limit", "20");
        return BetterHttpService.getInstance().post(R.string.url_getByAnchor_list, map,new BetterListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                // This text is passed to the base class as the message for an empty result.
                onResponseSuccess(data,"全世界都在等在看您的直播");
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
    /**
     * Before the fragment is attached, this does nothing, and the first load then comes from
     * initLoading instead.
     */
    public void loadRefresh() {
        if (isAdded()){
            getList(0);
        }
    }


}

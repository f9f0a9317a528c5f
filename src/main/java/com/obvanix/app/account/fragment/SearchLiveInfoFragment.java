/*
 * Runs a keyword search against url_search_room, 20 results per request. The keyword is stored in
 * preEdStr either by search, which also loads at once when the fragment is attached, or by
 * setData, which only stores it. initLoading then starts a load only if a non-empty keyword is
 * already present.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.LiveInfoAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 功能：搜索结果 课程
 */
public class SearchLiveInfoFragment extends BetterListFragment {
    /**
     * This keyword is sent as "kw" on every page request, so later pages repeat the same query.
     */
    private String preEdStr;


    @Override
    public LiveInfoAdapter getAdapter() {
        return new LiveInfoAdapter(getActivity());
    }

    @Override
    public void initLoading() {
        // No request is sent for a null or empty keyword, which leaves the list untouched until a
        // search supplies one.
        if (preEdStr != null && !TextUtils.isEmpty(preEdStr)) {
            loading();
        }
    }

    @Override
    protected int getDividerHeight() {
        // This list uses a 2-unit divider, while the other lists shown here use 1.
        return 2;
    }

    @Override
    protected Call getCall(final int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("kw", preEdStr);
        // For example, page 1 gives offset 20 with limit 20.
        map.put("offset", String.valueOf(page * 20));
        map.put("limit", String.valueOf(20));
        return BetterHttpService.getInstance().post(R.string.url_search_room, map, new BetterListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                onResponseSuccess(data, "搜索结果为空");
            }

            @Override
            public void onError() {
                onResponseError();
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    /**
     * The keyword is stored before the check, so a search made while detached is not lost and is
     * picked up by initLoading.
     */
    public void search(String preEdStr) {
        this.preEdStr = preEdStr;
        if (mActivity!=null && isAdded()) {
            loading();
        }
    }

    /**
     * This stores the keyword without loading, for callers that know the fragment is not attached
     * yet.
     */
    public void setData(String data) {
        preEdStr=data;
    }
}

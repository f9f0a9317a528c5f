/*
 * Runs a paged keyword search over packages in the same way as the user search, but against the
 * VIP list endpoint. It also sends subject_id with the fixed value 0, and a list of VipPackage is
 * handed to the base list fragment. The keyword comes from setData or search. Loading starts in
 * initLoading only once a keyword is present, or at once in search when the fragment is attached.
 * The row divider is 10 dp converted to pixels.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipAdapter;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SearchVipFragment extends BetterListFragment {
    private String preEdStr;

    @Override
    protected int getDividerHeight() {
        // dip2px converts the 10 dp gap into pixels, so the spacing looks the same across screen
        // densities.
        return BaseUtil.dip2px(10);
    }

    @Override
    protected void initLoading() {
        // Both the null check and isEmpty guard this step, so an unset or empty keyword never
        // starts a request.
        if (preEdStr != null && !TextUtils.isEmpty(preEdStr)) {
            loading();
        }
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new VipAdapter(getActivity());
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("kw", preEdStr);
        map.put("subject_id", "0");
        // The offset is the page index times 20. For example, page 0 maps to offset 0 and page 3
        // to offset 60, each asking for 20 packages.
        map.put("offset", String.valueOf(currentPage * 20));
        map.put("limit", String.valueOf(20));
        return BetterHttpService.getInstance().post(R.string.url_vip_list, map, new BetterListener<List<VipPackage>>() {
            @Override
            public void onSuccess(List<VipPackage> data) {
                // A successful response carries a plain list. The base fragment appends it, or
                // shows the given empty-result text when no items come back.
                SearchVipFragment.this.onResponseSuccess(data, "搜索结果为空");
            }

            @Override
            public void onError() {
                SearchVipFragment.this.onResponseError();
            }

            @Override
            public void onFail() {
                SearchVipFragment.this.onResponseFail();
            }

            @Override
            public void onOver() {
                SearchVipFragment.this.onResponseOver();
            }
        });
    }

    public void setData(String data) {
        preEdStr = data;
    }

    public void search(String preEdStr) {
        this.preEdStr = preEdStr;
        // Stores the new keyword first, so a later initLoading uses it if the fragment is not
        // attached yet.
        if (isAdded()) {
            loading();
        }
    }
}

/*
 * Runs a paged user search. The keyword stored by setData or search becomes the "kw" parameter of
 * a POST to the user-search endpoint, which asks for 20 results per page. Each response callback
 * is handed to the matching handler of the base list fragment. initLoading starts a load only once
 * a keyword exists, and search reloads at once only when the fragment is attached; otherwise the
 * stored keyword waits for initLoading.
 */
package com.obvanix.app.account.fragment;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.FocusAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

public class SearchUsersFragment extends BetterListFragment {
    /**
     * Search keyword; null until setData or search supplies one, and sent unchanged as "kw".
     */
    private String preEdStr;

    @Override
    protected int getDividerHeight() {
        return 2;
    }

    @Override
    protected void initLoading() {
        // With no keyword set, nothing is requested, so the list stays empty instead of querying
        // with a blank term.
        if (preEdStr != null && !TextUtils.isEmpty(preEdStr)) {
            loading();
        }
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new FocusAdapter(getActivity());
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("kw", preEdStr);
        // Offset is the zero-based page index times the page size. For example, page 2 gives
        // offset 40, which with limit 20 asks for results 41 to 60.
        map.put("offset", String.valueOf(currentPage * 20));
        map.put("limit", String.valueOf(20));
        return BetterHttpService.getInstance().post(R.string.url_search_user, map, new BetterListener<GsonObject<UserInfo>>() {
            @Override
            public void onSuccess(GsonObject<UserInfo> data) {
                // The base handler receives this text as the message to show when the result is
                // empty.
                SearchUsersFragment.this.onResponseSuccess(data, "搜索结果为空");
            }

            @Override
            public void onError() {
                SearchUsersFragment.this.onResponseError();
            }

            @Override
            public void onFail() {
                SearchUsersFragment.this.onResponseFail();
            }

            @Override
            public void onOver() {
                SearchUsersFragment.this.onResponseOver();
            }
        });
    }

    public void setData(String data) {
        preEdStr = data;
    }

    public void search(String preEdStr) {
        this.preEdStr = preEdStr;
        // When the fragment is not attached, only the keyword is stored; initLoading picks it up
        // once the fragment is shown.
        if (isAdded()) {
            loading();
        }
    }
}

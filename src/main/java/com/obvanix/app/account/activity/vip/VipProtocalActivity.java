/*
 * Shows the VIP protocols the user has already signed as a paged list, filling the hooks of
 * BaseListActivity with a divider height of 1. initLoading sets the title and starts loading.
 * getCall builds one page request and forwards every callback to the base class's response
 * handlers, passing the text shown when nothing has been signed.
 */
package com.obvanix.app.account.activity.vip;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipProtocolAdapter;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class VipProtocalActivity extends BaseListActivity {

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        setTitle("VIP已签署协议");
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new VipProtocolAdapter(mActivity);
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        // Pages hold 20 items: page 0 asks for offset 0 and page 2 for offset 40, each with limit
        // 20.
        map.put("offset", 20 * currentPage + "");
        map.put("limit", "20");
        Call call = BetterHttpService.getInstance().post(R.string.url_protocal_signed, map, new BetterListener<List<VipProtocol>>() {
            @Override
            public void onSuccess(List<VipProtocol> data) {
                onResponseSuccess(data, "暂未签署任何协议~");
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
        return call;
    }
}

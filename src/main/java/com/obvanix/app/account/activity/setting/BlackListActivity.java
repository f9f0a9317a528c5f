/*
 * Lists the users this account has blacklisted, with paging and display handled by
 * BaseListActivity. getCall builds the request for one page of 20 entries. It hands each outcome
 * back to the base class's onResponse handlers, passing a message for an empty list. Both the
 * adapter's item callback and a RESULT_OK return for request 0x111 reload the list from page 0.
 */
package com.obvanix.app.account.activity.setting;

import android.content.Intent;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.BlackAdapter;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

//黑名单
public class BlackListActivity extends BaseListActivity{

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        setTitle("黑名单");
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new BlackAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // Whatever position the adapter reports, the whole list is reloaded from the first
                // page rather than patching one row.
                getList(0);
            }
        });
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        // Offset is page times page size: page 0 starts at 0 and page 2 at 40. The multiplier must
        // stay in step with the limit on the next line.
        map.put("offset",currentPage*20+"");
        map.put("limit","20");
        return BetterHttpService.getInstance()
                .post(R.string.url_getblack_list, map, new BetterListener<GsonObject<UserInfo>>() {
                    @Override
                    public void onSuccess(GsonObject<UserInfo> data) {
                        // The second argument is the text shown when the server returns no
                        // entries.
                        onResponseSuccess(data,"还没有拉黑过别人哦");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0x111&&resultCode==RESULT_OK){
            getList(0);
        }
    }
}

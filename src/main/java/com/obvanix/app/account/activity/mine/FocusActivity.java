/*
 * Shows a paged list of users, in one of two modes chosen by whether the launching intent carries
 * a "type" extra. The mode sets the title, the request URL, the empty-list message and whether an
 * add button appears. BaseListActivity drives paging by calling getCall with a page index, and the
 * listener callbacks hand results back to it. Only page 0 is requested with caching enabled and
 * can be filled from a cached response.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.FocusAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FocusActivity extends BaseListActivity {
    /**
     * True when the intent has a "type" extra, whatever its value; set in initLoading before any
     * other method reads it.
     */
    private boolean bFans;

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        // hasExtra checks presence only, so an empty or false "type" still selects the second
        // mode.
        bFans = getIntent().hasExtra("type");
        setTitle(bFans ? "粉丝" : "关注的人");
        setRightButton();
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new FocusAdapter(mActivity);
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> param = new HashMap<>();
        // Pages are 20 rows wide, so page 2 sends offset "40" with limit "20".
        param.put("offset", currentPage * 20 + "");
        param.put("limit", "20");
        param.put("target_user_id", getIntent().getStringExtra("id"));
        int url = R.string.url_getfollower_list;
        // With bFans set, url_getfollowee_list is requested; otherwise url_getfollower_list is
        // requested.
        if (bFans) {
            url = R.string.url_getfollowee_list;
        }
        // only the first page is served from the cache
        final boolean bCache = currentPage == 0;
        return BetterHttpService.getInstance().post(url, param, new BetterListener<GsonObject<UserInfo>>() {
            @Override
            public void onSuccess(GsonObject<UserInfo> data) {
                onResponseSuccess(data, bFans ? "暂无粉丝" : "还没有关注过主播");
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

            @Override
            public void onCache(String cache) {
                if (bCache) {
                    // The TypeToken keeps the generic UserInfo type, which a plain Class argument
                    // would lose to erasure.
                    GsonObject<UserInfo> data = BaseApplication.gson.fromJson(cache, new TypeToken<GsonObject<UserInfo>>() {
                    }.getType());
                    onResponseSuccess(data, bFans ? "暂无粉丝" : "还没有关注过主播");
                }
            }
        }, bCache);
    }

    /**
     * The add button appears only outside the bFans mode; it starts SearchActivity with
     * "vip_search" false, not for a result.
     */
    private void setRightButton() {
        if (!bFans) {
            showHideRight(true, "添加", R.drawable.focus_add_icon, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    Intent intent = new Intent(FocusActivity.this, SearchActivity.class);
                    intent.putExtra("vip_search", false);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 273 reloads the list from page 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 273) {
            getList(0);
        }
    }

}

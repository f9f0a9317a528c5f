/*
 * Shows a paged ranking of users who contributed to a target user, with a header giving the total
 * in virtual currency. BaseListActivity calls initLoading, getAdapter and getCall. getCall asks
 * for 20 rows per page for the "id" extra and passes each outcome to the matching base-class
 * handler. A cached response is used only for the first page, where it fills both the header and
 * the list.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.ContributionAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.ContributionBean;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import retrofit2.Call;

public class ContributionActivity extends BaseListActivity {

    private TextView mTvTotalNumber;
    private boolean living = false;

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        setTitle("贡献榜");
        initHeadView();
        // Read from the intent; getAdapter passes it to ContributionAdapter.
        living = getIntent().getBooleanExtra("living", false);
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new ContributionAdapter(this, living);
    }

    private void initHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.view_contribution_head, null);
        mTvTotalNumber = (TextView) headView.findViewById(R.id.tv_contribution_number);
        // The header sits above the rows inside the refreshable list, so mTvTotalNumber exists
        // before any response arrives.
        mRecycler.getRefreshableView().addHeaderView(headView);
    }

    @Override
    protected Call getCall(final int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("target_user_id", getIntent().getStringExtra("id"));
        // The offset is the page number times the page size; for example, page 2 gives offset 40
        // with limit 20.
        map.put("offset", currentPage * 20 + "");
        map.put("limit", "20");
        // Passed as the last argument to post; onCache below also acts only for page 0.
        boolean isFirstPage = currentPage == 0;
        return BetterHttpService.getInstance().post(R.string.url_getamount_anchor, map, new BetterListener<ContributionBean<ContributionUser>>() {
            @Override
            public void onSuccess(ContributionBean<ContributionUser> data) {
                mTvTotalNumber.setText(String.valueOf(data.total).concat("虚拟币"));
                onResponseSuccess(data, "还没有粉丝贡献过哦，加油！");
            }

            @Override
            public void onOver() {
                onResponseOver();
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
            public void onCache(String cache) {
                // Only the first page's cache is parsed, and it updates the header total and list
                // exactly as a live first-page response would.
                if (currentPage == 0) {
                    ContributionBean<ContributionUser> data = BaseApplication.gson.fromJson(cache, new TypeToken<ContributionBean<ContributionUser>>() {
                    }.getType());
                    mTvTotalNumber.setText(String.valueOf(data.total).concat("虚拟币"));
                    onResponseSuccess(data, "还没有粉丝贡献过哦，加油！");
                }
            }
        }, isFirstPage);
    }
}

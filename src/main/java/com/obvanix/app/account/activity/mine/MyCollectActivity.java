/*
 * Lists the user's saved items page by page on top of CollectListActivity, which drives loading
 * through getAdapter, getCall and the onResponse callbacks. An edit mode, toggled by the
 * right-hand title text and left by the back key, shows a bottom bar with select-all and delete
 * buttons whose labels follow the number of selected rows. The adapter created in getAdapter is
 * kept in a field used by the button handlers and refreshHead, so getAdapter must have run before
 * they fire.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CollectAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.CollectListActivity;
import com.obvanix.app.account.bean.CollectBean;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MyCollectActivity extends CollectListActivity {
    /**
     * True while edit mode is on; the title button and onBackPressed both switch it off.
     */
    boolean bBianji = false;
    CollectAdapter adapter;

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        setTitle("我的收藏");
        mTvRight.setText("编辑");
        mTvRight.setVisibility(View.GONE);

        mBtnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not every row is selected, selects the ids of all loaded items from
                // getAllList. Otherwise it clears the selection and resets the labels through
                // refreshHead(0).
                if (adapter.getCount() != adapter.getListTags().size()) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Object bean : getAllList()) {
                        list.add(((CollectBean) bean).id);
                    }
                    adapter.select(list);
                    refreshHead(adapter.getCount());

                } else {
                    mBtnDelete.setText("删除");
                    adapter.select(new ArrayList<String>());
                    refreshHead(0);
                }
            }
        });
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode shows the bottom bar and refreshes the labels with the count
                // already selected.
                if (adapter != null && !bBianji) {
                    mLinearBottom.setVisibility(View.VISIBLE);
                    bBianji = true;
                    adapter.notifyDataSetChanged(bBianji);
                    mTvRight.setText("取消");
                    refreshHead(adapter.getListTags().size());
                } else {
                    mLinearBottom.setVisibility(View.GONE);
                    bBianji = false;
                    adapter.notifyDataSetChanged(bBianji);
                    mTvRight.setText("编辑");
                }
            }
        });
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // Stores the adapter in the field while returning it. The item callback's value goes to
        // refreshHead, which treats it as the number of selected rows.
        return adapter=new CollectAdapter(mActivity, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                refreshHead(position);
            }
        });
    }

    /**
     * With 0, delete is disabled and greyed with a plain label. With 3 of 10 selected, it reads
     * "删除(3)" and select-all is still offered. When the count equals adapter.getCount(), the
     * select-all button switches to deselect-all.
     */
    private void refreshHead(int position) {
        mBtnAll.setText(position == adapter.getCount() ? "全不选" : "全选");
        mBtnDelete.setText(position==0?"删除":"删除(" + position + ")");
        mBtnDelete.setEnabled(position!=0);
        mBtnDelete.setBackgroundResource(position==0?R.color.litter_gray_color:R.drawable.selector_mine_button);
        mBtnDelete.setTextColor(getResources().getColor(position==0?R.color.gray_color:R.color.head_bg));
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        // Pages hold 20 items, so page 2 requests offset 40 with limit 20.
        map.put("offset", "" + currentPage * 20);
        map.put("limit", "20");
        // isFirstPage goes to post as its last argument and gates onCache, so only page 0 replays
        // cached JSON, parsed with Gson, through the same success path.
        boolean isFirstPage = currentPage==0;
        return BetterHttpService.getInstance().post(R.string.url_getcollectlist, map, new BetterListener<List<CollectBean>>() {

            @Override
            public void onSuccess(List<CollectBean> data) {
                onResponseSuccess(data, "暂无收藏记录");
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
                if(isFirstPage) {
                    List<CollectBean> data = BaseApplication.gson.fromJson(cache, new TypeToken<List<CollectBean>>() {}.getType());
                    onResponseSuccess(data, "暂无收藏记录");
                }
            }
        }, isFirstPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching result reloads the list from the first page.
        if (requestCode == 273&&resultCode==RESULT_OK){
            getList(0);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves edit mode; a press outside edit mode closes the screen.
        if (bBianji) {
            bBianji = false;
            mLinearBottom.setVisibility(View.GONE);
            adapter.notifyDataSetChanged(bBianji);
            mTvRight.setText("编辑");
        } else {
            finish();
        }
    }
}

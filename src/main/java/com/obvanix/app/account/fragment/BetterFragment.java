/*
 * Abstract list fragment that places a ListView into BaseFragment's content area and fills it from
 * a network request supplied by the subclass. After the activity is created, initData sets up the
 * adapter and an empty list, then the subclass's initLoading runs; loading and getList show the
 * loading view and replace any running request with getCall's result. The onResponse methods then
 * show the new items or, when nothing has been loaded yet, a tap-to-retry empty view.
 */
package com.obvanix.app.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.listener.ItemListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 异步拉取数据列表的 fragment
 *
 */
public abstract class BetterFragment extends BaseFragment {

    @Bind(R.id.listview)
    public ListView mRecycler;
    public Activity mActivity;
    protected ArrayList listLiveInfo;
    private BetterAdapter adapter;
    private View footerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.layout_list, container, false);
        // Must precede super.onCreateView, which attaches the stored content view to its
        // container.
        setContentView(mainView);
        ButterKnife.bind(this,mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initLoading();
    }

    protected abstract void initLoading();


    /**
     * 加载 Fragment 数据
     */
    public void loading() {
        showLoading();
        getList();
    }

    protected abstract Call getCall();

    /**
     * json 解析，直接使用
     *
     * @param gsonObject
     * @param resultData
     */
    public void onResponseSuccess(GsonObject gsonObject, String resultData) {
        onResponseSuccess(gsonObject.list, resultData);
    }


    public void onResponseSuccess(List list, String resultData) {
        // Clears and refills the same list instance instead of creating a new one.
        if (listLiveInfo != null) {
            listLiveInfo.clear();
        } else {
            listLiveInfo = new ArrayList();
        }
        listLiveInfo.addAll(list);
        showContent();
        adapter.notifyDataSetChanged(listLiveInfo);
        // Fewer than 20 items, for example 12, adds the end-of-list footer once; a later response
        // of 20 or more removes it.
        if (list.size() < 20) {
            if (footerView == null) {
                footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_footerview, null);
                mRecycler.addFooterView(footerView);
            }
        } else {
            if (footerView != null) {
                mRecycler.removeFooterView(footerView);
                footerView=null;
            }
        }
        // resultData doubles as the empty hint, so an empty response shows that text.
        showNullContent(5, listLiveInfo, resultData, null);
    }

    public void onResponseError() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            // Only replaces the screen when nothing is loaded yet, so existing items stay visible
            // after a failed refresh. Tapping retries the request and shows the loading view.
            showNullContent(4, listLiveInfo, "", new ItemListener() {
                @Override
                public void onSelectItems(int pos) {
                    getList();
                    showLoading();
                }
            });
        }
    }
    public void onResponseFail() {
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            showNullContent(4, listLiveInfo, "", new ItemListener() {
                @Override
                public void onSelectItems(int pos) {
                    getList();
                    showLoading();
                }
            });
        }
    }


    public void onResponseOver() {

    }

    protected abstract BetterAdapter getAdapter();

    public void initData() {
        adapter = getAdapter();
        int dividerHeight = getDividerHeight();
        listLiveInfo = new ArrayList();
        mRecycler.setDividerHeight(dividerHeight);
        mRecycler.setAdapter(adapter);
    }


    public void getList() {
        // Skips when detached or before the list view is bound.
        if (!isAdded() || mRecycler == null)
            return;
        if (mFragmentCall != null && mFragmentCall.isExecuted()) {
            mFragmentCall.cancel();
        }
        // Keeps the new request so the next getList and onDetach can cancel it.
        mFragmentCall = getCall();
    }

    protected abstract int getDividerHeight();


}

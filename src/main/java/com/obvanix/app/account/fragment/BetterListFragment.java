/*
 * Base class for paged list screens built on a pull-to-refresh list. Subclasses supply the
 * adapter, the divider height, the first load and one Call per page. onActivityCreated runs
 * initData and then initLoading, and every pull or loading() call goes through getList, which
 * cancels the running request and asks getCall for a new one. Results come back through
 * onResponseSuccess, onResponseError or onResponseFail, plus onResponseOver. These merge pages
 * into listLiveInfo, switch between the empty, content and retry views, and keep currentPage in
 * step with what has loaded.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BetterListFragment extends BaseFragment {

    @Bind(R.id.recylerview)
    public PullToRefreshListView mRecycler;

    public Activity mActivity;

    private View footerView;
    /**
     * Zero-based page index. getList sets it, pull-down resets it to 0, pull-up increments it, and
     * the error paths step it back.
     */
    protected int currentPage = 0;
    /**
     * Holds the rows of all pages loaded so far. initData creates it, and it is cleared whenever
     * page 0 arrives.
     */
    protected ArrayList listLiveInfo;
    private BetterAdapter adapter;
    protected View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initContentView(inflater, container);
        // Binding must come after initContentView, because the views are looked up inside
        // mainView.
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        mainView = inflater.inflate(R.layout.layout_pulltolistview, container, false);
        setContentView(mainView);
    }

    /**
     * 设置分割线
     *
     * @return
     */
    protected abstract int getDividerHeight();

    /**
     * 设置adapter
     *
     * @return
     */
    protected abstract BetterAdapter getAdapter();

    /**
     * 发起指定页的请求
     *
     * @return
     */
    protected abstract Call getCall(int page);

    /**
     * 加载
     */
    protected abstract void initLoading();

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first so the adapter, listLiveInfo and the refresh listener exist before
        // initLoading starts the first request.
        initData();
        initLoading();
    }

    /**
     * Starts over from page 0 and shows the loading state while that first page is requested.
     */
    public void loading() {
        currentPage = 0;
        showLoading();
        getList(currentPage);
    }

    public void onResponseSuccess(GsonObject gsonObject, String descStr) {
        List<Object> lists = gsonObject.list;
        onResponseSuccess(lists, descStr);
    }

    public void onResponseSuccess(List lists, String descStr) {
        // A response that arrives after the fragment has been removed is dropped, so no views or
        // list state are touched.
        if (!isAdded()) {
            return;
        }
        // Page 0 replaces the whole list; later pages are appended.
        if (currentPage == 0) {
            listLiveInfo.clear();
        }
        listLiveInfo.addAll(lists);
        showContent();
        adapter.notifyDataSetChanged(listLiveInfo);
        // A page with fewer than 20 rows counts as the last page. Pull-up is turned off and a
        // footer is added, only once. A full page turns both directions back on and removes the
        // footer. For example, 20 rows keeps pull-up available, and 7 rows disables it.
        if (lists.size() < 20) {
            mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (footerView == null) {
                footerView = LayoutInflater.from(getActivity())
                                           .inflate(R.layout.adapter_footerview, null);
                mRecycler.getRefreshableView().addFooterView(footerView);
            }
        } else {
            mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
            if (footerView != null) {
                mRecycler.getRefreshableView().removeFooterView(footerView);
                footerView = null;
            }
        }
        showNullContent(5, listLiveInfo, descStr, null);
    }

    public void onResponseError() {
        // When nothing is shown yet, a retry screen is shown that reloads page 0. Otherwise the
        // rows stay visible and the page counter rolls back. For example, a failed pull-up from
        // page 2 to 3 leaves currentPage at 2, so the next pull-up asks for page 3 again.
        if ((listLiveInfo == null || listLiveInfo.size() == 0)) {
            showNullContent(4, listLiveInfo, "", new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    currentPage = 0;
                    getList(0);
                    showLoading();
                }
            });
        } else if (currentPage > 0) {
            currentPage--;
        }
    }

    public void onResponseFail() {
        // Same handling as onResponseError: a retry screen when empty, or a page rollback when
        // rows already exist.
        if (listLiveInfo == null || listLiveInfo.size() == 0) {
            showNullContent(4, listLiveInfo, "", new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    currentPage = 0;
                    getList(0);
                    showLoading();
                }
            });
        } else if (currentPage > 0) {
            currentPage--;
        }
    }

    public void onResponseOver() {
        // Ends the refresh indicator after every outcome. The null check covers views that were
        // already unbound.
        if (mRecycler != null) {
            mRecycler.onRefreshComplete();
        }
    }

    public void initData() {
        adapter = getAdapter();
        int dividerHeight = getDividerHeight();
        listLiveInfo = new ArrayList<>();
        mRecycler.getRefreshableView().setDividerHeight(dividerHeight);
        mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
        mRecycler.getRefreshableView().setAdapter(adapter);
        // Pull-down reloads from page 0, and pull-up requests the page after currentPage.
        mRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                currentPage = 0;
                getList(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                currentPage++;
                getList(currentPage);
            }
        });
    }

    public void getList(int page) {
        // Does nothing while detached or before the list is bound. Otherwise it cancels the
        // previous call if it was started, so only the newest page request stays active.
        if (isAdded() && mRecycler != null) {
            if (mFragmentCall != null && mFragmentCall.isExecuted()) {
                mFragmentCall.cancel();
            }
            // currentPage is set before getCall, so the response handlers compare against the page
            // actually being requested.
            currentPage = page;
            mFragmentCall = getCall(page);
        }

    }
}

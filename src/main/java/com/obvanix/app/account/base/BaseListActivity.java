/*
 * Abstract paged list screen. Subclasses supply an adapter, a divider height and one network call
 * per page, and the results collect in listLiveInfo. getList cancels the previous call before
 * asking getCall for the new page. Successful pages replace the list on page 0 and are appended
 * otherwise. The error and failure handlers either show an empty view or step the page counter
 * back.
 */
package com.obvanix.app.account.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public abstract class BaseListActivity extends BaseActivity {
	@Bind(R.id.recylerview)
	public PullToRefreshListView mRecycler;
	private int currentPage = 0;
	private View footerView;
	private ArrayList listLiveInfo;
	private BetterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pulltolistview);
		// Binding must follow setContentView, because mRecycler lives in the inflated content, and
		// must come before initData, which uses mRecycler.
		ButterKnife.bind(this);
		initData();
		initLoading();
	}

	public void loading() {
		currentPage = 0;
		showLoading();
		getList(currentPage);
	}

	public void onResponseSuccess(GsonObject gsonObject, String sEmptyString) {
		onResponseSuccess(gsonObject.list, sEmptyString);
	}

	public void onResponseSuccess(List gsonObject, String sEmptyString) {
		if (currentPage == 0) {
			listLiveInfo.clear();
		}
		listLiveInfo.addAll(gsonObject);
		showContent();
		adapter.notifyDataSetChanged(listLiveInfo);
		// A page of fewer than 20 items is treated as the last one: pull-up is turned off, and a
		// single footer is added once the adapter holds at least 5 rows. For example, 12 items
		// arriving on top of 40 switch the mode to PULL_FROM_START and add the footer.
		if (gsonObject.size() < 20) {
			mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (footerView == null && adapter.getCount() >=5) {
				footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
				mRecycler.getRefreshableView().addFooterView(footerView);
			}
		} else {
			mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
			if (footerView != null) {
				mRecycler.getRefreshableView().removeFooterView(footerView);
				footerView = null;
			}
		}
		showContent();
		// An empty result on page 0 replaces the content with the empty view carrying the caller's
		// message.
		if (listLiveInfo != null && listLiveInfo.size() == 0) {
			showNullContent(2, sEmptyString, null);
		}
	}

	public void onResponseError() {
		if (listLiveInfo == null || listLiveInfo.size() == 0) {
			showNullContent(4, "数据异常", null);
		} else if (currentPage > 0) {
			currentPage--;
		}
	}

	public void onResponseFail() {
		if (listLiveInfo == null || listLiveInfo.size() == 0) {
			// The retry listener calls loading(), which goes back to page 0 and shows the loading
			// view.
			showNullContent(1, "网络异常，请检查网络连接", new ItemListener() {
				@Override
				public void onSelectItems(int pos) {
					loading();
				}
			});
		} else if (currentPage > 0) {
			currentPage--;
		}
	}
	
	public List getAllList()
	{
		return listLiveInfo;
	}

	public void onResponseOver() {
		mRecycler.onRefreshComplete();
	}

	public void initData() {
		adapter = getAdapter();
		int dividerHeight = getDividerHeight();
		listLiveInfo = new ArrayList();
		mRecycler.getRefreshableView().setDividerHeight(dividerHeight);
		mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
		mRecycler.getRefreshableView().setAdapter(adapter);
		mRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				currentPage = 0;
				getList(currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter rises before the request; the error and failure handlers step it
				// back.
				currentPage++;
				getList(currentPage);
			}
		});

	}

	public void getList(int currentPage) {
		// Keeps only one page request live, so a late answer for an older page is cancelled rather
		// than merged.
		if (mActivityCall!=null) {
			mActivityCall.cancel();
		}
		this.currentPage = currentPage;
		mActivityCall = getCall(this.currentPage);
	}
	
	protected abstract void initLoading();
	protected abstract int getDividerHeight();
	protected abstract BetterAdapter getAdapter();
	protected abstract Call getCall(int page);
}

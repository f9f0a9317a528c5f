/*
 * Sets up refresh widgets. setSwipe gives a SwipeRefreshLayout four progress colours and a 40 dp
 * offset for its indicator. setWanListView attaches an adapter to a PullToRefreshListView, enables
 * both pull directions, and forwards pull-down to RefreshListener.down and pull-up to
 * RefreshListener.up.
 */
package com.obvanix.app.account.modle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.listener.RefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AttrBaseUtil {
	public static void setSwipe(SwipeRefreshLayout mSwipe) {
		mSwipe.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The 40 dp end offset is converted to pixels with the application's display metrics, for
		// example 120 px at density 3.0; the application instance is used, so no Context argument
		// is needed.
		mSwipe.setProgressViewOffset(false, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, BaseApplication.getInstance().getResources()
						.getDisplayMetrics()));
	}

	public static void setWanListView(PullToRefreshListView mRecycler, BaseAdapter adapter, final RefreshListener listener) {
		// Mode.BOTH enables both gestures; without it only one of the two callbacks below could
		// ever fire.
		mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// wrapper.
		mRecycler.getRefreshableView().setAdapter(adapter);
		mRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.down();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.up();
			}

		});
	}
}

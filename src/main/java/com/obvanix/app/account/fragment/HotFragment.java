/*
 * Shows a paged list of live-course entries for the current subject, with an ad banner as the list
 * header. On page 0, getCall also requests the ads. If that first page has no entry whose is_start
 * is 1, the page is held back until the latest-video list is fetched, and those videos are then
 * inserted above it. The ad results set the banner container's height and pass the ads to the
 * BannerFragment. The fragment listens to EventBus from onAttach to onDetach and removes an entry
 * when its room closes.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.LiveInfoAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HotFragment extends BetterListFragment {
    private LiveInfoAdapter adapter;
    private List<AdBean> adBeanList;
    private BannerFragment mBannerFragment;
    private FrameLayout mLinearContent;
    /**
     * Kept so that onDetach can cancel an ad request that is still running.
     */
    private Call adCall;
    /**
     * Recomputed from each first page: false means no entry on page 0 had started.
     */
    private boolean isLivePlay = true;

    @Override
    protected Call getCall(final int currentPage) {
        // Page 0 is a fresh load, so the ads are requested again along with the list.
        if (currentPage == 0) {
            applyNetWork();
        }
        HashMap<String, String> map = new HashMap<>();
        // The offset is the page number times the fixed page size of 20, so page 2 asks for items
        // starting at 40.
        map.put("offset", String.valueOf(currentPage * 20));
        map.put("limit", String.valueOf(20));
        map.put("subject_id", String.valueOf(BaseApplication.live_subject_id));
        return BetterHttpService.getInstance().post(R.string.url_gethot_list, map, new BetterListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                if (currentPage == 0) {
                    // When nothing on page 0 has started, getLatesVsideo delivers this page itself
                    // once the second request returns.
                    isLivePlay = isLivePlay(data.list);
                    if (isLivePlay)
                        onResponseSuccess(data, "暂时无直播课程");
                    else getLatesVsideo(data);
                } else onResponseSuccess(data, "暂时无直播课程");
                // Content is shown from here only after a non-empty ad list has been stored in
                // adBeanList.
                if (adBeanList != null && adBeanList.size() > 0)
                    showContent();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister call in onDetach, so room-close events arrive only while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Stops at the first entry with is_start == 1 and returns true; an empty list returns false.
     */
    public boolean isLivePlay(List<LiveInfo> data) {
        boolean isPlay = false;
        for (LiveInfo liveInfo : data) {
            if (liveInfo.is_start == 1) {
                isPlay = true;
                break;
            }
        }
        return isPlay;
    }

    protected void getLatesVsideo(final GsonObject<LiveInfo> gsonData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", "0");
        map.put("subject_id", String.valueOf(BaseApplication.live_subject_id));
        BetterHttpService.getInstance().post(R.string.url_getlatesvideo_list, map, new BetterListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                // The held first page goes in first, so the latest videos added next land at index
                // 0, above the live entries.
                onResponseSuccess(gsonData, "暂时无直播课程");
                if (data.list != null) {
                    listLiveInfo.addAll(0, data.list);
                    adapter.notifyDataSetChanged();
                }
                if (adBeanList != null && adBeanList.size() > 0)
                    showContent();
            }

            @Override
            public void onOver() {
                onResponseOver();
                // Runs even when the request fails, so the list is finished and the banner content
                // still shows without the video list.
                if (adBeanList != null && adBeanList.size() > 0)
                    showContent();
            }
        });
    }

    /**
     * The banner height is a third of the screen width, so a 1080 px wide screen gives 360 px. A
     * new BannerFragment is placed in the FrameLayout under the tag "TAB4", and any fragment
     * already under that tag is removed first so that only one is attached.
     */
    private void initBanner() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
        mLinearContent = (FrameLayout) headView.findViewById(R.id.frameLayout);
        ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
        layoutParms.height = BaseUtil.getScreenWidth() / 3;
        mLinearContent.setLayoutParams(layoutParms);

        mBannerFragment = new BannerFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The transaction needs a container id, so one is made from the millisecond clock, cut to
        // an int and made positive.
        int id = Math.abs((int)System.currentTimeMillis());
        mLinearContent.setId(id);
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag("TAB4") != null) {
            ft.remove(fm.findFragmentByTag("TAB4"));
        }
        ft.add(id, mBannerFragment, "TAB4");
        ft.commit();
        mRecycler.getRefreshableView().addHeaderView(headView);
    }


    /**
     * Requests ads with device_type "2" for the current subject. The onCache override parses
     * cached JSON and applies the same steps as onSuccess.
     */
    public void applyNetWork() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_type", "2");
        map.put("subject_id",String.valueOf(BaseApplication.live_subject_id));
        adCall = BetterHttpService.getInstance().post(R.string.url_getads, map, new BetterListener<List<AdBean>>() {


            @Override
            public void onSuccess(List<AdBean> data) {
                adBeanList = data;
                // A non-empty list restores the height of a third of the width. A null or empty
                // list sets the height to 0, so no empty header shows.
                if (data != null && data.size() > 0) {
                    ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
                    layoutParms.height = BaseUtil.getScreenWidth() / 3;
                    mLinearContent.setLayoutParams(layoutParms);
                } else {
                    ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
                    layoutParms.height = 0;
                    mLinearContent.setLayoutParams(layoutParms);
                }
                // The banner is updated even when the list is empty or null.
                mBannerFragment.notifyDataSetChanged((ArrayList<AdBean>) data);
            }


            @Override
            public void onCache(String cache) {
                // The TypeToken keeps the generic List<AdBean> type so Gson can build the right
                // list.
                List<AdBean> data = BaseApplication.gson.fromJson(cache, new TypeToken<List<AdBean>>() {
                }.getType());
                adBeanList = data;
                if (data != null && data.size() > 0) {
                    ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
                    layoutParms.height = BaseUtil.getScreenWidth() / 3;
                    mLinearContent.setLayoutParams(layoutParms);
                } else {
                    ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
                    layoutParms.height = 0;
                    mLinearContent.setLayoutParams(layoutParms);
                }
                mBannerFragment.notifyDataSetChanged((ArrayList<AdBean>) data);
            }
        }, true);
    }


    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initLoading() {
        // initBanner must run first, because the ad callbacks use mLinearContent and
        // mBannerFragment, which it sets.
        initBanner();
        loading();
        showContent();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // The adapter is also stored, because deleteItem, refresh and getLatesVsideo use it.
        return adapter = new LiveInfoAdapter(mActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adCall != null && adCall.isExecuted())
            adCall.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RoomCloseSocket liveAfterClose) {
        // Events without a room id are ignored. The item to remove is given as a LiveInfo built
        // from the id alone.
        if (liveAfterClose.room_info.room_id != null)
            deleteItem(liveAfterClose.room_info.room_id);
    }

    public void loadRefresh() {
        // Reloads only while the fragment is added to an activity.
        if (isAdded()) {
            loading();
        }
    }

    public void deleteItem(String id) {
        if (adapter != null) {
            adapter.remove(new LiveInfo(id));
        }
    }

    public void refresh() {
        // Redraws only while the fragment is visible. onUserVisible calls this so that changes
        // made while it was hidden appear.
        if (adapter != null && isVisible())
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refresh();
    }
}

/*
 * Lists live sessions for the course id passed through newInstance, and removes an entry when a
 * room-close event arrives. getCall posts the course id and forwards success and completion to
 * BetterFragment's onResponseSuccess and onResponseOver. getAdapter creates the adapter and keeps
 * it, so deleteItem and refresh can reach it. The fragment registers on the default EventBus in
 * onAttach and unregisters in onDetach, so it receives events only while attached.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipLiveAdapter;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class VipLiveFragment extends BetterFragment {

    /**
     * The course id, read from the arguments in onCreate. It stays null when there are no
     * arguments.
     */
    private String mParams1;
    private VipLiveAdapter adapter;

    @Override
    protected Call getCall() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", mParams1);
        // The failure callbacks are not overridden here, so only success and completion reach the
        // base class.
        return BetterHttpService.getInstance().post(R.string.url_get_myviplive, map, new BetterListener<GsonObject<LiveInfo>>() {
            @Override
            public void onSuccess(GsonObject<LiveInfo> data) {
                onResponseSuccess(data, "暂时无直播课程");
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
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getDividerHeight() {
        return BaseUtil.dip2px(10);
    }

    @Override
    protected void initLoading() {
        // Unlike VipRetryFragment, this also calls showContent right after starting the load.
        loading();
        showContent();
    }

    @Override
    protected BetterAdapter getAdapter() {
        // Keeps the reference. The adapter stays null until the base class calls this, which is
        // why deleteItem and refresh check it.
        return adapter = new VipLiveAdapter(mActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RoomCloseSocket liveAfterClose) {
        if (liveAfterClose.room_info.room_id != null) {
            deleteItem(liveAfterClose.room_info.room_id);
        }
    }

    public void loadRefresh() {
        if (isAdded()) {
            loading();
        }
    }

    public void deleteItem(String roomId) {
        if (adapter != null) {
            // The LiveInfo passed in carries only the room id. Which row is removed depends on how
            // the adapter matches it.
            adapter.remove(new LiveInfo(roomId));
        }
    }

    public void refresh() {
        // Skips the update while hidden. onUserVisible calls this again when the fragment becomes
        // visible.
        if (adapter != null && isVisible()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refresh();
    }

    public static VipLiveFragment newInstance(String param1) {
        VipLiveFragment fragment = new VipLiveFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public VipLiveFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParams1 = getArguments().getString("param1");
        }
    }
}

/*
 * Shows two lists for the logged-in user, followed rooms that are live and ones that were live,
 * both loaded from the network and reloaded by pulling the scroll view. The second request starts
 * only inside the first one's success callback, so when the first request does not succeed the
 * second list is not loaded. While attached, the fragment is registered on the default EventBus,
 * and a RoomCloseSocket event removes the matching room from the live list. An empty live result
 * shows mTvFollowLiving instead of the list, and a click on it reaches the host as a Uri.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.adapter.LiveInfoAdapter;
import com.obvanix.app.account.adapter.MyLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends BaseFragment {
    private final static String TAG = FollowFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.lv_live)
    MyListView lvLive;
    @Bind(R.id.lv_relive)
    MyListView lvRelive;

    @Bind(R.id.scrollView)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.tv_follow_living)
    TextView mTvFollowLiving;
    @Bind(R.id.tv_follow_lived)
    TextView mTvFollowed;

    private OnFragmentInteractionListener mListener;
    private LiveInfoAdapter adapterLive;
    private MyLiveAdapter adapterLived;
    /**
     * Holds the list from the latest live-list response; deleteItem removes from this same list
     * object before passing it back to the adapter.
     */
    private List<LiveInfo> listLive;

    public static FollowFragment newInstance(String param1, String param2) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FollowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        // The base class's showContent runs before the views are wired and the first fetch starts.
        initData();
    }

    private void initData(){
        // The two lists are made non-focusable so they do not take focus inside the scroll view.
        lvLive.setFocusable(false);
        lvRelive.setFocusable(false);

        adapterLive=new LiveInfoAdapter(getActivity());
        mTvFollowLiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteraction(Uri.parse("FollowFragment"));
            }
        });
        adapterLived=new MyLiveAdapter(getActivity());
        lvLive.setAdapter(adapterLive);
        lvRelive.setAdapter(adapterLived);

        // Starts the lived adapter with an empty list until getRefreshData1 delivers data.
        List listLived =new ArrayList();
        adapterLived.notifyDataSetChanged(listLived);

        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is cleared at once, before the new requests start, so it
                // does not wait for the responses.
                scrollView.onRefreshComplete();
                getRefreshData();
            }
        });
        getRefreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View  mainView = inflater.inflate(R.layout.fragment_follow, container, false);
        ButterKnife.bind(this, mainView);
        setContentView(mainView);
        // The inflated layout goes to the base class through setContentView, and the framework
        // receives whatever view the base onCreateView returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Registration happens only after the listener check passes; a context without the
        // interface throws first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, but the EventBus registration lasts until onDetach, so
        // events can still arrive while the views are null.
        ButterKnife.unbind(this);
    }

    public  void   getRefreshData( ) {
        // Nothing is requested while the login info has no user_id.
        if(BaseApplication.getLoginInfo().user_id!=null){
            HashMap<String, String> map = new HashMap<>();
            // Asks for the first 20 rooms, starting at offset 0.
            map.put("offset","0");
            map.put("limit","20");
            mFragmentCall = BetterHttpService.getInstance().post(R.string.url_getfollowed_list, map, new BetterListener<GsonObject<LiveInfo>>() {
                @Override
                public void onSuccess(GsonObject<LiveInfo> data) {
                    // The lived-list request starts here, before this response is processed, and
                    // it overwrites mFragmentCall, so that field ends up holding the later
                    // request.
                    getRefreshData1();

                    listLive= data.list;
                    // A non-empty list is shown and the prompt hidden; an empty one hides the list
                    // view and shows mTvFollowLiving instead.
                    if(!listLive.isEmpty()){
                        adapterLive.notifyDataSetChanged(listLive);
                        mTvFollowLiving.setVisibility(View.GONE);
                        lvLive.setVisibility(View.VISIBLE);
                    }else {
                        mTvFollowLiving.setVisibility(View.VISIBLE);
                        lvLive.setVisibility(View.GONE);

                    }

                }
            });
        }
    }
    public  void   getRefreshData1( ){
        if(BaseApplication.getLoginInfo().user_id!=null){
            HashMap<String, String> map = new HashMap<>();
            map.put("offset","0");
            map.put("limit",String.valueOf(20));
            mFragmentCall = BetterHttpService.getInstance().post(R.string.url_getfollowedlived_list, map, new BetterListener<GsonObject<LiveInfo>>() {
                @Override
                public void onSuccess(GsonObject<LiveInfo> data) {
                    adapterLived.notifyDataSetChanged(data.list);
                    // mTvFollowed is visible only when the lived list has entries; errors and
                    // failures hide it too.
                    if(!data.list.isEmpty()){
                        mTvFollowed.setVisibility(View.VISIBLE);
                    }else {
                        mTvFollowed.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onError() {
                    mTvFollowed.setVisibility(View.GONE);
                }
                @Override
                public void onFail() {
                    mTvFollowed.setVisibility(View.GONE);
                }
            });
        }
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

 @Subscribe
 public void onEventMainThread(RoomCloseSocket liveAfterClose) {
     // Events whose room has no room_id are ignored.
     if(liveAfterClose.room_info.room_id != null){
         deleteItem(liveAfterClose.room_info.room_id);
     }
 }
    public void  deleteItem(String id){
        // Does nothing before initData has built the adapter or after unbind has nulled the views.
        if(adapterLive !=null && mTvFollowLiving != null && lvLive != null){
           if(listLive!=null&&!listLive.isEmpty()){
               // List.remove matches with equals, so whether an item goes depends on how LiveInfo
               // compares with an instance built from just the id; only the first match is
               // removed.
               listLive.remove(new LiveInfo(id));
               if(!listLive.isEmpty()){
                   adapterLive.notifyDataSetChanged(listLive);
                   mTvFollowLiving.setVisibility(View.GONE);
                   lvLive.setVisibility(View.VISIBLE);
               }else {
                   mTvFollowLiving.setVisibility(View.VISIBLE);
                   lvLive.setVisibility(View.GONE);

               }
           }
        }
    }

    public  void  refresh(){
        // Redraws the live list with its current data, and only when the adapter exists and the
        // fragment is visible.
        if(adapterLive !=null&&isVisible()){
            adapterLive.notifyDataSetChanged();
        }
    }
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The base class's visibility hook triggers a redraw of the live list.
        refresh();
    }
}

/*
 * Hosts a two-page live section: a ViewPager whose page 0 is the follow list and page 1 the hot
 * list, under a title bar with an indicator line that slides between the two tabs while the user
 * swipes. On the hot page the line is swapped for a down arrow, and tapping the hot tab there
 * passes "hot_showlive" to the host activity. From onAttach to onDetach a system time-tick
 * receiver refreshes both child pages once a minute. A new-message dot follows
 * BaseApplication.msgNewTotal, but only after onResume has set isInit. The host activity must
 * implement OnFragmentInteractionListener, or attaching throws.
 */
package com.obvanix.app.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageActivity;
import com.obvanix.app.account.activity.search.SearchActivity;
import com.obvanix.app.account.adapter.HomeVPLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.log.ALog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LiveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "LiveFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ViewPager homeVPLive;
    private TextView homeTvHotLive;
    private TextView homeTvFollowLive;
    private ImageView homeIvLineLive;
    private ImageView homeIvDown;
    private ImageView ivMessageNew;
    private LinearLayout homeLLTitleLive;
    /**
     * Full width of the tab row; half of it is one tab's width, which is the span the indicator
     * line moves across.
     */
    private int homeLLTitleLiveWidth;
    /**
     * Becomes true in the first onResume, after the views exist; until then showNewMessagePoint
     * does nothing.
     */
    private boolean isInit;
    /**
     * Starts at 1, the hot page. The field outlives the view, so a rebuilt view reopens the page
     * last selected.
     */
    private int currentIndex = 1;


    private OnFragmentInteractionListener mListener;
    private TimerBroadcastReciver timeBroadcast;
    private HomeVPLiveAdapter mVPAdapter;
    /**
     * Both children are kept so that the time-tick receiver and loadRefresh can reach them
     * directly.
     */
    private HotFragment hFragment;
    private FollowFragment fFragment;

    public LiveFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveFragment.
     */
    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are built once, in onCreate, so they survive view rebuilds. Their order in
        // the list fixes the page indices: follow is 0 and hot is 1.
        hFragment = new HotFragment();
        fFragment = new FollowFragment();
        ArrayList<Fragment> liveFragmentList = new ArrayList<Fragment>();
        liveFragmentList.add(fFragment);
        liveFragmentList.add(hFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mVPAdapter = new HomeVPLiveAdapter(getChildFragmentManager(),liveFragmentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        homeVPLive = (ViewPager) view.findViewById(R.id.home_vp_live);
        homeIvLineLive = (ImageView) view.findViewById(R.id.home_iv_line_live);

        ImageView homeIvSearch = (ImageView) view.findViewById(R.id.home_iv_search);
        ImageView homeIvMessage = (ImageView) view.findViewById(R.id.home_iv_message);
        homeLLTitleLive = (LinearLayout) view.findViewById(R.id.home_ll_title_live);
        homeTvFollowLive = (TextView) view.findViewById(R.id.home_tv_follow_live);
        homeTvHotLive = (TextView) view.findViewById(R.id.home_tv_hot_live);
        LinearLayout homeLinearFollowLive = (LinearLayout)view.findViewById(R.id.home_ll_follow_live);
        LinearLayout homeLinearHotLive = (LinearLayout)view.findViewById(R.id.home_ll_hot_live);
        homeIvDown = (ImageView)view.findViewById(R.id.iv_hot_down);
        ivMessageNew = (ImageView)view.findViewById(R.id.iv_message_new_point);
        homeIvSearch.setOnClickListener(this);
        homeIvMessage.setOnClickListener(this);
        homeLinearFollowLive.setOnClickListener(this);
        homeLinearHotLive.setOnClickListener(this);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The dot shows for any positive count and hides for zero or less.
     */
    public void showNewMessagePoint() {
        if(isInit) {
            if (BaseApplication.msgNewTotal > 0) {
                ivMessageNew.setVisibility(View.VISIBLE );
            }else {
                ivMessageNew.setVisibility(View.GONE );
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hot tab label comes from global state; loadRefresh sets it again when that state
        // changes.
        homeTvHotLive.setText(BaseApplication.live_subject_name);

        homeVPLive.setAdapter(mVPAdapter);
        // Selects the page before changeViewStatus so that the tab colors and the line or arrow
        // match currentIndex.
        homeVPLive.setCurrentItem(currentIndex);
        changeViewStatus();
        // This may still be 0 if layout has not run yet, so onPageScrolled reads the width again
        // on every call.
        homeLLTitleLiveWidth = homeLLTitleLive.getWidth();
        homeVPLive.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeIvLineLive.getLayoutParams();
                homeLLTitleLiveWidth = homeLLTitleLive.getWidth();
                // Worked example with a width of 400, so a half of 200: dragging from follow
                // (index 0) at offset 0.5 gives 0*200 + 200*0.5 = 100. The line therefore slides
                // from 0 toward 200. The division is integer division, so a width of 401 still
                // gives 200.
                if (currentIndex == 0 && position == 0) {
                    layoutParams.leftMargin = (int) (currentIndex * (homeLLTitleLiveWidth / 2) + homeLLTitleLiveWidth / 2 * positionOffset);
                } else if (currentIndex == 1 && position == 0) {
                    layoutParams.leftMargin = (int) (currentIndex * (homeLLTitleLiveWidth / 2) - (1 - positionOffset) * (homeLLTitleLiveWidth / 2));
                }
                // When the pager is fully at rest on the hot page, the down arrow replaces the
                // line. Any movement brings the line back.
                if (positionOffset<0.00001 && positionOffsetPixels==0 && currentIndex==1) {
                    homeIvDown.setVisibility(View.VISIBLE);
                    homeIvLineLive.setVisibility(View.GONE);
                } else {
                    homeIvDown.setVisibility(View.INVISIBLE);
                    homeIvLineLive.setVisibility(View.VISIBLE);
                }
                homeIvLineLive.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Updating the index switches which margin formula onPageScrolled applies.
                currentIndex = position;
                changeViewStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动停止后不作任何改变
            }
        });
    }
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        showNewMessagePoint();
    }

    @Override
    public void onResume() {
        // The flag is set before the check so that the very first resume can already show the dot.
        isInit = true;
        showNewMessagePoint();
        super.onResume();

    }
    /**
     * Index 0 highlights the follow tab and shows the line. Any other index highlights the hot tab
     * and shows the arrow instead.
     */
    private void changeViewStatus() {
        if (currentIndex == 0) {
            homeTvFollowLive.setTextColor(getResources().getColor(R.color.head_tv_pre));
            homeTvHotLive.setTextColor(getResources().getColor(R.color.head_tv_normal));
            homeIvDown.setVisibility(View.INVISIBLE);
            homeIvLineLive.setVisibility(View.VISIBLE);
        } else {
            homeTvFollowLive.setTextColor(getResources().getColor(R.color.head_tv_normal));
            homeTvHotLive.setTextColor(getResources().getColor(R.color.head_tv_pre));
            homeIvDown.setVisibility(View.VISIBLE);
            homeIvLineLive.setVisibility(View.GONE);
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
        // Registers on the activity for ACTION_TIME_TICK, which the system sends once a minute.
        // onDetach must unregister the same instance.
        timeBroadcast = new TimerBroadcastReciver();
        IntentFilter intentfitler = new IntentFilter(Intent.ACTION_TIME_TICK);
        getActivity().registerReceiver(timeBroadcast, intentfitler);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes onButtonPressed do nothing until the next attach.
        mListener = null;
        getActivity().unregisterReceiver(timeBroadcast);
    }

    @Override
    public void onClick(View v) {
        ALog.d(TAG, "onClick: currentIndex"+currentIndex);
        switch (v.getId()){
            case R.id.home_ll_follow_live:
                // The follow page needs a logged-in user. With no user_id, the login screen opens
                // and the page stays where it is.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                homeVPLive.setCurrentItem(0);
                break;
            case R.id.home_ll_hot_live:
                // A tap on the hot tab while already on hot is forwarded to the host; from the
                // follow page, the same tap only switches pages.
                if (currentIndex==1) {
                    mListener.onFragmentInteraction(Uri.parse("hot_showlive"));
                }else {
                    homeVPLive.setCurrentItem(1);
                }
                break;
            case R.id.home_iv_search:
                MobclickAgent.onEvent(getContext(), "HOME_SEARCH");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("vip_search", false);
                startActivity(intent);
                break;
            case R.id.home_iv_message:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Before opening private messages, clears the dot, sets the global unread count to
                // 0 and resets the app badge to that count.
                ivMessageNew.setVisibility(View.GONE);
                BaseApplication.msgNewTotal = 0;
                BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
                startActivity(new Intent(getActivity(), PrivateMessageActivity.class));
                MobclickAgent.onEvent(getContext(), "HOME_PRIVATE_LIVE");
                break;
        }
    }
    /**
     * Guarded so that it does nothing before the fragment is added or before its view exists.
     */
    public void changePosition() {
        if(isAdded() && homeVPLive!=null) {
            homeVPLive.setCurrentItem(1);
        }
    }
    /**
     * Re-reads the hot tab label and asks the hot page to reload, but only while the fragment is
     * added.
     */
    public void loadRefresh() {
        if(isAdded() && hFragment!=null) {
            homeTvHotLive.setText(BaseApplication.live_subject_name);
            hFragment.loadRefresh();
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //接收系统发送的时间广播
    private class TimerBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fFragment!=null) {
                fFragment.refresh();
            }
            if(hFragment!=null) {
                hFragment.refresh();
            }
        }
    }
}

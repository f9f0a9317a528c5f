/*
 * Shows a two-page screen, a reservation list and a playback list, with a tab strip and a pager
 * that follow each other, plus a button that starts or resumes a broadcast. On creation it reads
 * an optional LiveInfo from the intent and builds both fragments. It then wires the button, tab
 * and pager listeners and the adapter, and posts to the url_exception_room endpoint. A reply with
 * a non-empty room_id replaces liveInfo, which decides where the button goes. A successful return
 * from LivePreActivity refreshes the reservation page one second later.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LivePreActivity;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.fragment.BaseFragment;
import com.obvanix.app.account.fragment.MyPlayBackFragment;
import com.obvanix.app.account.fragment.MyYuYueLiveFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class MyLiveActivity extends BaseFragmentActivity {
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItemView;
    @Bind(R.id.view_play)
    Button mViewPlay;
    /**
     * Null or empty room_id means no room is known; only a server reply with a non-empty room_id
     * overwrites it.
     */
    private LiveInfo liveInfo;//正在播的视频
    /**
     * Order fixes page positions: index 0 is reservations and 1 is playbacks, and the tab labels
     * and page titles follow this order.
     */
    private List<BaseFragment> listFragments;
    /**
     * Kept as a field so onActivityResult can refresh this same instance.
     */
    private MyYuYueLiveFragment myYueYueFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live);
        setTitle("我的直播");
        // Must follow setContentView so the ids exist, and must precede initData, which uses the
        // bound fields.
        ButterKnife.bind(this);
        initData();
    }

    //初始化数据
    private void initData() {
        // May be null when the extra is absent; the click handler treats that like an empty room.
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("liveInfo");
        listFragments = new ArrayList<>();
        myYueYueFragment = MyYuYueLiveFragment.newInstance();
        MyPlayBackFragment myPlayBackFragment = MyPlayBackFragment.newInstance("yuyue");
        listFragments.add(myYueYueFragment);
        listFragments.add(myPlayBackFragment);
        mViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.cameraAudioIsCanUses()) {
                    // With no usable room, opens the pre-live screen with request code 0x111,
                    // which onActivityResult checks.
                    if (liveInfo == null || liveInfo.room_id == null || TextUtils.isEmpty(liveInfo.room_id)) {
                        Intent preIntent = new Intent(MyLiveActivity.this, LivePreActivity.class);
                        startActivityForResult(preIntent, 0x111);
                    } else {
                        // Source types 1 and 4 resume the room in LiveAnchorActivity. Any other
                        // value re-posts the room query, so the next click uses fresh data, and
                        // shows the toast asking the user to stop the PC broadcast.
                        if (liveInfo.source_type == 1 || liveInfo.source_type == 4) {
                            KsyUtils.releaseTopFloating();
                            Intent intent = new Intent(MyLiveActivity.this, LiveAnchorActivity.class);
                            intent.putExtra("room_id", liveInfo.room_id);
                            intent.putExtra("video_id", liveInfo.video_id);
                            startActivity(intent);
                        } else {
                            applyUnCloseRoom();
                            ToastBetter.show("您正在PC上直播，请关掉后重试", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
        // A tap on a tab moves the pager, and the page listener below moves the tab highlight back
        // on swipes, so the two stay in step either way.
        mSelectItemView.setItems(new String[]{"直播预约", "回放"}, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                super.onSelectItems(pos);
                mViewPager.setCurrentItem(pos);
            }
        }, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItemView.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // getItem hands out the prebuilt fragments from listFragments rather than creating new
        // ones, so myYueYueFragment is the instance shown on page 0.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gives "我的预约", 1 gives "我的回放", and any other position falls back to
                // the superclass title.
                return position == 0 ? "我的预约" : position == 1 ? "我的回放" : super.getPageTitle(position);
            }
        });
        // Runs after the pager setup; its reply can replace the LiveInfo taken from the intent.
        applyUnCloseRoom();
    }

    private void applyUnCloseRoom() {
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_exception_room, null,
                new BetterListener<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo result) {
                        // An absent reply or an empty room_id leaves the current liveInfo
                        // untouched.
                        if (result != null && result.room_id != null && !TextUtils.isEmpty(result.room_id)) {
                            liveInfo = result;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0x111 && resultCode == Activity.RESULT_OK) {
            // Refreshes only if the fragment is still attached; otherwise the result is ignored.
            if(myYueYueFragment != null && myYueYueFragment.isAdded()) {
                // The Handler uses the main thread's looper because onActivityResult runs there,
                // so loadRefresh runs on the UI thread after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myYueYueFragment.loadRefresh();
                    }
                }, 1000);
            }
        }
    }
}

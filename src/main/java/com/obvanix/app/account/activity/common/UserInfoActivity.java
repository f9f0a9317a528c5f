/*
 * Shows a user's profile, either another user's or the signed-in user's own. It fills the header
 * from a UserInfo passed in the intent, then always refetches the profile by id and redraws it
 * through setData. The follow, block, private message, fans and follow-list, avatar and live-room
 * buttons all act on the shared userInfo field, and follow and block requests flip its flags
 * locally once the server accepts. A ViewPager holding a profile page and a playback page sits
 * inside a SlidingUpPanelLayout that is sized after the first layout, and a compact header fades
 * in as the panel slides up. On back, it returns RESULT_OK when the block or follow state it was
 * opened for has changed.
 */
package com.obvanix.app.account.activity.common;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.mine.FocusActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.fragment.MyPlayBackFragment;
import com.obvanix.app.account.fragment.UserInfoFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.JumpingBeans;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.UserInfoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseFragmentActivity
{
    private static final String TAG=UserInfoActivity.class.getSimpleName();

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.mine_iv_back)
    ImageView mineIvBack;
    @Bind(R.id.mine_iv_head)
    CircleImageView mineIvHead;
    @Bind(R.id.mine_tv_myuid)
    TextView mineTvMyuid;
    @Bind(R.id.mine_tv_name)
    UserInfoView mineTvName;
    @Bind(R.id.mine_tv_qianming)
    TextView mineTvQianming;
    @Bind(R.id.mine_tv_focus)
    TextView mineTvFocus;
    @Bind(R.id.mine_tv_fans)
    TextView mineTvFans;
    @Bind(R.id.mine_tv_sendnumber)
    TextView mineTvSendnumber;
    @Bind(R.id.ll_userinfo_focus)
    LinearLayout llUserinfoFocus;
    @Bind(R.id.ll_userinfo_private)
    LinearLayout llUserinfoPrivate;
    @Bind(R.id.ll_userinfo_black)
    LinearLayout llUserinfoBlack;
    @Bind(R.id.tv_userinfo_focus)
    TextView tvUserinfoFocus;
    @Bind(R.id.tv_userinfo_private)
    TextView tvUserinfoPrivate;
    @Bind(R.id.tv_userinfo_black)
    TextView tvUserinfoBlack;
    @Bind(R.id.mine_tv_play)
    TextView mTvPlay;

    /**
     * Page 0 of the ViewPager; it receives the full UserInfo each time setData runs.
     */
    private UserInfoFragment mUserInfoFragment;
    /**
     * Page 1; it only gets the user id, and its recycler is handed to the sliding panel as the
     * scrollable view whenever the page changes.
     */
    private MyPlayBackFragment mUserLivingFragment;

    @Bind(R.id.selectItems)
    SelectItemsView selectItems;
    @Bind(R.id.sliding_layout)
    SlidingUpPanelLayout slidingLayout;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.ll_view)
    RelativeLayout llView;
    @Bind(R.id.head_ll_head)
    RelativeLayout mHeadLayout;

    /**
     * Pixel height reserved for the bottom action bar when viewing someone else. It stays 0 on the
     * signed-in user's own profile, where that bar is hidden. initSlidingLayout reads it after
     * layout, so initData must set it first.
     */
    private int initBottom=0;
    /**
     * Current profile; null until the intent supplies one or the fetch succeeds, and the click
     * handlers check for that. The fetched copy replaces it wholesale, while the follow and block
     * toggles change it in place.
     */
    private UserInfo userInfo;
    @Bind(R.id.head_iv_back)
    ImageView mHeadBack;
    @Bind(R.id.head_tv_name)
    TextView mHeadName;
    /**
     * True when the caller passes isCurRoom; setData then keeps the play button hidden.
     */
    private boolean isCurRoom;
    @Bind(R.id.et_renzheng)
    TextView tvRenzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "PAGE_USERINFO");
        setContentView(R.layout.activity_user_info);
        // Must run before anything touches the @Bind fields; it also attaches the @OnClick handler
        // below.
        ButterKnife.bind(this);

        bShowHeadView(false);

        // initData may call setData at once, and setData needs the fragments that initData creates
        // first. initHeight's posted runnable later reads the initBottom value set here.
        // listener() runs after bind, so its focus and block listeners replace the ones
        // ButterKnife attached to the same views.
        initData();
        initHeight();
        listener();
    }

    private void listener()
    {
        mineIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llUserinfoFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoActivity.this, "USERINFO_FOCUS");
                // Ignored until a profile is loaded; a guest, whose login info has no user id, is
                // sent to login instead.
                if (userInfo != null) {
                    if (BaseApplication.getLoginInfo().user_id == null) {
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                    } else {
                        // Picks the endpoint from the current state: 0 follows, 1 unfollows.
                        int url = R.string.url_follow_user;
                        if (userInfo.is_followed == 1) {
                            url = R.string.url_unfollow_user;
                        }
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("target_user_id", String.valueOf(userInfo.id));
                        mActivityCall = BetterHttpService.getInstance().post(url, params, new BetterListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Flips between 0 and 1 only after the server accepts, e.g. 1
                                // becomes (1+1)%2 = 0.
                                userInfo.is_followed = (userInfo.is_followed + 1) % 2;
                                tvUserinfoFocus.setText(userInfo.is_followed == 1 ? "已关注" : "关注");
                                // focusString is a flat string of ids, each wrapped in double
                                // quotes, so following id 42 turns "7" into "7""42". The quotes
                                // stop id 4 from matching inside 42, the contains check prevents a
                                // duplicate, and replace strips every occurrence on unfollow.
                                if (userInfo.is_followed == 1 && !BaseApplication.focusString.contains("\"" + userInfo.id + "\"")) {
                                    BaseApplication.setFocusString(BaseApplication.focusString + "\"" + userInfo.id + "\"");
                                } else if (userInfo.is_followed == 0 && BaseApplication.focusString.contains("\"" + userInfo.id + "\"")) {
                                    BaseApplication.setFocusString(BaseApplication.focusString.replace("\"" + userInfo.id + "\"", ""));
                                }
                            }
                        });
                    }
                }
            }
        });
        llUserinfoBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfoActivity.this, "USERINFO_BLACK");
                if (userInfo != null) {
                    if (BaseApplication.getLoginInfo().user_id == null) {
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                    } else if (userInfo.is_blacked == 1) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("target_user_id", String.valueOf(userInfo.id));
                        mActivityCall = BetterHttpService.getInstance().post(R.string.url_unblack, params, new BetterListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                userInfo.is_blacked = (userInfo.is_blacked + 1) % 2;
                                tvUserinfoBlack.setText(userInfo.is_blacked == 1 ? "解除拉黑" : "拉黑");
                            }
                        });


                    } else {
                        // The left button does nothing beyond the base listener; only the right
                        // button sends the block request.
                        new DialogCenter(UserInfoActivity.this, 2, "是否确定拉黑？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("target_user_id", String.valueOf(userInfo.id));
                                mActivityCall = BetterHttpService.getInstance().post(R.string.url_black, params, new BetterListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        userInfo.is_blacked = (userInfo.is_blacked + 1) % 2;
                                        tvUserinfoBlack.setText(userInfo.is_blacked == 1 ? "解除拉黑" : "拉黑");
                                        // Blocking a followed user also clears the local follow
                                        // flag and label; only local state changes here, alongside
                                        // the block call.
                                        if (userInfo.is_blacked == 1 && userInfo.is_followed == 1) {
                                            userInfo.is_followed = 0;
                                            tvUserinfoFocus.setText("关注");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

        mTvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(UserInfoActivity.this, "USERINFO_LIVE");
                // Source types "3" and "2" are checked first and pick the two landscape players.
                // Otherwise the signed-in user opening their own room gets the anchor screen, and
                // anyone else gets the portrait player.
                Intent intent=new Intent(UserInfoActivity.this, LivePlayActivity.class);
                if(TextUtils.equals(userInfo.cur_room_source_type,"3")){
                    intent = new Intent(UserInfoActivity.this, GenseeLandPlayActivity.class);
                }else if(TextUtils.equals(userInfo.cur_room_source_type,"2")){
                    intent = new Intent(UserInfoActivity.this, LiveLandPlayActivity.class);
                }else if(TextUtils.equals(BaseApplication.getLoginInfo().user_id,String.valueOf(userInfo.id))){
                    intent = new Intent(UserInfoActivity.this, LiveAnchorActivity.class);
                }

                intent.putExtra("room_id",userInfo.cur_room);
                intent.putExtra("video_id",userInfo.cur_room_video_id);
                // @150w is appended to the avatar URL, as on the header image; an empty avatar
                // sends an empty string.
                intent.putExtra("anchor_url", TextUtils.isEmpty(userInfo.avatar_url)? "":userInfo.avatar_url+"@150w");
                intent.putExtra("living",true);
                // extras_data is passed only when both cur_room_info and extras_data are non-null.
                if(userInfo.cur_room_info!=null){
                    if(userInfo.cur_room_info.extras_data!=null){
                        intent.putExtra("genseeInfo",userInfo.cur_room_info.extras_data);
                    }
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Runs for each RoomCloseSocket event delivered through EventBus and hides the play button.
     */
    @Subscribe
    public void onEventMainThread(RoomCloseSocket socket){
        mTvPlay.setVisibility(View.GONE);
    }

    /**
     * Follow state from the last successful fetch; onBackPressed compares the current flag against
     * it. It stays 0 if no fetch has succeeded.
     */
    private int initFocusStatus;

    /**
     * Redraws every header view from userInfo. It is called once with the intent's copy, if there
     * is one, and again after each fetch, so it must give the same result when repeated. It
     * assumes userInfo and both fragments are non-null.
     */
    private void setData()
    {
        HttpBetter.applyShowImage(userInfo.avatar_url+"@150w",R.drawable.default_icon,mineIvHead);
        mineIvHead.setLevel(userInfo.level);

        // id must be non-null, since String.concat throws on a null argument.
        mineTvMyuid.setText("用户ID：".concat(userInfo.id));
        mineTvName.setData(userInfo.nickname,userInfo.gender,userInfo.level);
        mineTvFocus.setText(Html.fromHtml("<font color='#EBF9F7'>关注</font> ".concat(String.valueOf(userInfo.follower_cnt))));
        mineTvFans.setText(Html.fromHtml("<font color='#EBF9F7'>粉丝</font> ".concat(String.valueOf(userInfo.followee_cnt))));
        mineTvQianming.setText(userInfo.personal_sign!=null && !TextUtils.isEmpty(userInfo.personal_sign)?userInfo.personal_sign:"Ta 好像忘记写签名了...");
        mineTvSendnumber.setText("送出".concat(String.valueOf(userInfo.send_diamond)));
        mUserInfoFragment.setData(userInfo);
        mUserLivingFragment.setuserId(userInfo.id);
        mHeadName.setText(userInfo.nickname);
        tvUserinfoFocus.setText(userInfo.is_followed == 1 ? "已关注" : "关注");
        tvUserinfoBlack.setText(userInfo.is_blacked == 1 ? "解除拉黑" : "拉黑");

        // The play button shows only when the viewer did not come from this room, the user has a
        // current room, and bExitLivingPage is false. JumpingBeans adds animated dots to its text.
        if(!isCurRoom && !TextUtils.isEmpty(userInfo.cur_room) && !BaseApplication.bExitLivingPage){
            mTvPlay.setVisibility(View.VISIBLE);
            JumpingBeans.with(mTvPlay).appendJumpingDots().build(); //动点
        }else{
            mTvPlay.setVisibility(View.GONE);
        }

        // The certification row gets its icon and text only for a non-empty level_title; otherwise
        // only the icon is cleared, and the existing text stays.
        if(userInfo.level_title!=null && !TextUtils.isEmpty(userInfo.level_title)) {
            Drawable drawable = getResources().getDrawable(R.drawable.renzheng_icon1);
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(drawable, null , null, null);
            tvRenzheng.setText("认证："+userInfo.level_title);
        }else{
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void initData()
    {
        // The order matches the tab labels set in initHeight: index 0 is the profile page, index 1
        // the playback list.
        List<Fragment> listFragment=new ArrayList<>();
        mUserInfoFragment=UserInfoFragment.newInstance("","");
        mUserLivingFragment=MyPlayBackFragment.newInstance("other");
        listFragment.add(mUserInfoFragment);
        listFragment.add(mUserLivingFragment);

        isCurRoom = getIntent().getBooleanExtra("isCurRoom",false);
        String id;
        // A serialized UserInfo lets the header fill before the network returns; otherwise only an
        // id is known, and the header stays empty until the fetch.
        if (getIntent().hasExtra("userinfo")) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
            id = userInfo.id;
            // On the user's own profile, the follow, block and message bar is hidden and
            // initBottom stays 0. For other users, initBottom reserves dip2px(50) plus one pixel
            // for that bar.
            if (TextUtils.equals(userInfo.id, BaseApplication.getLoginInfo().user_id)) {
                llBottom.setVisibility(View.GONE);
            } else {
                initBottom = BaseUtil.dip2px(50) + 1;
            }
            setData();
        } else {
            id = getIntent().getStringExtra("id");
            if (TextUtils.equals(id, BaseApplication.getLoginInfo().user_id)) {
                llBottom.setVisibility(View.GONE);
            } else {
                initBottom = BaseUtil.dip2px(50) + 1;
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("target_id", id);
        // Runs in both branches, so a passed-in profile is also refreshed. The response replaces
        // userInfo entirely and sets the baseline follow state used on back.
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_getUserInfoById, params, new BetterListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                userInfo = data;
                initFocusStatus = userInfo.is_followed;
                setData();
            }
        });


        ObvaNixModel.setViewPagerAdapter(this,viewPager,listFragment,null);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                selectItems.changeSelected(position);
                // Sets the playback recycler as the panel's scrollable view on every page change,
                // whichever page is selected; mRecycler must exist by then.
                slidingLayout.setScrollableView(mUserLivingFragment.mRecycler.getRefreshableView());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    private void initSlidingLayout() {
        // Worked example in pixels: llView 1800, initBottom 101, llContent 600 and 46dp as 92 give
        // a panel height of 1800 - 101 - 600 + 92 = 1191 and a parallax offset of 600 - 92 = 508.
        slidingLayout.setPanelHeight(llView.getHeight() - initBottom - llContent.getHeight() + BaseUtil.dip2px(46));
        slidingLayout.setParallaxOffset(llContent.getHeight() - BaseUtil.dip2px(46));
    }

    private void initHeight() {
        // Posted so it runs after the first layout pass, when getHeight returns measured sizes
        // instead of 0.
        llContent.post(new Runnable() {
            @Override
            public void run() {
                initSlidingLayout();
            }
        });
        // Tapping a tab moves the pager. The pager's own listener in initData then updates the tab
        // highlight, which keeps the two in step.
        selectItems.setItems(new String[]{"主页","直播"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        }, viewPager);


        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                ALog.d("panel",String.valueOf(slideOffset));
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the compact header
                // fades in as the panel is pulled up.
                mHeadLayout.setAlpha(slideOffset);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                ALog.d("panel","onPanelCollapsed");
            }

            @Override
            public void onPanelExpanded(View panel) {
                ALog.d("panel","onPanelExpanded");
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });
    }

    /**
     * Handles the message, avatar, fans and follow-list clicks; the focus and block views are
     * handled by the listeners set in listener().
     */
    @OnClick({R.id.ll_userinfo_private,R.id.mine_iv_head,R
            .id.ll_userinfo_focus,R.id.ll_userinfo_black,R.id.mine_tv_fans,R.id.mine_tv_focus})
    public void onClick(View view)
    {
        // Nothing opens until a profile is loaded.
        if (userInfo == null) {
            return;
        }

        switch (view.getId())
        {
            case R.id.ll_userinfo_private:
                MobclickAgent.onEvent(this, "USERINFO_PRIVATE");

                if(BaseApplication.getLoginInfo().user_id == null){
                    startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                }else {

                    // The sender is built from the login info, with its id taken from getUserId_2;
                    // the receiver is the whole loaded profile.
                    UserInfo sender = new UserInfo();
                    sender.id = BaseApplication.getUserId_2();
                    sender.avatar_url = BaseApplication.getLoginInfo().avatar_url;
                    sender.nickname = BaseApplication.getLoginInfo().nickname;
                    sender.level = BaseApplication.getLoginInfo().level;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sender", sender);
                    bundle.putSerializable("receiver", userInfo);

                    Intent intent = new Intent(UserInfoActivity.this, PrivateMessageInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.mine_iv_head://查看用户头像
                // No viewer opens for a missing or empty avatar.
                if(userInfo.avatar_url==null || TextUtils.isEmpty(userInfo.avatar_url)) break;
                Intent intent=new Intent(this,ShowPicActivity.class);
                intent.putExtra("name",userInfo.nickname);
                intent.putExtra("url",userInfo.avatar_url);
                intent.putExtra("id",userInfo.id);
                startActivity(intent);
                break;
            case R.id.mine_tv_fans://查看粉丝列表
                MobclickAgent.onEvent(this, "USERINFO_FANS");
                Intent intent1=new Intent(this, FocusActivity.class);
                intent1.putExtra("id",userInfo.id);
                // The fans list is told its type explicitly; the follow list below passes only the
                // id.
                intent1.putExtra("type","fans");
                startActivity(intent1);
                break;
            case R.id.mine_tv_focus://查看关注列表
                MobclickAgent.onEvent(this, "USERINFO_FOCUSBTN");
                Intent intent2=new Intent(this, FocusActivity.class);
                intent2.putExtra("id",userInfo.id);
                startActivity(intent2);
                break;
        }

    }

    //返回前判断是否拉黑用户，是否关注用户
    @Override
    public void onBackPressed()
    {
        // RESULT_OK is set only when the screen was opened for the matching list and the state
        // changed: type black with the user no longer blocked, or type focus with the follow flag
        // different from the fetched one. Otherwise it finishes without setResult, which leaves
        // the default RESULT_CANCELED.
        if(userInfo != null && userInfo.is_blacked != 1 && getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("black")){
            setResult(RESULT_OK);
            finish();
        }else if (userInfo != null && initFocusStatus != userInfo.is_followed && getIntent().hasExtra("type") && getIntent().getStringExtra("type").equals("focus")) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }



}

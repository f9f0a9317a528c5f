/*
 * Drives the shared live-classroom screen on top of the Gensee video and document views. It
 * combines a chat list, a horizontal member strip, a gift panel with combo sending, floating
 * hearts, sharing, and a horizontal swipe that slides the whole overlay off the video. Server
 * pushes arrive as EventBus events on the @Subscribe handlers, and user actions go out as socket
 * beans through WebSocketManager. State is filled in a fixed order: onCreate binds views and
 * builds empty lists, then the UserEnterRoom event stores roomInfo, selfInfo and anchorInfo and
 * only then wires the listeners in setOnClick, many of which read those fields. Subclasses choose
 * the mode through setLiveType and supply playerControl and endLiveX.
 */
package com.obvanix.app.account.activity.gensee;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.Animation.AnimBitmapLoader;
import com.obvanix.app.account.Animation.AnimationManager;
import com.obvanix.app.account.Animation.DriverAnim;
import com.obvanix.app.account.Animation.HeartLayout;
import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.Balance;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.WebSocket.bean.FollowAnchor;
import com.obvanix.app.account.WebSocket.bean.GiftSocket;
import com.obvanix.app.account.WebSocket.bean.Light;
import com.obvanix.app.account.WebSocket.bean.LoginSuccess;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.WebSocket.bean.RoomCoin;
import com.obvanix.app.account.WebSocket.bean.RoomMemberList;
import com.obvanix.app.account.WebSocket.bean.UserBanned;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoom;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.WebSocket.bean.UserUnBanned;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.adapter.RvLiveMessageAdapter;
import com.obvanix.app.account.adapter.UserListLiveTranAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.bean.GiftPage;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.SendSocketBean.RoomChat;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomLight;
import com.obvanix.app.account.bean.SendSocketBean.RoomMember;
import com.obvanix.app.account.bean.SendSocketBean.RoomSendGift;
import com.obvanix.app.account.bean.SendSocketBean.UserFollowAnchor;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.UserInfoDialog;
import com.obvanix.app.account.emoji.ViewPagerAdapter;
import com.obvanix.app.account.fragment.ContributionFragment;
import com.obvanix.app.account.fragment.HighMusicFragment;
import com.obvanix.app.account.fragment.LocalMusicFragment;
import com.obvanix.app.account.fragment.MessageFragment;
import com.obvanix.app.account.fragment.MessageInfoFragment;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.BarrageRelativelayout;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.GiftPageLinearLayout;
import com.obvanix.app.account.view.ResizeLayout;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the callback target for adapters, dialogs and fragments through LivingListener and
 * OnFragmentInteractionListener. It is also the single click handler for bound views and the
 * settings popup entries, dispatching by view id in onClick.
 */
public abstract class BaseGenseeActivity extends FragmentActivity implements LivingListener, View.OnClickListener,
        OnFragmentInteractionListener {


    public static final String TAG = BaseGenseeActivity.class.getSimpleName();
    @Bind(R.id.rv_message_live_tran)
    RecyclerView rvPlayMessage;
    @Bind(R.id.iv_is_barrage)
    ImageView ivIsBarrage;
    @Bind(R.id.et_edit_send_message)
    EditText etEditSend;

    @Bind(R.id.iv_bg_live_tran)
    ImageView ivBg;
    @Bind(R.id.rl_message_live_tran)
    RelativeLayout rlMessage;
    @Bind(R.id.iv_gift_live_tran)
    ImageView ivGiftLiveTran;
    @Bind(R.id.iv_set_live_tran)
    ImageView ivSet;
    @Bind(R.id.act_land_driver_container)
    FrameLayout flDriver;
    @Bind(R.id.iv_share_live_tran)
    ImageView ivShare;

    @Bind(R.id.iv_close_live_tran)
    ImageView ivClose;
    @Bind(R.id.iv_message_new_point)
    ImageView ivMessageNew;
    public PopupWindow setWin;
    /**
     * When true, the next size change of the root layout is ignored for keyboard detection and the
     * flag is cleared again; any size change seen in landscape also clears it.
     */
    protected boolean isChangeView = false;

    @Bind(R.id.rl_root_view_live_tran)
    ResizeLayout rlRootView;


    @Bind(R.id.tv_anchor_live)
    TextView mTvAnchorLive;

    /**
     * Touch-routing latches, set on each ACTION_DOWN: 1 when the gesture started inside the
     * visible member strip (or, for the next field, the seek bar), 0 otherwise, and -1 before the
     * first touch. While a latch is 1, the whole gesture goes through normal dispatch instead of
     * the overlay swipe logic.
     */
    private int isUserListScroll = -1;
    private int isSeekbarScroll = -1;
    //视屏播放
    @Bind(R.id.videoView)
    GSVideoView mVideoSurfaceView;
    @Bind(R.id.docView)
    GSDocViewGx mDocView;
    @Bind(R.id.iv_player_contr)
    ImageView mIvPlayerContr;
    /**
     * Chooses whether the next chat message is sent as a barrage (type 7) rather than a normal
     * chat line (type 6); the barrage icon toggles it.
     */
    public boolean ivIsBarragepre;

    @Bind(R.id.ll_user_info_live_tran)
    LinearLayout llUserinfo;
    @Bind(R.id.rl_user_info_live_tran)
    RelativeLayout rlUserinfo;
    @Bind(R.id.rl_function_live_tran)
    LinearLayout llFunction;
    @Bind(R.id.ll_edit_message_live_tran)
    LinearLayout llEdit;
    @Bind(R.id.ll_gift_live_tran)
    LinearLayout llGift;
    @Bind(R.id.ll_index_gift_page)
    LinearLayout llIndexGiftPage;
    @Bind(R.id.ll_money_gift_live_tran)
    LinearLayout llMoneyGift;
    @Bind(R.id.iv_edit_live_tran)
    ImageView ivEditLiveTran;
    @Bind(R.id.btn_edit_send_message)
    Button btnEditSend;
    @Bind(R.id.tv_follow_live_tran)
    TextView tvFollow;
    @Bind(R.id.ll_barrage_live_tran)
    LinearLayout llBarrage;
    /**
     * Set from the EnterGroup event and passed to the private-chat fragment so it can load that
     * group's history.
     */
    public String group_id;
    public String reply;

    @Bind(R.id.tv_room_online_count)
    TextView tvRoomUserCount;
    @Bind(R.id.tv_diamond)
    TextView tvDiam;

    @Bind(R.id.hlv_user_list_live_tran)
    RecyclerView hlvUserList;
    @Bind(R.id.iv_quan_live_tran)
    ImageView ivQuan;

    /**
     * Counts handled member-list replies; incremented once per RoomMemberList event.
     */
    public int curUserPage;
    public UserInfoDialog userInfoDialog;
    public LinearLayoutManager mUsersRecyclerViewLayoutManager;
    public ArrayList<UserInfo> userlist;
    @Bind(R.id.heart_layout)
    HeartLayout mHeartLayout;
    public UserListLiveTranAdapter userListLiveTranAdapter;
    public RvLiveMessageAdapter rvLiveMessageAdapter;
    //    房间信息
    public RoomInfo roomInfo;

    @Bind(R.id.tv_room_coin)
    TextView tvRoomCoin;

    public RelativeLayout.LayoutParams layoutParams;
    @Bind(R.id.ll_room_zuanshi)
    LinearLayout llZuanShi;
    @Bind(R.id.vp_gift_live_tran)
    ViewPager vpGift;
    /**
     * One enter and one exit animation are shared: whichever of the function bar and gift panel
     * appears gets transIn and the other gets transOut.
     */
    public Animation transIn;
    public Animation transOut;


    public LiveInfo mLiveInfo;

    /**
     * Running combo window for repeatable gifts. It is non-null only while a window runs, because
     * MyCountDownTimer.onFinish sets it back to null.
     */
    public MyCountDownTimer myCountDownTimer;

    /**
     * Last X at which a drag step was applied. It advances only when the overlay actually moves,
     * so each move offset is measured from the last applied position; initX and initY keep the
     * gesture start for direction and slop checks.
     */
    public int downX;
    /**
     * Last horizontal velocity from vt in px per second, positive when moving right; ACTION_UP
     * compares it with the fling thresholds.
     */
    public float currentVt;
    public int initX;
    public int initY;

    /**
     * Throttle for heart sending. A tap sends RoomLight only while this is true, and it becomes
     * true again when the server echoes a Light from this user or when the room is entered.
     */
    public boolean isClickLightSend;
    /**
     * True means the overlay took the current event (drag, edit bar close or gift panel close), so
     * dispatchTouchEvent returns true without passing it to child views.
     */
    public boolean mScrolling;

    @Bind(R.id.ll_user)
    LinearLayout llUser;
    public UserInfo selfInfo;
    public boolean bAnchorInPlay;

    /**
     * Gift pages are built once; later openings of the panel only replay the slide animations.
     */
    public boolean isInitGiftPanel;
    public GiftPage giftPage;
    public UserInfo anchorInfo;
    /**
     * Stays -1 until the first heart tap picks a random index; that index is then reused, so this
     * user's hearts keep one color for the activity's life.
     */
    public int heartIndex = -1;
    @Bind(R.id.btn_collect)
    ImageView mBtnCollect;
    @Bind(R.id.tv_repeat_gift)
    TextView tvRepeat;

    @Bind(R.id.tv_player_time)
    TextView textTime;
    @Bind(R.id.tv_number)
    TextView textView;

    @Bind(R.id.btn_yinxiao_guan)
    Button mBtnYinxiaoGuan;
    @Bind(R.id.btn_yinxiao)
    Button mBtnYinxiao;
    @Bind(R.id.view_close)
    View mViewClose;


    @Bind(R.id.player_seekbar)
    SeekBar mPlayerSeekbar;
    @Bind(R.id.progressbar)
    LinearLayout mProgressBar;
    /**
     * In landscape, keyboard detection is skipped, the combo-area margin is not changed, and
     * closing the gift panel does not bring back the close button.
     */
    public boolean isLandScape = false;
    public String _mRoomQuit = "/v1/room.quit";

    public DialogCenter dialogCenter;//　充值dialog
    /**
     * Makes the pending system messages in BaseApplication.alsetMessagelist appear only on the
     * first UserEnterRoom after each initBaseLiving.
     */
    public boolean isOnceEnter;
    public MessageFragment dialogFragment;
    public MessageInfoFragment dialogInfoFragment;
    public ContributionFragment dialogContribution;

    public LocalMusicFragment dialogMusicFragment;
    public HighMusicFragment dialogYinXiaoFragment;
    public int source_type = 1;
    public String room_id;
    public int room_online_count;
    public TextView tvShareSetPopup;
    public TextView tvLightSetPopup;
    public TextView tvFlipSetPopup;
    public TextView tvBeautySetPopup;
    AnimationManager animationManager;
    /**
     * Currently selected gift cell, or null when nothing is selected; sending and combo restarts
     * read its gift.
     */
    public GiftAdapter.ViewHolder lastSelectHolder;
    public int cur_coin;
    /**
     * When true, reaching the end of the member strip no longer requests another page. It is set
     * when a page comes back shorter than LIST_NUM and cleared when an entering member falls
     * outside the loaded range.
     */
    public boolean isLoadingMore;
    /**
     * Set when a member page request goes out and cleared by the next RoomMemberList event, so at
     * most one request is pending at a time.
     */
    public boolean isLoading;
    /**
     * One of PLAY_TYPE, ANCHOR_TYPE or RETRY_TYPE; onCreate replaces the default with the
     * subclass's setLiveType result before any view setup reads it.
     */
    public int liveType = PLAY_TYPE;
    public static final int PLAY_TYPE = 0;
    public static final int ANCHOR_TYPE = 1;
    public static final int RETRY_TYPE = 2;
    /**
     * True when the starting intent's extras contain a "bpath" key; only the key's presence
     * counts, not its value.
     */
    public boolean bLocal = false;
    /**
     * A member page with fewer entries than this is treated as the last page, e.g. a reply with 7
     * members stops further paging.
     */
    public static final int LIST_NUM = 10;
    @Bind(R.id.btn_floating)
    ImageView btnFloating;
    @Bind(R.id.ll_yinxiao)
    LinearLayout mLinearYinXiao;

    private static final int REQUEST_PHONE_PERMISSIONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bLocal = getIntent().getExtras() != null && getIntent().getExtras().containsKey("bpath");
        // The socket connection is started first; this activity receives the resulting events only
        // after the EventBus registration at the end of onCreate.
        WebSocketManager.getInstance().startConnect();
        // liveType must be known before setViewGone decides which controls to show.
        liveType = setLiveType();
        // The theme is applied before the content view is inflated, because the layout picks up
        // theme attributes at inflation time.
        setTheme(R.style.Transparent);
        initContentView();
        animationManager = new AnimationManager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding needs the inflated layout, so it follows initContentView; every @Bind field is
        // null before this line.
        ButterKnife.bind(this);
        // initBaseView, setViewGone and initBaseLiving all use bound views, so they must run after
        // the bind.
        initBaseView();
        setViewGone();

        initBaseLiving();
        // Registering last means event handlers run only once views, adapters and the gift page
        // exist.
        EventBus.getDefault().register(this);

    }

    protected void initContentView() {
        setContentView(R.layout.activity_base_gensee);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent rebuilds the member list, chat adapter and gift page and hides the overlay
        // until the next UserEnterRoom event shows it again; the intent itself is not read.
        initBaseLiving();
    }

    public void initBaseLiving() {
        // Re-arms the one-time system messages for the next room entry.
        isOnceEnter = true;
        initUserList();
//        房间里面的聊天
        rvLiveMessageAdapter = new RvLiveMessageAdapter(BaseGenseeActivity.this);
        LinearLayoutManager messageLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom edge even when there are
        // only a few.
        messageLayoutManager.setStackFromEnd(true);
        messageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlayMessage.setLayoutManager(messageLayoutManager);
        rvPlayMessage.setAdapter(rvLiveMessageAdapter);
        //        礼物的所有数据
        giftPage = new GiftPage();

        // The configured gifts are copied into a new list, so the page structure works on its own
        // list rather than the shared application list.
        giftPage.setGiftAList(new ArrayList<Gift>(BaseApplication.giftConfiglist));
        initSetWindow();
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        }
        // The overlay stays hidden until the UserEnterRoom handler makes it visible.
        rlRootView.setVisibility(View.GONE);
    }

    public void initBaseView() {
        hlvUserList.setFocusableInTouchMode(true);
        // Keyboard open and close are inferred from height changes of the root layout, since this
        // activity receives no direct keyboard callback.
        rlRootView.setOnSizeChangedListner(new ResizeLayout.OnSizeChangedListner() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (h >= 0 && !isChangeView && !isLandScape) {
                    // Growth of more than 100 px is taken as the keyboard closing: the edit bar
                    // hides and the function bar and member strip return. Any other change,
                    // including a shrink, is taken as the keyboard opening. For example, height
                    // going from 1200 to 1800 px restores the function bar, while 1800 to 1200 px
                    // shows the edit bar.
                    if (h - oldh > 100) {
                        llEdit.setVisibility(View.GONE);
                        // The close button comes back 300 ms later, after the relayout that
                        // follows the keyboard closing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                        llFunction.setVisibility(View.VISIBLE);
                        tranInUserList();
                        rlRootView.invalidate();
                    } else {
                        llEdit.setVisibility(View.VISIBLE);
                        ivClose.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                        tranOutUserList();
                        rlRootView.invalidate();
                    }
                } else {
                    isChangeView = false;
                }
            }

            @Override
            public void onMeasure(int width, int height) {

            }
        });
        mHeartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero parsed user id marks a logged-in user; a guest's tap has no effect.
                if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != 0) {
                    int colorRGB = initLightColor();
                    mHeartLayout.addHeart(colorRGB);
                    // Each tap draws a heart locally, but only one RoomLight goes out until the
                    // Light handler sees this user's echo and re-arms isClickLightSend.
                    if (isClickLightSend) {
                        isClickLightSend = false;
                        RoomLight roomLight = new RoomLight();
                        // toHexString prints the whole int including alpha, so an opaque color
                        // such as 0xFFFF5277 becomes "#ffff5277", a form Color.parseColor accepts
                        // when other clients read it back.
                        roomLight.color = "#" + Integer.toHexString(colorRGB);
                        WebSocketManager.getInstance().sendObjectMessage(roomLight);
                    }
                }
            }
        });
        ivClose.setOnClickListener(this);
        ivQuan.setOnClickListener(this);
        //　　进出界面的动画
        transIn = AnimationUtils.loadAnimation(this,
                R.anim.dialog_enter);
        transOut = AnimationUtils.loadAnimation(this,
                R.anim.dialog_exit);
        ViewGroup.LayoutParams params = rvPlayMessage.getLayoutParams();
        // The chat list is limited to three quarters of the screen width, e.g. 810 px on a 1080 px
        // wide screen.
        params.width = BaseUtil.getScreenWidth() * 3 / 4;
        rvPlayMessage.setLayoutParams(params);
        etEditSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME send key; returning false leaves the editor's default action
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isLoginDialog();
                    sendPlayMessage();
                }
                return false;
            }
        });

    }


    //    控件的设置
    public void setViewGone() {
        // Only play and replay modes change visibility here. ANCHOR_TYPE falls to default and
        // keeps the layout's own settings, and every mode then shows the fullscreen toggle.
        switch (liveType) {
            case PLAY_TYPE:
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.GONE);
                textTime.setVisibility(View.GONE);
                ivSet.setVisibility(View.GONE);
                ivEditLiveTran.setVisibility(View.VISIBLE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(View.VISIBLE);
                break;
            case RETRY_TYPE:
                mPlayerSeekbar.setVisibility(View.VISIBLE);
                mBtnCollect.setVisibility(View.VISIBLE);
                ivEditLiveTran.setVisibility(View.GONE);
                ivSet.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        ivQuan.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count may have changed while another screen was in front, so the badge is
        // re-evaluated, and the member strip is redrawn.
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }
        if (userListLiveTranAdapter != null) {
            userListLiveTranAdapter.notifyDataSetChanged();
        }
    }


    public boolean isLoginDialog() {
        // Returns false when no user id is stored and shows a two-button dialog whose right button
        // opens LoginActivity. Callers use the result to skip the guarded action.
        boolean isLogin = true;
        LoginInfo loginInfo = BaseApplication.getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.user_id)) {
            isLogin = false;
            new DialogCenter(BaseGenseeActivity.this, 2, "只有登录用户才能进行此操作，是否登录？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    startActivity(new Intent(BaseGenseeActivity.this, LoginActivity.class));
                }
            });
        }
        return isLogin;
    }

    public void sendPlayMessage() {
        if (isLoginDialog()) {
            // The text is trimmed and the box cleared before the empty check, so whitespace-only
            // input just clears the field.
            String content = etEditSend.getText().toString().trim();
            etEditSend.setText("");
            if (!TextUtils.isEmpty(content)) {
                ivClose.setVisibility(View.VISIBLE);
                // A banned user gets a local system line (type 8) and the edit bar closes; nothing
                // is sent to the server.
                if (selfInfo != null && selfInfo.is_banner == 1) {
                    LiveTranMessage liveTranMessage = new LiveTranMessage();
                    liveTranMessage.info = "您已经被禁言了";
                    liveTranMessage.msg_type_room = 8;
                    rvLiveMessageAdapter.addItem(liveTranMessage);
                    llEdit.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                } else {

                    LiveTranMessage liveTranMessage = new LiveTranMessage();
                    // 7 marks a barrage and 6 a plain line, the same codes the Chat handler reads
                    // back. The message is not added to the list here; the list fills from
                    // incoming Chat events.
                    liveTranMessage.msg_type_room = ivIsBarragepre ? 7 : 6;
                    RoomChat roomChat = new RoomChat(liveTranMessage.msg_type_room, content);
                    WebSocketManager.getInstance().sendObjectMessage(roomChat);
                    llEdit.setVisibility(View.GONE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                }
            }
        }
    }


    public void initUserList() {
        // Each call replaces the list and the adapter, dropping members loaded earlier.
        // UserEnterRoom calls it again once room_id is known, so the adapter receives that id.
        userlist = new ArrayList<UserInfo>();
        mUsersRecyclerViewLayoutManager = new LinearLayoutManager(this);
        mUsersRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlvUserList.setLayoutManager(mUsersRecyclerViewLayoutManager);
        hlvUserList.setLayoutFrozen(false);
        userListLiveTranAdapter = new UserListLiveTranAdapter(BaseGenseeActivity.this, room_id, BaseGenseeActivity.this);
        hlvUserList.setAdapter(userListLiveTranAdapter);
        userListLiveTranAdapter.notifyDataSetChanged(); // RecyclerView 23.2 keeps the old adapter's layout after a swap: members added before the next layout would be counted twice
        hlvUserList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mUsersRecyclerViewLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mUsersRecyclerViewLayoutManager.getItemCount();
                // 横向滑到最后一项时加载下一页成员
                if (lastVisibleItem == (totalItemCount - 1) && dx > 0) {
                    // isLoading blocks a second request while one is pending, and isLoadingMore
                    // means the last page was already received.
                    if (!isLoading) {
                        if (isLoadingMore) {
                            ALog.d(TAG, "ignore manually update!");
                        } else {
                            isLoading = true;
                            ALog.d(TAG, "hlvUserList.getChildCount()===" + hlvUserList.getChildCount());

                            // The request carries the number of members already shown and a count
                            // of 20.
                            RoomMember roomMember = new RoomMember(userListLiveTranAdapter.getItemCount(), 20);
                            WebSocketManager.getInstance().sendObjectMessage(roomMember);
                        }
                    }
                }
            }
        });
    }

    //    委托事件的设置
    public void setOnClick() {
        // Called from the UserEnterRoom handler, so these controls respond only once room, self
        // and anchor info are set; a repeat call simply sets the same listener again.
        ivSet.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        mBtnYinxiaoGuan.setOnClickListener(this);
        mBtnYinxiao.setOnClickListener(this);
        civAnchorHead.setOnClickListener(this);
        mBtnCollect.setOnClickListener(this);
        llZuanShi.setOnClickListener(this);

        ivEditLiveTran.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivGiftLiveTran.setOnClickListener(this);
        btnEditSend.setOnClickListener(this);
        ivIsBarrage.setOnClickListener(this);
        llMoneyGift.setOnClickListener(this);
        tvGiftSend.setOnClickListener(this);

        tvRepeat.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        llUser.setOnClickListener(this);
        mIvPlayerContr.setOnClickListener(this);
        btnFloating.setOnClickListener(this);
    }

    //    userList的移除动画
    public void tranOutUserList() {
        // Slides the diamond counter and sound-effect row left by their widths and the anchor info
        // bar up by its height over 200 ms. fillAfter keeps them at the end positions, because
        // translate animations do not move a view's real layout. In portrait, the combo area's
        // bottom margin drops to 180 dp (tranInUserList sets it back to 250 dp).
        if (!isLandScape) {
            RelativeLayout.LayoutParams listParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            listParams2.setMargins(0, 0, 0, BaseUtil.dip2px(180));
            llRepeat.invalidate();
        }
        TranslateAnimation animationLL = new TranslateAnimation(0, -llZuanShi.getWidth(), 0, 0);
        animationLL.setDuration(200);
        animationLL.setFillAfter(true);
        llZuanShi.setAnimation(animationLL);
        animationLL.start();

        TranslateAnimation animationYinLL = new TranslateAnimation(0, -mLinearYinXiao.getWidth(), 0, 0);
        animationYinLL.setDuration(200);
        animationYinLL.setFillAfter(true);
        mLinearYinXiao.setAnimation(animationYinLL);
        animationYinLL.start();

        TranslateAnimation animationUserL = new TranslateAnimation(0, 0, 0, -llUserinfo.getHeight());
        animationUserL.setDuration(200);
        animationUserL.setFillAfter(true);
        llUserinfo.setAnimation(animationUserL);
        animationUserL.start();
    }

    public void tranInUserList() {
        // Mirror of tranOutUserList: each animation starts from the hidden offset and returns to
        // zero.
        if (!isLandScape) {
            RelativeLayout.LayoutParams listParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            listParams2.setMargins(0, 0, 0, BaseUtil.dip2px(250));
            llRepeat.invalidate();
        }
        TranslateAnimation animationLL = new TranslateAnimation(-llZuanShi.getWidth(), 0, 0, 0);
        animationLL.setDuration(200);
        animationLL.setFillAfter(true);
        llZuanShi.setAnimation(animationLL);
        animationLL.start();

        TranslateAnimation animationYinLL = new TranslateAnimation(-mLinearYinXiao.getWidth(), 0, 0, 0);
        animationYinLL.setDuration(200);
        animationYinLL.setFillAfter(true);
        mLinearYinXiao.setAnimation(animationYinLL);
        animationYinLL.start();

        TranslateAnimation animationUserL = new TranslateAnimation(0, 0, -llUserinfo.getHeight(), 0);
        animationUserL.setDuration(200);
        animationUserL.setFillAfter(true);
        llUserinfo.setAnimation(animationUserL);
        animationUserL.start();
    }

    public void initSetWindow() {
        // The popup and its four entries are built once and all route clicks to onClick. The
        // dismiss listener is attached again on every call and resets the settings icon.
        if (setWin == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View setWinView = inflater.inflate(R.layout.popupwindow_set_live_tran, null);
            tvShareSetPopup = (TextView) setWinView.findViewById(R.id.tv_share_set_popup);
            tvLightSetPopup = (TextView) setWinView.findViewById(R.id.tv_light_set_popup);
            tvFlipSetPopup = (TextView) setWinView.findViewById(R.id.tv_flip_set_popup);
            tvBeautySetPopup = (TextView) setWinView.findViewById(R.id.tv_beauty_set_popup);
            tvShareSetPopup.setOnClickListener(this);
            tvLightSetPopup.setOnClickListener(this);
            tvFlipSetPopup.setOnClickListener(this);
            tvBeautySetPopup.setOnClickListener(this);
            setWin = new PopupWindow(setWinView, BaseUtil.dip2px(110), BaseUtil.dip2px(180));
            setWin.setFocusable(true);
            setWin.setOutsideTouchable(true);
            setWin.update();
            // Giving the popup a background drawable lets outside touches dismiss it; the drawable
            // is fully transparent, so nothing extra is drawn.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setWin.setBackgroundDrawable(dw);
        }
        setWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSet.setImageResource(R.drawable.set_live_tran_up);
            }
        });
    }


    @Bind(R.id.tv_gift_send_live_tran)
    TextView tvGiftSend;
    @Bind(R.id.ll_repeat_live_tran)
    LinearLayout llRepeat;
    @Bind(R.id.civ_head_user_info)
    CircleImageView civAnchorHead;

    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder tag) {
        updateGiftSendBtn(tag);
    }


    @Override
    public void bshowPrivateMessage(boolean isOpenChatPanel, UserInfo tag) {
        showPrivateMessage(isOpenChatPanel, tag);
    }

    @Override
    public void beditMessage(String tag) {
        editMessage(tag);
    }

    @Override
    public void onClickPlayMessageListener(String tag) {
        onClickPlayMessage(tag);
    }

    @Override
    public void focusAnchor() {
        followAnchor();
    }

    @Override
    public void bfollowedUser(UserInfo tag) {
        // A followed state hides the follow button and posts a local system line (type 8) carrying
        // the current user's nickname and a "{nickname}" template; otherwise the button is shown
        // again.
        if (tag.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
            rvLiveMessageAdapter.addItem(new LiveTranMessage(BaseApplication.getUserId_2(), BaseApplication.getLoginInfo().nickname, 8, "{nickname}关注了主播"));
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            llUserinfo.invalidate();
        }
    }

    @Override
    public void openDialog(Context context, UserInfo tag, LivingListener listener, String room_id) {
        // Both branches build a new UserInfoDialog, dismissing a showing one first so only one is
        // on screen. The flags say whether the target is the anchor, whether the viewer is the
        // anchor, whether the viewer has room_permission 2, and whether this is replay mode.
        // anchorInfo and selfInfo must already be set by UserEnterRoom.
        if (userInfoDialog == null || !userInfoDialog.isShowing()) {
            userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, tag, TextUtils.equals(anchorInfo.id, tag.id), TextUtils.equals(anchorInfo.id, selfInfo.id), selfInfo.room_permission == 2, listener, room_id, liveType == RETRY_TYPE);
            userInfoDialog.show();
        } else {
            userInfoDialog.dismiss();
            userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, tag, TextUtils.equals(anchorInfo.id, tag.id), TextUtils.equals(anchorInfo.id, selfInfo.id), selfInfo.room_permission == 2, listener, room_id, liveType == RETRY_TYPE);
            userInfoDialog.show();
        }

    }

    @Override
    public void scrollMessage() {
        ALog.i(rvLiveMessageAdapter.getItemCount());
        // Scrolls to the last, newest message.
        rvPlayMessage.smoothScrollToPosition(rvLiveMessageAdapter.getItemCount() - 1);
    }

    public void openContribution() {
        // A fragment already registered under the tag is reused instead of creating a second one.
        dialogContribution = (ContributionFragment) getSupportFragmentManager().findFragmentByTag("dialogContribution");
        if (dialogContribution == null) {
            dialogContribution = ContributionFragment.newInstance(liveType == ANCHOR_TYPE, anchorInfo.id);
        }
        dialogContribution.show(getSupportFragmentManager(), "dialogContribution");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_head_user_info:
                headClick();
                break;
            case R.id.ll_user:
                headClick();
                break;
            case R.id.tv_follow_live_tran:
                followAnchor();
                break;
            case R.id.ll_room_zuanshi:
//                贡献排行榜
                if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.id)) {
                    Intent intent = new Intent(this, ContributionActivity.class);
                    intent.putExtra("id", anchorInfo.id);
                    intent.putExtra("living", liveType == ANCHOR_TYPE);
                    startActivity(intent);
                }
                break;
            case R.id.iv_player_contr:
                playerControl();
                break;
            case R.id.iv_edit_live_tran:
                editMessage(null);
                break;
            case R.id.iv_quan_live_tran:
                // Toggles between portrait and landscape and swaps the fullscreen icon to match.
                if (isLandScape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ivQuan.setImageResource(R.drawable.quanping_normal);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ivQuan.setImageResource(R.drawable.quanping_big);
                }
                break;
            case R.id.btn_collect:
                // Adds the room to favorites as source_type "4". Success shows a toast; errors and
                // failures are silent.
                if (room_id != null) {
                    int url = R.string.url_add_coursefavorite;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("source_id", room_id);
                    params.put("source_type", "4");
                    BetterHttpService.getInstance().post(url, params, new BetterListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.rl_message_live_tran:
                showPrivateMessage(false, null);
                break;
            case R.id.iv_share_live_tran:
                showShareDialog();
                break;

            case R.id.iv_gift_live_tran:
                showGiftPanel();
                break;
            case R.id.tv_share_set_popup:
                showShareDialog();
                setWin.dismiss();
                break;
            case R.id.iv_bg_live_tran:
                openLocalPlay();
                break;
            case R.id.iv_set_live_tran:
                showSet();
                break;
            case R.id.iv_is_barrage:
                // Toggles barrage mode; the hint changes to say that each barrage costs one
                // diamond.
                if (!ivIsBarragepre) {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_pre);
                    etEditSend.setHint("开启大喇叭，1钻石/条");
                    ivIsBarragepre = true;
                } else {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_nor);
                    etEditSend.setHint("请输入发送内容");
                    ivIsBarragepre = false;
                }
                break;
            case R.id.btn_edit_send_message:
                sendPlayMessage();
                break;
            case R.id.ll_money_gift_live_tran:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.tv_gift_send_live_tran:
                ALog.d(TAG, "onClick: tv_gift_send_live_tran");
                if (lastSelectHolder != null) {
                    ALog.d("userInfo.diamond===" + selfInfo.diamond);
                    // The balance check uses the cached diamond count in the login info, which the
                    // Balance handler keeps current. A short balance opens the top-up dialog
                    // instead.
                    if (BaseApplication.getLoginInfo().diamond >= lastSelectHolder.gift.price) {
                        // Repeatable gifts open a 3 s combo window. The first send carries counter
                        // 1, is_continuous 1 and a batch_num taken from the current millis, and
                        // taps on tvRepeat within the window resend with the same batch and a
                        // higher counter.
                        if (lastSelectHolder.gift.isRepeat()) {//                         连发判断
                            tvRepeat.setVisibility(View.VISIBLE);
                            String batch_num = "" + System.currentTimeMillis();
                            RoomSendGift roomSendGift = new RoomSendGift();
                            roomSendGift.gift_amount = 1;
                            roomSendGift.gift_id = lastSelectHolder.gift.id;
                            roomSendGift.is_continuous = 1;
                            roomSendGift.counter = 1;
                            roomSendGift.batch_num = batch_num;
                            // If a window is already running, the existing timer keeps its
                            // original batch and gift, and start() restarts its full countdown.
                            if (myCountDownTimer == null) {
                                myCountDownTimer = new MyCountDownTimer(3 * 1000, 100, roomSendGift, batch_num, lastSelectHolder.gift);
                            }
                            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                            myCountDownTimer.start();
                        } else {
                            // A non-repeatable gift is sent once with its own batch number,
                            // counter 1 and is_continuous 0.
                            RoomSendGift roomSendGift = new RoomSendGift();
                            roomSendGift.gift_amount = 1;
                            roomSendGift.gift_id = lastSelectHolder.gift.id;
                            roomSendGift.is_continuous = 0;
                            roomSendGift.counter = 1;
                            roomSendGift.batch_num = "" + System.currentTimeMillis();
                            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                        }
                    } else {
                        showMoneyDialog();
                    }
                }


                break;
            case R.id.tv_repeat_gift:
                if (myCountDownTimer != null) {
                    // Each tap on the combo button goes through restart, which rechecks the
                    // balance before resending.
                    myCountDownTimer.restart();
                }
                break;
            case R.id.iv_close_live_tran:
                endLiveX();
                break;

            default:
                break;
        }
    }

    protected void headClick() {
        // Opens the anchor's profile with the same replace-if-showing pattern as openDialog; it
        // runs only once anchorInfo exists.
        if (anchorInfo != null) {
            if (userInfoDialog == null || !userInfoDialog.isShowing()) {
                userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                userInfoDialog.show();
            } else {
                userInfoDialog.dismiss();
                userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                userInfoDialog.show();
            }
        }
    }

    public void followAnchor() {
        if (isLoginDialog()) {
            // When the button already shows the followed label, no request is sent; the outcome of
            // a sent request arrives as a FollowAnchor event.
            if (!TextUtils.equals("已关注", tvFollow.getText().toString())) {
                WebSocketManager.getInstance().sendObjectMessage(new UserFollowAnchor());
            }
        }
    }

    public void showShareDialog() {
        // Each entry first checks that the needed client app is installed and shows a toast if
        // not. Only the circle target passes true for wxcircle, which switches to the longer
        // title.
        final DialogUp shareDialog = new DialogUp(BaseGenseeActivity.this);
        View mShareView = getLayoutInflater().inflate(R.layout.dialog_share_live_tran, null);
        mShareView.findViewById(R.id.tv_wx_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(BaseGenseeActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);

                } else {
                    share(SHARE_MEDIA.WEIXIN, false);
                    shareDialog.dismiss();
                }

            }
        });
        mShareView.findViewById(R.id.tv_wxcircle_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(BaseGenseeActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);

                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                    shareDialog.dismiss();
                }
            }
        });
        mShareView.findViewById(R.id.tv_qq_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(BaseGenseeActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);

                } else {
                    share(SHARE_MEDIA.QQ, false);
                    shareDialog.dismiss();
                }
            }
        });
        mShareView.findViewById(R.id.tv_qqzone_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(BaseGenseeActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);

                } else {
                    share(SHARE_MEDIA.QZONE, false);
                    shareDialog.dismiss();
                }
            }
        });

        mShareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(mShareView);
        shareDialog.show();
    }

    public void share(final SHARE_MEDIA platform, final boolean wxcircle) {
        // Sharing needs room_id; until it is known a wait toast is shown.
        if (room_id == null || TextUtils.isEmpty(room_id)) {
            ToastBetter.show("请稍后...", Toast.LENGTH_SHORT);
            return;
        }

        // The first share fetches the room info and caches it in mLiveInfo, and later shares reuse
        // it. Both paths build the same content: the anchor avatar or, if missing, the launcher
        // icon as image, and the room name or, if empty, the subject name.
        if (mLiveInfo == null) {

            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", room_id);
            BetterHttpService.getInstance().post(R.string.url_getroominfo, params, new BetterListener<LiveInfo>() {
                @Override
                public void onSuccess(LiveInfo result) {
                    // A null result shares nothing and shows no message.
                    if (result != null) {
                        mLiveInfo = result;
                        String mShareAnchorUrl = "";
                        if (result != null && result.anchor_avatar != null) {
                            mShareAnchorUrl = result.anchor_avatar;
                        }
                        UMImage image;
                        if (!TextUtils.isEmpty(mShareAnchorUrl)) {
                            image = new UMImage(BaseGenseeActivity.this, mShareAnchorUrl);
                        } else {
                            image = new UMImage(BaseGenseeActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        }
                        String room_name = null;
                        if (result.room_name == null || TextUtils.isEmpty(result.room_name)) {
                            room_name = result.subject_name;
                        } else {
                            room_name = result.room_name;
                        }

                        String title = "您关注的" + getString(R.string.app_name) + "【" + room_name + "】课程正在直播>>>";
                        if (wxcircle) {
                            title = result.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
                        }
                        String content = result.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
                        new ShareAction(BaseGenseeActivity.this).setPlatform(platform)
                                .withText(content)
                                .withTitle(title)
                                .withTargetUrl("http://live.example")
                                .withMedia(image)
                                .share();
                    }
                }
            });
        } else {
            String mShareAnchorUrl = "";
            if (mLiveInfo.anchor_avatar == null) {
                mShareAnchorUrl = "";
            } else {

                mShareAnchorUrl = mLiveInfo.anchor_avatar;
            }
            UMImage image;
            if (!TextUtils.isEmpty(mShareAnchorUrl)) {
                image = new UMImage(BaseGenseeActivity.this, mShareAnchorUrl);
            } else {
                image = new UMImage(BaseGenseeActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            }
            String room_name = null;
            if (mLiveInfo.room_name == null || TextUtils.isEmpty(mLiveInfo.room_name)) {
                room_name = mLiveInfo.subject_name;
            } else {
                room_name = mLiveInfo.room_name;
            }

            String title = "您关注的" + getString(R.string.app_name) + "【" + room_name + "】课程正在直播>>>";
            if (wxcircle) {
                title = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
            }
            String content = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
            new ShareAction(BaseGenseeActivity.this).setPlatform(platform)
                    .withText(content)
                    .withTitle(title)
                    .withTargetUrl("http://live.example")
                    .withMedia(image)
                    .share();
        }
    }

    public void showSet() {
        if (setWin == null) {
            initSetWindow();
        }
        int[] location = new int[2];
        ivSet.getLocationOnScreen(location);
        // Centers the popup horizontally over the icon and places its bottom at the icon's top.
        // For example, an icon at x = 500 and 60 px wide with a 330 px popup gives x = 500 + 30 -
        // 165 = 365, and y is the icon's top minus the popup height.
        int x = location[0] + ivSet.getWidth() / 2 - setWin.getWidth() / 2;
        int y = location[1] - setWin.getHeight();
        // A second tap on the icon dismisses the popup, and the dismiss listener resets the icon.
        if (!setWin.isShowing()) {
            setWin.showAtLocation(ivSet, Gravity.NO_GRAVITY, x, y);
            ivSet.setImageResource(R.drawable.set_live_tran_down);
        } else {
            setWin.dismiss();
        }
    }

    /**
     * 删除消息
     *
     * @param prefix
     * @param message
     * @param type
     */
    @Override
    public void deleteMessageListener(String prefix, Message message, int type) {
        // Forwards the delete only while the message-list fragment is attached.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.deleteMessageListener(prefix, message, type);
        }
    }


    @Override
    public void intoMessageInfo(Bundle bundle) {
        dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
        if (dialogInfoFragment == null) {
            dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
        }
        // The flag is written into the caller's bundle before it is handed to the fragment.
        bundle.putBoolean("isAnchor", true);
        dialogInfoFragment.setData(bundle);
        dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
    }

    public void openLocalPlay() {
        dialogMusicFragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentByTag("dialogMusicFragment");
        if (dialogMusicFragment == null) {
            dialogMusicFragment = new LocalMusicFragment();
        }
        dialogMusicFragment.show(getSupportFragmentManager(), "dialogMusicFragment");
    }


    public void showGiftPanel() {
        // Needs a logged-in user and at least one configured gift.
        if (isLoginDialog() &&
                (BaseApplication.giftConfiglist != null && BaseApplication.giftConfiglist.size() >= 1)
                ) {
            ivClose.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            if (!isInitGiftPanel) {
                // The diamond text is set from cached login info only when the panel is first
                // built; later changes arrive through the Balance handler.
                tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
                final ArrayList<View> pageViews = createGridViews();
                vpGift.setAdapter(new ViewPagerAdapter(pageViews));
                // An offscreen limit equal to the page count keeps every gift page alive while
                // swiping.
                vpGift.setOffscreenPageLimit(pageViews.size());
                initIndexGiftPage();
                vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // On selection, the new page refreshes itself and the dot indicator is rebuilt
                    // for the new position.
                    @Override
                    public void onPageSelected(int position) {
                        ((GiftPageLinearLayout) pageViews.get(position)).refresh();
                        initIndexGiftPage();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                vpGift.setCurrentItem(0);
                isInitGiftPanel = true;
            }
            // The chat list is hidden and the function bar slides out as the panel slides in.
            // updateGiftSendBtn(null) then clears any previous selection and ends any running
            // combo.
            rvPlayMessage.setVisibility(View.INVISIBLE);
            llFunction.clearAnimation();
            llFunction.setAnimation(transOut);
            llFunction.startAnimation(transOut);
            llGift.clearAnimation();
            llGift.setAnimation(transIn);
            llGift.startAnimation(transIn);
            llGift.setVisibility(View.VISIBLE);
            llFunction.setVisibility(View.GONE);
            updateGiftSendBtn(null);
        }
    }

    public void initIndexGiftPage() {
        // Rebuilds one 6 dp dot per page with 6 dp margins, using banner_select for the
        // ViewPager's current item. For example, three pages on page 1 give normal, selected,
        // normal.
        llIndexGiftPage.removeAllViews();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            ImageView pageView = new ImageView(BaseGenseeActivity.this);
            int bannerWH = BaseUtil.dip2px(6);
            int margin = BaseUtil.dip2px(6);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWH, bannerWH);
            layoutParams.setMargins(margin, margin, margin, margin);
            pageView.setLayoutParams(layoutParams);
            if (vpGift.getCurrentItem() == i) {
                pageView.setBackgroundResource(R.drawable.banner_select);
            } else {
                pageView.setBackgroundResource(R.drawable.banner_normal);
            }
            llIndexGiftPage.addView(pageView, i);
        }
    }

    /**
     * 每个页面需要显示的gridview
     */
    public ArrayList<View> createGridViews() {
        // Builds one GiftPageLinearLayout per page of giftPage, with this activity as listener so
        // cell selections come back through updateGiftBtn.
        ArrayList<View> giftPageLayouts = new ArrayList<>();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            GiftPageLinearLayout giftPageLinearLayout = new GiftPageLinearLayout(this, giftPage.getPageList().get(i), this);
            giftPageLayouts.add(giftPageLinearLayout);
        }
        return giftPageLayouts;
    }


    public void updateGiftSendBtn(GiftAdapter.ViewHolder tag) {

        // Any selection change ends a running combo. cancel() does not call onFinish, so onFinish
        // is called by hand to hide the combo button and clear myCountDownTimer.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
        }
        // The previous selection's sign reverts: repeatable gifts show the plain combo icon and
        // others hide it.
        if (lastSelectHolder != null) {
            if (lastSelectHolder.gift != null && lastSelectHolder.gift.isRepeat()) {
                lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift);
            } else {
                lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
            }
        }
        // Tapping the selected cell again, or passing null, clears the selection. The send button
        // turns gray whenever nothing is selected.
        if (tag != null && tag != lastSelectHolder) {
            tag.ivRepeatSign.setVisibility(View.VISIBLE);
            tag.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
            lastSelectHolder = tag;
        } else {
            lastSelectHolder = null;
        }
        if (lastSelectHolder != null) {
            tvGiftSend.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            tvGiftSend.setBackgroundResource(R.color.gray_color);
        }
    }

    public void showPrivateMessage(boolean isOpenChatPanl, UserInfo receiver) {
        if (isLoginDialog()) {
            // True opens a one-to-one chat with the receiver, and false opens the message list.
            // Fragments found by tag are reused and shown only when not already added, so the same
            // fragment is never added twice.
            if (isOpenChatPanl) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sender", selfInfo);
                bundle.putSerializable("receiver", receiver);
                bundle.putBoolean("isAnchor", true);
                dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
                if (dialogInfoFragment == null) {
                    dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
                }
                dialogInfoFragment.setData(bundle);
                if (!dialogInfoFragment.isAdded()) {
                    dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
                }
            } else {
                dialogFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("basicDialog");
                if (dialogFragment == null) {
                    dialogFragment = MessageFragment.newInstance("", "basicDialog");
                }
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(getSupportFragmentManager(), "basicDialog");
                }
            }
        }
    }

    public void editMessage(String prefix) {
        if (isLoginDialog()) {
            ivClose.setVisibility(View.GONE);
            llFunction.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            // A non-empty prefix is placed in the box followed by two spaces, and the cursor goes
            // to the end so typing continues after it.
            if (prefix != null && !TextUtils.isEmpty(prefix)) {
                etEditSend.setText(prefix + "  ");
            }
            etEditSend.setFocusable(true);
            etEditSend.requestFocus();
            etEditSend.setSelection(etEditSend.getText().length());
            BaseUtil.showInput(etEditSend);
            reply = "";
        }
    }

    public void onClickPlayMessage(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // The anchor's id opens the anchor profile with the management flag forced to false.
            // Other ids are looked up in the loaded member list, and an id not found opens
            // nothing.
            if (anchorInfo != null && TextUtils.equals(anchorInfo.id, tag)) {

                if (userInfoDialog == null || !userInfoDialog.isShowing()) {
                    userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), false, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                    userInfoDialog.show();
                } else {
                    userInfoDialog.dismiss();
                    userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), false, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                    userInfoDialog.show();
                }
            } else {
                UserInfo userInfo = getUserInfoById(tag);
                if (userInfo != null) {
                    if (userInfoDialog == null || !userInfoDialog.isShowing()) {
                        userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                        userInfoDialog.show();
                    } else {
                        userInfoDialog.dismiss();
                        userInfoDialog = new UserInfoDialog(BaseGenseeActivity.this, userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, BaseGenseeActivity.this, room_id, liveType == RETRY_TYPE);
                        userInfoDialog.show();
                    }
                }
            }
        }
    }

    public UserInfo getUserInfoById(String tag) {


        // Linear search by id. The "user has left" toast appears only when the list is non-empty
        // and has no match; an empty or null list returns null silently.
        if (userlist != null && userlist.size() >= 1) {
            for (UserInfo userInfo : userlist) {
                if (TextUtils.equals(tag, userInfo.id)) {
                    return userInfo;
                }
            }
            ToastBetter.show("该用户已离开此房间", Toast.LENGTH_SHORT);
        }
        return null;
    }


    public void showGiftAnim(String batch_num, int counter, int gift_amount, final Gift gift, final UserInfo userInfo, String message) {
        if (gift == null)
            return;
        // Type 1 gifts play the combo banner in llRepeat with their batch_num and counter. Other
        // types play a full-width animation with a styled caption in flDriver.
        if (gift.type == 1) {
            ALog.d(gift.id + ";;;;;" + batch_num);
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(gift_amount);
            giftMessage.setFaceImg(userInfo.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(userInfo.nickname);
            giftMessage.setGiftDec(message);
            giftMessage.setUserId(userInfo.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.listener = this;
            giftMessage.giftUserInfo = userInfo;
            giftMessage.room_id = room_id;
            animationManager.playAnimation(7, giftMessage, llRepeat);
        } else {
            String realNick = message.replace("{nickname}", userInfo.nickname);
            // The caption's first five characters, "level", are covered by the level icon image.
            // The nickname and colon are colored gold and the message pink. For nickname "Amy" and
            // message "sent a car" the text is "levelAmy:sent a car": 0–5 icon, 5–9 "Amy:", 9–19
            // the message.
            SpannableString spanString = new SpannableString("level" + userInfo.nickname + ":" + realNick);
            BitmapDrawable bd = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + userInfo.level + ".png", 1));
            bd.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            spanString.setSpan(new VerticalImageSpan(bd), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, userInfo.nickname.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), userInfo.nickname.length() + 6, userInfo.nickname.length() + 6 + realNick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Maps gift ids 2, 7, 5, 6, 4 and 3 to AnimationManager animation codes; any other id
            // builds the caption but plays nothing.
            if (gift.id == 2) {
                animationManager.playAnimation(2, new DriverAnim(spanString), flDriver);
            } else if (gift.id == 7) {
                animationManager.playAnimation(3, new DriverAnim(spanString), flDriver);
            } else if (gift.id == 5) {
                animationManager.playAnimation(4, new DriverAnim(spanString), flDriver);
            } else if (gift.id == 6) {
                animationManager.playAnimation(5, new DriverAnim(spanString), flDriver);
            } else if (gift.id == 4) {
                animationManager.playAnimation(6, new DriverAnim(spanString), flDriver);
            } else if (gift.id == 3) {
                animationManager.playAnimation(9, new DriverAnim(spanString), flDriver);
            }
        }
    }

    // 未指定颜色时由用户 id（及房间创建时间）推算颜色
    public int userLightColor(String sender_id, String color) {
        int rgb;
        if (TextUtils.isEmpty(color)) {
            int user_id = BaseUtil.strToInt(sender_id);
            if (roomInfo == null) {
                // The id's low three bytes become red, green and blue: id 258 (0x102) gives rgb(2,
                // 1, 0).
                rgb = Color.rgb(user_id & 0xFF, user_id >>> 8 & 0xFF, user_id >>> 16 & 0xFF);
            } else {
                // With room info, create_time is added to each shifted id before masking, since +
                // binds tighter than &. For example, id 258 with create_time 10 gives rgb(12, 11,
                // 10).
                rgb = Color.rgb((int) ((user_id + roomInfo.create_time & 0xFF)), (int) (((user_id >>> 8) + roomInfo.create_time) & 0xFF), (int) (((user_id >>> 16) + roomInfo.create_time) & 0xFF));
            }
        } else {
            // An explicit color string always wins over the derived one.
            rgb = Color.parseColor(color);
        }

        return rgb;
    }

    public int initLightColor() {
        // The random index is picked once and then reused for every later heart.
        if (heartIndex == -1) {
            heartIndex = BaseUtil.randomIndex();
        }
        return BaseUtil.initHeartColor(this.getBaseContext(), heartIndex);
    }

    /**
     * Routes every touch. Gift-panel touches pass straight through, member-strip and seek-bar
     * gestures keep their normal handling, and all others feed the horizontal overlay swipe, close
     * the edit bar or gift panel when touched outside, and may be swallowed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touches inside the private-chat fragment's root are also forwarded to its onKeyDown, on
        // top of the normal dispatch below.
        if (dialogInfoFragment != null && BaseUtil.inRangeOfView(dialogInfoFragment.getRootView(), ev)) {
            dialogInfoFragment.onKeyDown(ev);
        }
        // Inside the open gift panel, events skip both the swipe and the auto-close logic.
        if (llGift.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(llGift, ev)) {
            return super.dispatchTouchEvent(ev);
        } else {
            // The latches are decided only on DOWN, so a gesture that starts on the member strip
            // or seek bar stays with them even after the finger leaves.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (hlvUserList.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(hlvUserList, ev)) {
                    isUserListScroll = 1;
                } else {
                    isUserListScroll = 0;
                }
                if (mPlayerSeekbar.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(mPlayerSeekbar, ev)) {
                    isSeekbarScroll = 1;
                } else {
                    isSeekbarScroll = 0;
                }
            }
            if (isUserListScroll == 1) {
                return super.dispatchTouchEvent(ev);
            }
            if (isSeekbarScroll == 1) {
                return super.dispatchTouchEvent(ev);
            }
            // Raw screen coordinates are used because the overlay itself moves during the drag.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //            判断xy轴
                    mScrolling = false;
                    downX = x;
                    initX = x;
                    initY = y;
                    // One VelocityTracker is reused across gestures and cleared at each DOWN.
                    if (vt == null) {
                        vt = VelocityTracker.obtain();
                    } else {
                        vt.clear();
                    }
                    vt.addMovement(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    // A rightward release slides the overlay off when it is past one third of the
                    // screen or faster than 4000 px/s, and a leftward release brings it back when
                    // it is left of two thirds or faster than 3000 px/s to the left. On a 1080 px
                    // screen, a right swipe released at x = 400 hides it and a left swipe released
                    // at x = 700 restores it. A tap without movement takes the leftward branch.
                    if (x > initX) {
                        if (rlRootView.getX() > BaseUtil.getScreenWidth() / 3 || currentVt > 4000) {
                            beginAnimation(0);
                        } else {
                            beginAnimation(1);
                        }
                    } else {
                        if (rlRootView.getX() < BaseUtil.getScreenWidth() * 2 / 3 || currentVt < -3000) {
                            beginAnimation(1);
                        } else {
                            beginAnimation(0);
                        }
                    }
                    initX = 0;
                    initY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
//                判断是否为侧滑还是屏幕滑动
                    if (Math.abs(x - initX) >= ViewConfiguration.get(this).getScaledTouchSlop()
                            && Math.abs(x - initX) > Math.abs(y - initY)) {
                        // Only a horizontal move beyond the touch slop and larger than the
                        // vertical move counts as a drag; vertical gestures stay with child views.
                        mScrolling = true;
                        int offset = x - downX;
                        // The overlay follows the finger by the step offset, clamped: overshooting
                        // the left edge snaps it back to 0, and passing the right edge snaps it
                        // fully off. Both margins move together, so the overlay keeps the screen
                        // width.
                        if (rlRootView.getX() >= 0 && rlRootView.getX() <= BaseUtil.getScreenWidth()) {
                            if (rlRootView.getX() + offset < 0) {
                                beginAnimation(1);
                            } else if (rlRootView.getX() + offset > BaseUtil.getScreenWidth()) {
                                beginAnimation(0);
                            } else {
                                //移动
                                layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
                                layoutParams.leftMargin = (int) (rlRootView.getX() + offset);
                                layoutParams.rightMargin = -(int) (rlRootView.getX() + offset);
                                rlRootView.setLayoutParams(layoutParams);
                                downX = x;
                            }
                        }
                        // currentVt is refreshed only here, during horizontal drags, and is not
                        // reset on DOWN.
                        if (vt != null) {
                            vt.addMovement(ev);
//                        1000ms内运动px
                            vt.computeCurrentVelocity(1000);
                            currentVt = vt.getXVelocity();
                        }
                    } else {
                        mScrolling = false;
                    }
                    break;
                default:
                    break;
            }
            // A touch outside the open edit bar closes it and the keyboard, restores the function
            // bar and swallows the event.
            if (llEdit.getVisibility() == View.VISIBLE && !BaseUtil.inRangeOfView(llEdit, ev)) {
                llEdit.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                llFunction.setVisibility(View.VISIBLE);
                BaseUtil.hideInput(etEditSend);
                mScrolling = true;
            }
            dissGiftPanle(BaseUtil.inRangeOfView(llGift, ev));
            // Returning true consumes the event, so child views never see a swallowed touch.
            return mScrolling == true ? mScrolling : super.dispatchTouchEvent(ev);
        }

    }

    protected void dissGiftPanle(boolean inRangeOfView) {
        // Runs for each event outside the gift panel while the panel is open. It swaps the slide
        // animations, ends the combo by hand (cancel alone does not call onFinish), restores the
        // bars and chat list, and swallows the event.
        if (llGift.getVisibility() == View.VISIBLE && !inRangeOfView) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            if (!isLandScape) {
                ivClose.setVisibility(View.VISIBLE);
            }
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            mScrolling = true;
        }
    }

    /**
     * Combo window for repeatable gifts. count is the counter of the last send in the batch, and
     * roomSendGift with batch_num holds the batch being repeated.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public int count;
        public RoomSendGift roomSendGift;
        public String batch_num;
        public Gift gift;


        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            count = 1;
        }

        public MyCountDownTimer(long millisInFuture, long countDownInterval, RoomSendGift roomSendGift, String batch_num, Gift gift) {
            super(millisInFuture, countDownInterval);
            // Creating the timer hides the normal send button, and onFinish shows it again.
            tvGiftSend.setVisibility(View.GONE);
            count = 1;
            this.roomSendGift = roomSendGift;
            this.batch_num = batch_num;
            this.gift = gift;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time in tenths of a second under the label, e.g. 2950 ms left
            // shows 29.
            tvRepeat.setText("连发\n" + millisUntilFinished / 100);
        }

        @Override
        public void onFinish() {
            tvRepeat.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            // Clearing the outer field lets the next gift tap start a new batch.
            myCountDownTimer = null;
        }

        public void restart() {
            // With too few diamonds the window ends and the top-up dialog opens; nothing is sent.
            if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                onFinish();
                cancel();
                showMoneyDialog();
            } else {
                cancel();
                // Each repeat raises the counter (second send 2, third 3), and all sends share one
                // batch_num.
                count++;
                // The stored request is rebuilt only if it is missing or belongs to another batch.
                if (roomSendGift == null || !TextUtils.equals(roomSendGift.batch_num, batch_num)) {
                    roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 1;
                    roomSendGift.batch_num = batch_num;
                }
                roomSendGift.counter = count;
                WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                // start() begins a new full 3 s window after each repeat.
                start();
            }
        }

        public void sendGift(int amount) {
            // Sends one request for the selected gift with the given amount, without setting
            // counter, batch or continuity fields, and hides the combo button.
            tvRepeat.setVisibility(View.GONE);
            RoomSendGift roomSendGift = new RoomSendGift();
            roomSendGift.gift_amount = amount;
            ALog.d(TAG, "onFinish: lastSelectHolder===" + lastSelectHolder);
            roomSendGift.gift_id = lastSelectHolder.gift.id;
            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
        }
    }

    /**
     * Subclass hook run when the player control icon is tapped.
     */
    protected abstract void playerControl();

    // 1：界面复位；其他：界面移出到屏幕右侧
    public void beginAnimation(int type) {
        // No animation runs; the margins jump. Setting the right margin to minus the left keeps
        // the width, e.g. left 1080 and right -1080 on a 1080 px screen.
        if (type == 1) {
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            rlRootView.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = BaseUtil.getScreenWidth();
            layoutParams.rightMargin = -BaseUtil.getScreenWidth();
            rlRootView.setLayoutParams(layoutParams);
        }
    }

    public void showMoneyDialog() {
        // The top-up dialog is built once and reused, and it is shown only if not already showing.
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }
    }

    /**
     * Called once in onCreate. Values other than the three type constants leave setViewGone with
     * nothing to do for that mode.
     */
    public abstract int setLiveType();

    //    VelocityTracker 当前的速度 x轴的速度 多少px/s
    public VelocityTracker vt;

    public void getLiveInfo() {
        // Called on each room entry to refresh the cache that share reads; only a success replaces
        // mLiveInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", room_id);
        BetterHttpService.getInstance().post(R.string.url_getroominfo, params, new BetterListener<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo result) {
                mLiveInfo = result;
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing profile dialog before the activity's window goes away.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        animationManager.onDestroy();
        animationManager = null;
        mHeartLayout.clearViews();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Subclass hook run by the close button.
     */
    public abstract void endLiveX();


    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        UserInfo userInfo = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String enter_room_id = userEnterRoomAll.room_id;
        int index = userEnterRoomAll.member_index;
        // The online count is shown only when the event is for the current room.
        if (TextUtils.equals(enter_room_id, room_id)) {
            tvRoomUserCount.setText("" + room_online_count);
        }
        // contains relies on UserInfo equality, and anchors never join the strip. The adapter's
        // isAdd decides whether the member is inserted at its index. If not, isLoadingMore is
        // cleared so a later scroll can fetch the page holding the newcomer.
        if (!userlist.contains(userInfo)) {
            if (userEnterRoomAll.is_anchor == 0) {
                userlist.add(userInfo);
//                判断添加哪里
                if (userListLiveTranAdapter.isAdd(index)) {
                    userListLiveTranAdapter.addItem(index, userInfo);
                } else {
                    isLoadingMore = false;
                }
            }
        }
        String userEnterMessage = userEnterRoomAll.message;
        // The entry line is added for every event, including duplicates and anchors.
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userInfo.id, userInfo.nickname, 8, userEnterMessage));
    }

    public void userQuitRoom(UserQuitRoom userQuitRoom) {
        room_online_count = userQuitRoom.room_online_count;
        UserInfo quitUserInfo = userQuitRoom.user_info;
        // The count text is refreshed only when a listed non-anchor leaves.
        if (userQuitRoom.is_anchor != 1 && userlist.contains(quitUserInfo)) {
            tvRoomUserCount.setText("" + room_online_count);

            userlist.remove(quitUserInfo);
            userListLiveTranAdapter.removeItem(quitUserInfo);
        }

    }

    @Subscribe
    public void onEventMainThread(LoginSuccess loginSuccess) {
        // In replay mode with a player present, sets BaseApplication.getToRetry, then sends
        // RoomEnter for the current room_id.
        if (liveType == RETRY_TYPE && BaseApplication.mLivePlayer != null) {
            BaseApplication.getToRetry = true;
        }
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    @Subscribe
    public void onEventMainThread(RoomMemberList roomMember) {
        // Clears the pending-request flag so the next scroll to the end can page again.
        isLoading = false;
        ArrayList<UserInfo> roomMemberList = roomMember.list;
        boolean is_append = roomMember.is_append == 1;
        if (roomMemberList.size() < LIST_NUM) {
            isLoadingMore = true;
        }
        // Removes the anchor from the page; the break right after the removal stops the for-each
        // loop before it continues over the changed list.
        for (UserInfo userInfo : roomMemberList) {
            if (anchorInfo != null) {
                if (userInfo != null) {
                    if (TextUtils.equals(anchorInfo.id, userInfo.id)) {
                        roomMemberList.remove(userInfo);
                        break;
                    }
                }
            }
        }
        // removeAll before addAll replaces entries equal to incoming ones, so the lookup list
        // keeps the newer objects without duplicates.
        userlist.removeAll(roomMemberList);
        userlist.addAll(roomMemberList);
        // is_append is passed to the adapter together with the page.
        userListLiveTranAdapter.updateList(is_append, roomMemberList);
        curUserPage++;
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoom userEnterRoom) {
        // Main setup point: shows the overlay and stores the room, self and anchor info that most
        // other methods dereference.
        rlRootView.setVisibility(View.VISIBLE);
        room_online_count = userEnterRoom.room_online_count;

        int anchor_is_online = userEnterRoom.anchor_is_online;
        roomInfo = userEnterRoom.room_info;
        selfInfo = userEnterRoom.user_info;
        anchorInfo = userEnterRoom.anchor_info;
        bAnchorInPlay = userEnterRoom.is_anchor == 1;
        // The count is compared with the previous room_id before that field is overwritten below.
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            tvRoomUserCount.setText("" + room_online_count);
        }
        HttpBetter.applyShowImage(anchorInfo.avatar_url + "@80w", R.drawable.default_icon, civAnchorHead);
        civAnchorHead.setLevel(anchorInfo.level);

        tvRoomCoin.setText(anchorInfo.receive_coin_total + "");
        llZuanShi.invalidate();


        // The follow button is hidden in anchor mode or when the anchor is already followed.
        if (liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
        }
        // Pending non-empty system messages are shown only on the first entry after
        // initBaseLiving.
        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0) {

            for (String str : BaseApplication.alsetMessagelist) {
                if (!TextUtils.isEmpty(str)) {
                    rvLiveMessageAdapter.addItem(new LiveTranMessage("", "", 8, str));
                }
            }
            isOnceEnter = false;
        }


        // From here on room_id comes from the server. The cached room info, the member adapter,
        // the click listeners and heart sending are then all set up for it.
        room_id = roomInfo.room_id;
        getLiveInfo();
        initUserList();
        setOnClick();
        isClickLightSend = true;
    }

    @Subscribe
    public void onEventMainThread(GiftSocket gift) {

        // Every gift adds a type 9 chat line and an animation. When BaseApplication.getGift yields
        // null, showGiftAnim returns without animating.
        LiveTranMessage giftTranMessage = new LiveTranMessage();
        giftTranMessage.sender_id = gift.user_info.id;
        giftTranMessage.nickname = gift.user_info.nickname;
        giftTranMessage.level = String.valueOf(gift.user_info.level);
        giftTranMessage.info = gift.message;
        giftTranMessage.msg_type_room = 9;

        rvLiveMessageAdapter.addItem(giftTranMessage);

        showGiftAnim(gift.batch_num, gift.counter, gift.amount, BaseApplication.getGift(gift.gift_info), gift.user_info, gift.message);

    }

    @Subscribe
    public void onEventMainThread(Light light) {
        // This user's own echo only re-arms sending, since the heart was already drawn on tap.
        // Lights from others add a heart only when they carry a color.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2())
                && TextUtils.equals(light.sender_info.id, BaseApplication.getUserId_2())) {
            isClickLightSend = true;
        } else if (light.color != null && !TextUtils.isEmpty(light.color)) {
            mHeartLayout.addHeart(userLightColor(light.sender_info.id, light.color));
        }
        // A first light also posts a type 6 chat line with the server's message.
        if (light.first_lighten == 1) {
            LiveTranMessage lightTranMessage = new LiveTranMessage();
            lightTranMessage.info = light.message;
            lightTranMessage.nickname = light.sender_info.nickname;
            lightTranMessage.level = String.valueOf(light.sender_info.level);
            lightTranMessage.sender_id = light.sender_info.id;
            lightTranMessage.msg_type_room = 6;
            rvLiveMessageAdapter.addItem(lightTranMessage);
        }
    }

    @Subscribe
    public void onEventMainThread(RoomCoin roomCoin) {
        int receive_coin_total = roomCoin.receive_coin_total;
        String roomCoin_room_id = roomCoin.room_id;
        // Only the current room's total updates the counter.
        if (TextUtils.equals(roomCoin_room_id, room_id)) {
            tvRoomCoin.setText("" + receive_coin_total);
            llZuanShi.invalidate();
        }

    }

    @Subscribe
    public void onEventMainThread(Balance balance) {
        // The numeric ids are compared. The panel text and the cached diamonds used by gift checks
        // are both updated.
        if (balance.user_id == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            tvDiam.setText(String.valueOf(balance.diamond));
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    @Subscribe
    public void onEventMainThread(ChatItemMsg chatItemMsg) {
        // Messages are delivered only while the private-chat fragment exists.
        if (dialogInfoFragment != null) {
            ChatItemInfo chatItemInfo = new ChatItemInfo();
            chatItemInfo.msgType = chatItemMsg.msg_type;
            chatItemInfo.chatInfo = chatItemMsg.msg_content;
            chatItemInfo.sendTime = chatItemMsg.send_time;
            // Type 2 carries image width and height, and type 3 carries the voice length.
            if (chatItemInfo.msgType == 2) {
                chatItemInfo.width = chatItemMsg.img_width;
                chatItemInfo.height = chatItemMsg.img_height;
            }
            chatItemInfo.fromId = chatItemMsg.sender_info.id;
            if (chatItemInfo.msgType == 3) {
                chatItemInfo.voiceTime = chatItemMsg.msg_length;
            }
            // fromId is compared with this user's parsed id. The user's own messages are not
            // added, and others get the open chat's receiver avatar.
            if (chatItemInfo.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                chatItemInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
                dialogInfoFragment.refresh(chatItemInfo);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EnterGroup enterGroup) {
        group_id = enterGroup.group_id;
        if (dialogInfoFragment != null) {
            dialogInfoFragment.getImMsgList(group_id);
        }
    }


    @Subscribe
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        BaseApplication.msgNewTotal = msgNewTotal.total;
        if (BaseApplication.msgNewTotal > 0) {
            ivMessageNew.setVisibility(View.VISIBLE);
        } else {
            ivMessageNew.setVisibility(View.GONE);
        }
    }


    @Subscribe
    public void onEventMainThread(UserBanned userBanned) {
        // indexOf relies on UserInfo equality, so only a loaded member's flag changes; the system
        // line is added either way.
        int banIndexOf = userlist.indexOf(userBanned.user_info);
        if (banIndexOf > -1) {
            userlist.get(banIndexOf).is_banner = 1;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.nickname, 8, userBanned.message));
    }

    @Subscribe
    public void onEventMainThread(UserUnBanned userUnband) {
        // Same lookup as for bans, clearing the flag for a loaded member.
        int unbanIndexOf = userlist.indexOf(userUnband.user_info);
        if (unbanIndexOf > -1) {
            userlist.get(unbanIndexOf).is_banner = 0;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userUnband.user_info.id, userUnband.user_info.nickname, 8, userUnband.message));
    }

    @Subscribe
    public void onEventMainThread(FollowAnchor followAnchor) {
        // Only the current user's own follow is handled; other users' follows are ignored.
        if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
            ToastBetter.show("关注主播成功", Toast.LENGTH_SHORT);
        } else {
            return;
        }
        anchorInfo.is_followed = 1;
        // An open profile dialog updates itself. Otherwise the anchor id is added to focusString
        // and the follow button is hidden.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.focusSuccess();
        } else {
            if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
                // Wrapping the id in quotes prevents partial matches: "\"4\"" is not found inside
                // "\"42\"".
                if (!BaseApplication.focusString.contains("\"" + anchorInfo.id + "\"")) {
                    String str = BaseApplication.focusString + ("\"" + anchorInfo.id + "\"");
                    BaseApplication.setFocusString(str);
                }
            }
            bfollowedUser(anchorInfo);

        }
    }

    @Subscribe
    public void onEventMainThread(Chat chat) {
        // Every chat goes to the list as type 6. A msg_type of 7 marks it as a barrage, which also
        // scrolls across llBarrage.
        LiveTranMessage liveTranMessage = new LiveTranMessage();
        liveTranMessage.info = chat.msg_content;
        liveTranMessage.sender_id = chat.sender_info.id;
        liveTranMessage.nickname = chat.sender_info.nickname;
        liveTranMessage.gender = String.valueOf(chat.sender_info.gender);
        liveTranMessage.level = String.valueOf(chat.sender_info.level);
        liveTranMessage.faceImg = chat.sender_info.avatar_url;
        liveTranMessage.isBarrage = chat.msg_type == 7;
        liveTranMessage.receiver_id = chat.receiver_id;
        liveTranMessage.msg_type_room = 6;
        rvLiveMessageAdapter.addItem(liveTranMessage);
        if (liveTranMessage.isBarrage) {
            BarrageRelativelayout barrageRelativelayout = new BarrageRelativelayout(BaseGenseeActivity.this, liveTranMessage);
            animationManager.playAnimation(1, barrageRelativelayout, llBarrage);
        }
    }

}

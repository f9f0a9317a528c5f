/*
 * Base screen for a live room, shared by viewer, anchor and replay subclasses. onCreate connects
 * the WebSocket, inflates a portrait or landscape layout, binds views, hides controls according to
 * the subclass's liveType, and registers for EventBus events. Room state (roomInfo, selfInfo,
 * anchorInfo, room_id, userlist) is filled in by the UserEnterRoom event, which also reveals the
 * root layout and wires most click handlers. User actions (chat, hearts, gifts, follow, member
 * paging) go out as objects through WebSocketManager. Server pushes come back as onEventMainThread
 * events that update the message list, member strip, counters and animations. dispatchTouchEvent
 * adds a horizontal swipe that slides the whole overlay off to the right and back.
 */
package com.obvanix.app.account.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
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
import android.view.SurfaceView;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播的基类
 */
public abstract class BaseLivingActivity extends FragmentActivity implements LivingListener, View.OnClickListener, OnFragmentInteractionListener {

    public static final String TAG = BaseLivingActivity.class.getSimpleName();

    private static final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * Page-size threshold: a RoomMemberList page with fewer entries than this sets isLoadingMore,
     * which stops further scroll paging. Paging requests themselves ask for 20 members.
     */
    public static final int LIST_NUM = 10;
    /**
     * While true, the next keyboard size-change callback is skipped, and the flag is reset to
     * false at that point, so it suppresses exactly one layout reaction.
     */
    protected boolean isChangeView = false;
    /**
     * Incremented once for every RoomMemberList event, whether that event appends to the list or
     * replaces it.
     */
    public int curUserPage;//当前用户列表页
    /**
     * Acts as an end-of-list flag rather than a loading flag. It is set true when a member page
     * comes back shorter than LIST_NUM, and cleared in userEnterRoomAll when the adapter refuses
     * an insert. While it is true, scrolling to the end sends no request.
     */
    public boolean isLoadingMore = false;//是否加载完成
    /**
     * Set when a RoomMember page request is sent and cleared when RoomMemberList arrives, so only
     * one page request is outstanding at a time.
     */
    public boolean isLoading = false;//是否加载中
    /**
     * Three-state gesture flag: -1 before any touch, then 1 or 0 decided on each ACTION_DOWN by
     * whether the touch started inside the visible member strip. While it is 1, the whole gesture
     * bypasses the swipe handling so the strip can scroll.
     */
    private int isUserListScroll = -1;
    /**
     * Same scheme as isUserListScroll, for gestures that start on the visible playback seek bar.
     */
    private int isSeekbarScroll = -1;

    public UserListLiveTranAdapter userListLiveTranAdapter;
    public LinearLayoutManager mUsersRecyclerViewLayoutManager;
    public ArrayList<UserInfo> userlist;//用户头像列表

    public Animation transIn;//输入框进入动画
    public Animation transOut;//输入框退出动画

    /**
     * Created lazily by showMoneyDialog and then reused, so repeated low-balance taps show the
     * same dialog instead of stacking new ones.
     */
    public DialogCenter dialogCenter;//余额不足弹窗

    /**
     * Non-null only during a repeat-gift window. Its onFinish sets this field back to null, so the
     * next repeatable send creates a fresh timer with a new batch number.
     */
    public MyCountDownTimer myCountDownTimer;
    AnimationManager animationManager;

    public GiftPage giftPage;
    /**
     * Currently selected gift cell. Null means nothing is selected and the send button is grey.
     * updateGiftSendBtn toggles it, so tapping the same cell twice clears it.
     */
    public GiftAdapter.ViewHolder lastSelectHolder;//选中item

    public int liveType;//直播类型
    /**
     * -1 means no color has been chosen yet. initLightColor picks a random index once and keeps
     * it, so this user's hearts stay one color for the activity's lifetime.
     */
    public int heartIndex = -1;//当前用户的心的颜色

    public UserInfoDialog userInfoDialog;//点击左上用户信息弹窗
    public MessageFragment dialogFragment;//私信对话框
    public MessageInfoFragment dialogInfoFragment;//消息
    public ContributionFragment dialogContribution;//贡献榜
    public LocalMusicFragment dialogMusicFragment;//本地音乐
    public HighMusicFragment dialogYinXiaoFragment;//音效

    public boolean isInitGiftPanel = false;//是否已经初始化礼物面板
    public boolean isLandScape = false;//横竖屏
    /**
     * Allows one outstanding RoomLight at a time. It is cleared when a light is sent and set again
     * when the server's Light event for this user arrives, or on UserEnterRoom. Local hearts are
     * still drawn while it is false.
     */
    public boolean isClickLightSend = false;//可以发送点亮消息
    /**
     * Set by initBaseLiving. The first UserEnterRoom after that copies the app-wide cached system
     * messages into the chat list and clears the flag, so re-entering the room does not duplicate
     * them.
     */
    public boolean isOnceEnter;//判断是否第一次进入直播间
    public String _mRoomQuit = "/v1/room.quit";

    public int source_type = 1;
    public String reply;
    public String group_id;
    public int room_online_count;
    public PopupWindow setWin;
    public TextView tvFlipSetPopup;
    public TextView tvLightSetPopup;
    public TextView tvShareSetPopup;
    public TextView tvBeautySetPopup;

    public RoomInfo roomInfo;
    public UserInfo selfInfo;
    public UserInfo anchorInfo;//主播信息
    public LiveInfo mLiveInfo;
    public int cur_coin;
    public String room_id;

    @Bind(R.id.et_edit_send_message)
    EditText etEditSend;
    @Bind(R.id.btn_edit_send_message)
    Button btnEditSend;
    @Bind(R.id.rv_message_live_tran)
    RecyclerView rvPlayMessage;
    @Bind(R.id.vp_gift_live_tran)
    ViewPager vpGift;
    @Bind(R.id.rl_message_live_tran)
    RelativeLayout rlMessage;
    @Bind(R.id.iv_edit_live_tran)
    ImageView ivEditLiveTran;
    @Bind(R.id.iv_quan_live_tran)
    ImageView ivQuan;
    @Bind(R.id.iv_close_live_tran)
    ImageView ivClose;
    @Bind(R.id.iv_share_live_tran)
    ImageView ivShare;
    @Bind(R.id.iv_set_live_tran)
    ImageView ivSet;
    @Bind(R.id.iv_bg_live_tran)
    ImageView ivBg;
    @Bind(R.id.iv_gift_live_tran)
    ImageView ivGiftLiveTran;
    @Bind(R.id.ll_index_gift_page)
    LinearLayout llIndexGiftPage;
    @Bind(R.id.ll_gift_live_tran)
    LinearLayout llGift;
    @Bind(R.id.tv_diamond)
    TextView tvDiam;
    @Bind(R.id.tv_gift_send_live_tran)
    TextView tvGiftSend;
    @Bind(R.id.ll_money_gift_live_tran)
    LinearLayout llMoneyGift;
    @Bind(R.id.iv_is_barrage)
    ImageView ivIsBarrage;
    /**
     * Broadcast toggle flipped by the iv_is_barrage button. When true, outgoing chat uses room
     * message type 7 instead of 6. Incoming Chat events of type 7 are also played as a barrage
     * animation.
     */
    public boolean ivIsBarragepre;
    @Bind(R.id.tv_repeat_gift)
    TextView tvRepeat;
    @Bind(R.id.ll_repeat_live_tran)
    LinearLayout llRepeat;
    @Bind(R.id.ll_barrage_live_tran)
    LinearLayout llBarrage;
    @Bind(R.id.ll_user_info_live_tran)
    LinearLayout llUserinfo;
    @Bind(R.id.tv_follow_live_tran)
    TextView tvFollow;//关注
    @Bind(R.id.rl_function_live_tran)
    LinearLayout llFunction;
    @Bind(R.id.iv_message_new_point)
    ImageView ivMessageNew;//新消息提醒

    @Bind(R.id.civ_head_user_info)
    CircleImageView civAnchorHead;//主播头像
    @Bind(R.id.tv_room_coin)
    TextView tvRoomCoin;//钻石数
    @Bind(R.id.tv_room_online_count)
    TextView tvRoomUserCount;//在线人数
    @Bind(R.id.ll_room_zuanshi)
    LinearLayout llZuanShi;//钻石数区域

    @Bind(R.id.rl_root_view_live_tran)
    ResizeLayout rlRootView;//根布局
    @Bind(R.id.act_land_driver_container)
    FrameLayout flDriver;
    @Bind(R.id.ll_edit_message_live_tran)
    LinearLayout llEdit;
    @Bind(R.id.tv_number)
    TextView textView;
    @Bind(R.id.hlv_user_list_live_tran)
    RecyclerView hlvUserList;//顶部头像列表

    public RvLiveMessageAdapter rvLiveMessageAdapter;

    /**
     * Values returned by setLiveType. setViewGone switches on them, and other checks compare
     * liveType against RETRY_TYPE, sometimes using the literal 2.
     */
    public static final int PLAY_TYPE = 0;
    public static final int ANCHOR_TYPE = 1;
    public static final int RETRY_TYPE = 2;
    @Bind(R.id.rl_user_info_live_tran)
    RelativeLayout rlUserinfo;
    @Bind(R.id.iv_player_contr)
    ImageView mIvPlayerContr;//开始暂停按钮
    @Bind(R.id.player_seekbar)
    SeekBar mPlayerSeekbar;//播放进度条
    @Bind(R.id.tv_player_time)
    TextView textTime;//播放时间
    @Bind(R.id.camera_preview)//直播
    GLSurfaceView mCameraPreview;
    @Bind(R.id.surface_display)
//    点播
    SurfaceView mVideoSurfaceView;
    @Bind(R.id.heart_layout)
    HeartLayout mHeartLayout;//点赞控件
    @Bind(R.id.btn_collect)
    ImageView mBtnCollect;
    @Bind(R.id.btn_yinxiao)
    Button mBtnYinxiao;
    @Bind(R.id.btn_yinxiao_guan)
    Button mBtnYinxiaoGuan;
    @Bind(R.id.ll_yinxiao)
    LinearLayout mLinearYinXiao;
    @Bind(R.id.progressbar)
    LinearLayout mProgressBar;
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Bind(R.id.tv_anchor_live)
    TextView mTvAnchorLive;
    /**
     * True when UserEnterRoom reports is_anchor == 1. In that case the "anchor away" progress
     * overlay is not shown to a viewer even if the anchor is offline.
     */
    public boolean bAnchorInPlay;
    @Bind(R.id.ll_user)
    LinearLayout llUser;
    @Bind(R.id.view_close)
    View mViewClose;
    @Bind(R.id.btn_floating)
    ImageView btnFloating;

    /**
     * Setup order matters: liveType must be known before setViewGone, and the layout must be
     * inflated and bound by ButterKnife before initBaseView, setViewGone and initBaseLiving touch
     * the bound fields. EventBus registration comes last, so socket events only arrive once the
     * views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动webSocket连接
        WebSocketManager.getInstance().startConnect();
        liveType = setLiveType();
        setTheme(R.style.Transparent);
        initContentView();
        animationManager = new AnimationManager();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(BaseLivingActivity.this);
        initBaseView();
        setViewGone();
        initBaseLiving();
        EventBus.getDefault().register(this);
    }

    protected void initContentView() {
        if (this instanceof LiveLandPlayActivity || this instanceof LiveRetryLandActivity)
            setContentView(R.layout.activity_base_living_land);
        else
            setContentView(R.layout.activity_base_living);
    }

    /**
     * On a reused instance this rebuilds the member list, message adapter, gift page copy and
     * popup, and hides the root layout again. The incoming intent is not read here; the screen
     * reappears when the next UserEnterRoom event arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        initBaseLiving();
    }

    /**
     * 初始化直播界面
     */
    public void initBaseLiving() {
        // Runs from onCreate and onNewIntent. The message list stacks from the end so the newest
        // row sits at the bottom. The gift list is copied into a new ArrayList, so later edits to
        // BaseApplication.giftConfiglist do not change this page. The root layout stays GONE until
        // onEventMainThread(UserEnterRoom) makes it visible.
        isOnceEnter = true;
        //初始化上方用户列表
        initUserList();
        rvLiveMessageAdapter = new RvLiveMessageAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(BaseLivingActivity.this);
        //设置从下开始
        manager.setStackFromEnd(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlayMessage.setLayoutManager(manager);
        rvPlayMessage.setAdapter(rvLiveMessageAdapter);

        giftPage = new GiftPage();
        giftPage.setGiftAList(new ArrayList<>(BaseApplication.giftConfiglist));

        initSetWindow();
        if (BaseApplication.msgNewTotal > 0)
            ivMessageNew.setVisibility(View.VISIBLE);
        rlRootView.setVisibility(View.GONE);
    }


    /**
     * 初始化监听事件
     */
    public void initBaseView() {
        // Installs the keyboard-driven layout switch, the heart tap handler, the close and
        // full-screen listeners, the panel animations, the message list width and the IME send
        // action. The remaining click listeners are added by setOnClick only after the room is
        // entered.
        hlvUserList.setFocusableInTouchMode(true);
        //当键盘弹出隐藏的时候会 调用此方法。
        rlRootView.setOnSizeChangedListner(new ResizeLayout.OnSizeChangedListner() {

            @Override
            public void onSizeChanged(final int w, int h, int oldw, final int oldh) {
                // Negative heights, a pending isChangeView, or landscape mode all skip the
                // reaction; isChangeView is consumed by any of these early returns.
                if (h < 0 || isChangeView  || isLandScape) {
                    isChangeView = false;
                    return;
                }
                // A height increase of more than 100 px is read as the keyboard closing: the edit
                // row is hidden and the function bar and top info slide back. Any other change
                // counts as the keyboard opening; for example, oldh 1200 and h 700 gives -500,
                // which takes the else branch.
                if (h - oldh > 100) {//输入框按钮区域消失
                    llEdit.setVisibility(View.GONE);
                    // The close button returns 300 ms later instead of at once, while the edit row
                    // disappears immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivClose.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    llFunction.setVisibility(View.VISIBLE);
                    tranInUserList();
                    rlRootView.invalidate();
                } else {//输入框区域出现
                    llEdit.setVisibility(View.VISIBLE);
                    ivClose.setVisibility(View.GONE);
                    llFunction.setVisibility(View.GONE);
                    tranOutUserList();
                    rlRootView.invalidate();
                }
            }

            @Override
            public void onMeasure(int w, int h) {

            }
        });

        mHeartLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //游客不能点亮爱心
                if (BaseUtil.strToInt(BaseApplication.getUserId_2()) != 0) {
                    // Guests, whose user id parses to 0, cannot light hearts. For logged-in users
                    // the heart is drawn locally on every tap, but a RoomLight is sent only while
                    // isClickLightSend allows it. Integer.toHexString of an opaque ARGB int gives
                    // eight hex digits, so the color goes out as "#AARRGGBB".
                    int color = initLightColor();
                    mHeartLayout.addHeart(color);
                    if (isClickLightSend) {
                        isClickLightSend = false;
                        RoomLight roomLight = new RoomLight();
                        roomLight.color = "#" + Integer.toHexString(color);
                        WebSocketManager.getInstance().sendObjectMessage(roomLight);
                    }
                }
            }
        });

        ivClose.setOnClickListener(this);
        ivQuan.setOnClickListener(this);
        transIn = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        transOut = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        //设置消息列表的大小
        ViewGroup.LayoutParams layoutParams = rvPlayMessage.getLayoutParams();
        // The message list is limited to three quarters of the screen width, for example 810 px on
        // a 1080 px screen.
        layoutParams.width = BaseUtil.getScreenWidth() * 3 / 4;
        rvPlayMessage.setLayoutParams(layoutParams);

        etEditSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // sendPlayMessage repeats the login check itself. Returning false leaves the
                // editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isLoginDialog();
                    sendPlayMessage();
                }
                return false;
            }
        });
    }

    /**
     * 设置控件隐藏
     */
    public void setViewGone() {
        // Each live type hides the controls it does not use: playback controls for live viewing
        // and anchoring, the camera preview for viewers and replays, and the follow, share and
        // gift buttons for the anchor. Any other value leaves the layout's own visibility
        // unchanged.
        switch (liveType) {
            case PLAY_TYPE:
                mCameraPreview.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.GONE);
                textTime.setVisibility(View.GONE);
                ivSet.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(View.VISIBLE);
                break;
            case ANCHOR_TYPE:
                mVideoSurfaceView.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.GONE);
                textTime.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                ivGiftLiveTran.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.VISIBLE);
                btnFloating.setVisibility(View.GONE);
                break;
            case RETRY_TYPE:
                mCameraPreview.setVisibility(View.GONE);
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
        // The full-screen toggle is offered only by the two landscape subclasses.
        if (this instanceof LiveLandPlayActivity || this instanceof LiveRetryLandActivity)
            ivQuan.setVisibility(View.VISIBLE);
        else
            ivQuan.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The unread count can change while other screens are in front, so the dot is re-synced
        // with BaseApplication.msgNewTotal on every resume.
        if (BaseApplication.msgNewTotal > 0)
            ivMessageNew.setVisibility(View.VISIBLE);
        else
            ivMessageNew.setVisibility(View.GONE);
        if (userListLiveTranAdapter != null)
            userListLiveTranAdapter.notifyDataSetChanged();

    }

    /**
     * 是否登录的提示框
     *
     * @return 是否已登录
     */
    public boolean isLoginDialog() {
        // Guard used before chat, gifts, follow, editing and private messages. An empty user_id
        // builds the login prompt and returns false; its right button opens LoginActivity. Callers
        // stop when false is returned.
        LoginInfo loginInfo = BaseApplication.getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.user_id)) {
            DialogCenter dialogLogin = new DialogCenter(BaseLivingActivity.this, 2, "只有登录用户才能进行此操作，是否登录？",
                    new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    startActivity(new Intent(BaseLivingActivity.this, LoginActivity.class));
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 发送聊天消息
     */
    public void sendPlayMessage() {
        if (isLoginDialog()) {
            // The field is cleared before any further check, so text typed while banned, or
            // whitespace-only text, is discarded without being sent.
            String msg = etEditSend.getText().toString().trim();
            etEditSend.setText("");
            if (!TextUtils.isEmpty(msg)) {
                ivClose.setVisibility(View.VISIBLE);
                LiveTranMessage liveTranMessage = new LiveTranMessage();
                // A banned sender gets a local-only system row (type 8) and the edit row closes;
                // nothing goes to the socket.
                if (selfInfo != null && selfInfo.is_banner == 1) {
                    liveTranMessage.info = "您已经被禁言了";
                    liveTranMessage.msg_type_room = 8;
                    rvLiveMessageAdapter.addItem(liveTranMessage);
                    llEdit.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                } else {
                    // The chat is not added to the list here. Rows appear only from incoming Chat
                    // events.
                    liveTranMessage.msg_type_room = ivIsBarragepre ? 7 : 6;
                    WebSocketManager.getInstance().sendObjectMessage(new RoomChat(liveTranMessage.msg_type_room, msg));
                    llEdit.setVisibility(View.GONE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                }
            }
        }
    }

    /**
     * 初始化用户列表
     */
    public void initUserList() {
        // Recreated from initBaseLiving and again from UserEnterRoom, discarding the previous list
        // and adapter. The adapter receives the room_id current at that moment, which is why the
        // UserEnterRoom handler sets room_id before calling this.
        userlist = new ArrayList<>();
        mUsersRecyclerViewLayoutManager = new LinearLayoutManager(this);
        mUsersRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlvUserList.setLayoutManager(mUsersRecyclerViewLayoutManager);
        hlvUserList.setLayoutFrozen(false);
        userListLiveTranAdapter = new UserListLiveTranAdapter(this, room_id, this);
        hlvUserList.setAdapter(userListLiveTranAdapter);
        hlvUserList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires when the last item is visible, the scroll moved content leftward
                // (dx > 0) and no request is outstanding. The request offset is the adapter's
                // current count; for example, with 15 members shown it sends RoomMember(15, 20).
                int lastVisibleItem = mUsersRecyclerViewLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mUsersRecyclerViewLayoutManager.getItemCount();
                // 滑到最后一项且向左滑动时加载更多
                if (lastVisibleItem == (totalItemCount - 1) && dx > 0 && !isLoading) {
                    if (isLoadingMore) {
                        ALog.d(TAG, "ignore manually update!");
                    } else {
                        isLoading = true;
                        ALog.d(TAG, "hlvUserList.getChildCount()===" + hlvUserList.getChildCount());
                        WebSocketManager.getInstance().sendObjectMessage(new RoomMember(userListLiveTranAdapter.getItemCount(), 20));
                    }
                }
            }
        });

    }

    public void setOnClick() {
        // Called from the UserEnterRoom handler, so these controls do nothing until the room has
        // been entered. The close and full-screen buttons are wired earlier, in initBaseView.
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

    /**
     * 用户头像列表动画退出
     */
    public void tranOutUserList() {
        // Runs when the keyboard opens. In portrait, the repeat-gift button drops to a 180 dp
        // bottom margin. The coin area and the ll_yinxiao bar slide left by their own width, and
        // the anchor info slides up by its own height, over 200 ms. setFillAfter keeps them drawn
        // off-screen, though their layout positions stay the same.
        if (!isLandScape) {
            //移动连发按钮的位置
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            listParams.setMargins(0, 0, 0, BaseUtil.dip2px(180));
            llRepeat.invalidate();
        }
        TranslateAnimation animation = new TranslateAnimation(0, -llZuanShi.getWidth(), 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        llZuanShi.setAnimation(animation);
        animation.start();

        TranslateAnimation animation2 = new TranslateAnimation(0, -mLinearYinXiao.getWidth(), 0, 0);
        animation2.setDuration(200);
        animation2.setFillAfter(true);
        mLinearYinXiao.setAnimation(animation2);
        animation2.start();

        TranslateAnimation animation3 = new TranslateAnimation(0, 0, 0, -llUserinfo.getHeight());
        animation3.setDuration(200);
        animation3.setFillAfter(true);
        llUserinfo.setAnimation(animation3);
        animation3.start();
    }

    /**
     * 用户头像列表动画进入
     */
    public void tranInUserList() {
        // Reverse of tranOutUserList for when the keyboard closes: the repeat button goes back to
        // a 250 dp margin and each view animates from its off-screen offset back to zero.
        if (!isLandScape) {
            //移动连发按钮的位置
            RelativeLayout.LayoutParams listParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            listParams2.setMargins(0, 0, 0, BaseUtil.dip2px(250));
            llRepeat.invalidate();
        }
        TranslateAnimation animation1 = new TranslateAnimation(-llZuanShi.getWidth(), 0, 0, 0);
        animation1.setDuration(200);
        animation1.setFillAfter(true);
        llZuanShi.setAnimation(animation1);
        animation1.start();

        TranslateAnimation animation2 = new TranslateAnimation(-mLinearYinXiao.getWidth(), 0, 0, 0);
        animation2.setDuration(200);
        animation2.setFillAfter(true);
        mLinearYinXiao.setAnimation(animation2);
        animation2.start();
        TranslateAnimation animation3 = new TranslateAnimation(0, 0, -llUserinfo.getHeight(), 0);
        animation3.setDuration(200);
        animation3.setFillAfter(true);
        llUserinfo.setAnimation(animation3);
        animation3.start();
    }

    /**
     * The popup is built once. It is focusable and outside-touchable so a tap elsewhere closes it.
     * The transparent background is set because outside-touch dismissal depends on the popup
     * having a background drawable.
     */
    public void initSetWindow() {
        if (setWin == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popupwindow_set_live_tran, null);
            tvShareSetPopup = (TextView) contentView.findViewById(R.id.tv_share_set_popup);
            tvLightSetPopup = (TextView) contentView.findViewById(R.id.tv_light_set_popup);
            tvFlipSetPopup = (TextView) contentView.findViewById(R.id.tv_flip_set_popup);
            tvBeautySetPopup = (TextView) contentView.findViewById(R.id.tv_beauty_set_popup);
            tvShareSetPopup.setOnClickListener(this);
            tvLightSetPopup.setOnClickListener(this);
            tvFlipSetPopup.setOnClickListener(this);
            tvBeautySetPopup.setOnClickListener(this);

            setWin = new PopupWindow(contentView, BaseUtil.dip2px(110), BaseUtil.dip2px(180));
            setWin.setFocusable(true);
            setWin.setOutsideTouchable(true);//触摸窗口外部时关闭窗口
            setWin.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setWin.setBackgroundDrawable(dw);
        }
        // The dismiss listener is reinstalled on every call; it resets the settings icon to its
        // closed state whichever way the popup closes.
        setWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSet.setImageResource(R.drawable.set_live_tran_up);
            }
        });
    }

    /**
     * These LivingListener callbacks forward straight to the activity's own methods, so adapters
     * and dialogs go through the same paths as the on-screen buttons.
     */
    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder viewHolder) {
        updateGiftSendBtn(viewHolder);
    }

    @Override
    public void bshowPrivateMessage(boolean isOpenChatPanl, UserInfo receiver) {
        showPrivateMessage(isOpenChatPanl, receiver);
    }

    /**
     * 编辑回复信息
     */
    @Override
    public void beditMessage(String name) {
        editMessage(name);
    }

    /**
     * 点击列表昵称的监听
     */
    @Override
    public void onClickPlayMessageListener(String sender_id) {
        onClickPlayMessage(sender_id);
    }

    @Override
    public void focusAnchor() {
        followAnchor();
    }

    /**
     * Followed users hide the follow button and add a system row whose text keeps the "{nickname}"
     * token unresolved here. Unfollowed users see the button again.
     */
    @Override
    public void bfollowedUser(UserInfo userInfo) {
        if (userInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
            rvLiveMessageAdapter.addItem(new LiveTranMessage(BaseApplication.getUserId_2(), BaseApplication.getLoginInfo().nickname, 8, "{nickname}关注了主播"));
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            llUserinfo.invalidate();
        }
    }

    @Override
    public void openDialog(Context context, UserInfo userInfo, LivingListener listener, String room_id) {
        // Any open user dialog is dismissed first so only one is on screen. The flags passed say
        // whether the target is the anchor, whether this user is the anchor, whether this user has
        // room_permission 2, and whether this is a replay. anchorInfo and selfInfo must already be
        // set by UserEnterRoom.
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        //用户账户信息
        userInfoDialog = new UserInfoDialog(BaseLivingActivity.this, userInfo, TextUtils.equals(anchorInfo.id, userInfo.id), TextUtils.equals(anchorInfo.id, selfInfo.id)
                , selfInfo.room_permission == 2, listener, room_id, liveType == RETRY_TYPE);
        userInfoDialog.show();
    }

    @Override
    public void scrollMessage() {
        ALog.i(rvLiveMessageAdapter.getItemCount());
        rvPlayMessage.smoothScrollToPosition(rvLiveMessageAdapter.getItemCount() - 1);
    }

    /**
     * 弹出贡献榜
     */
    public void openContribution() {
        // The fragment is looked up by tag so a retained instance is reused instead of being
        // duplicated.
        dialogContribution = (ContributionFragment) getSupportFragmentManager().findFragmentByTag("dialogContribution");
        if (dialogContribution == null) {
            dialogContribution = ContributionFragment.newInstance(liveType == ANCHOR_TYPE, anchorInfo.id);
        }
        dialogContribution.show(getSupportFragmentManager(), "dialogContribution");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_head_user_info:
                headClick();
                break;
            case R.id.ll_user:
                headClick();
                break;
            case R.id.tv_follow_live_tran:
                followAnchor();
                break;
            case R.id.iv_close_live_tran:
                endLiveX();
                break;
            case R.id.ll_room_zuanshi:
                // The anchor sees the contribution list as a dialog over the stream. Others get a
                // separate activity, opened only if the anchor id is already known.
                if (this instanceof LiveAnchorActivity) {
                    openContribution();
                } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.id)) {
                    Intent intent = new Intent(BaseLivingActivity.this, ContributionActivity.class);
                    intent.putExtra("id", anchorInfo.id);
                    intent.putExtra("living", liveType == ANCHOR_TYPE);
                    startActivity(intent);
                }
                break;
            case R.id.iv_edit_live_tran:
                editMessage(null);
                break;
            case R.id.iv_quan_live_tran:
                // Only the requested orientation and the icon change here; this case does not
                // update isLandScape.
                if (isLandScape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ivQuan.setImageResource(R.drawable.quanping_normal);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ivQuan.setImageResource(R.drawable.quanping_big);
                }
                break;
            case R.id.btn_collect:
                if (room_id != null) {
                    // Posts the room id as a favourite with source_type "4". Only the success
                    // callback gives feedback; errors and failures are silently ignored.
                    int _add_Favorite = R.string.url_add_coursefavorite;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source_id", room_id);
                    map.put("source_type", "4");
                    BetterHttpService.getInstance().post(_add_Favorite, map, new BetterListener<String>() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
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
                // Switches broadcast mode and its hint text. The flag decides the chat type in
                // sendPlayMessage.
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
                Intent intent = new Intent(this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_gift_send_live_tran:
                ALog.d(TAG, "onClick: tv_gift_send_live_tran");
                if (lastSelectHolder != null) {
                    ALog.d("userInfo.diamond===" + selfInfo.diamond);
                    // Affordability is checked against the cached login diamond count, which the
                    // Balance event keeps current.
                    if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                        showMoneyDialog();
                    } else {
                        // A repeatable gift sends counter 1 with a millisecond timestamp as
                        // batch_num, then starts a 3 s window in which each tap on tv_repeat_gift
                        // raises the counter under the same batch. An existing timer is reused
                        // rather than replaced.
                        if (lastSelectHolder.gift.isRepeat()) {
                            tvRepeat.setVisibility(View.VISIBLE);
//                        开始倒计时
                            String batch_num = System.currentTimeMillis() + "";
                            RoomSendGift roomSendGift = new RoomSendGift();
                            roomSendGift.gift_amount = 1;
                            roomSendGift.gift_id = lastSelectHolder.gift.id;
                            roomSendGift.is_continuous = 1;
                            roomSendGift.counter = 1;
                            roomSendGift.batch_num = batch_num;
                            if (myCountDownTimer == null) {
                                myCountDownTimer = new MyCountDownTimer(3000, 100, roomSendGift, batch_num, lastSelectHolder.gift);
                            }
                            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                            myCountDownTimer.start();
                        } else {
                            // A non-repeatable gift is a single send with is_continuous 0 and its
                            // own timestamp batch, with no countdown.
                            RoomSendGift roomSendGift = new RoomSendGift();
                            roomSendGift.gift_amount = 1;
                            roomSendGift.gift_id = lastSelectHolder.gift.id;
                            roomSendGift.is_continuous = 0;
                            roomSendGift.counter = 1;
                            roomSendGift.batch_num = System.currentTimeMillis() + "";
                            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                        }
                    }
                }
                break;
            case R.id.tv_repeat_gift:
                // Each repeat tap sends the next counter value and restarts the 3 s window; once
                // the timer has finished, the field is null and taps do nothing.
                if (myCountDownTimer != null) {
                    myCountDownTimer.restart();
                }
                break;
        }
    }

    /**
     * Opens the anchor's profile dialog, marked as the anchor. The replay flag is computed with
     * the literal 2, matching RETRY_TYPE.
     */
    protected void headClick() {
        if (anchorInfo != null) {
            if (userInfoDialog != null && userInfoDialog.isShowing()) {
                userInfoDialog.dismiss();
            }
            userInfoDialog = new UserInfoDialog(BaseLivingActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, this, room_id, liveType == 2);
            userInfoDialog.show();
        }
    }


    public void followAnchor() {
        // The button text equal to "已关注" means already followed. The follow request carries no
        // fields; the result arrives as a FollowAnchor event.
        if (isLoginDialog() && !TextUtils.equals("已关注", tvFollow.getText().toString())) {
            UserFollowAnchor object = new UserFollowAnchor();
            WebSocketManager.getInstance().sendObjectMessage(object);
        }
    }


    /**
     * 分享
     */
    public void showShareDialog() {
        // Each option first checks that the target client app is installed and shows a toast if it
        // is not. Only the WEIXIN_CIRCLE option passes wxcircle = true, which changes the share
        // title.
        final DialogUp shareDialog = new DialogUp(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_share_live_tran, null);
        view.findViewById(R.id.tv_wx_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(BaseLivingActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.WEIXIN, false);
                    shareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_wxcircle_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(BaseLivingActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                    shareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_qq_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(BaseLivingActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.QQ, false);
                    shareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_qqzone_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(BaseLivingActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.QZONE, false);
                    shareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(view);
        shareDialog.show();
    }


    public void share(final SHARE_MEDIA platform, final boolean wxcircle) {
        // With no room id yet, sharing only shows a "please wait" toast.
        if (room_id != null && !TextUtils.isEmpty(room_id)) {
            // Without cached room info, the info is fetched first and cached in mLiveInfo, and the
            // share happens in the callback. Otherwise the cached copy is used directly. Both
            // branches build the same title and text.
            if (null == mLiveInfo) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("room_id", room_id);
                BetterHttpService.getInstance().post(R.string.url_getroominfo, map, new BetterListener<LiveInfo>() {
                    @Override
                    public void onSuccess(LiveInfo liveInfo) {
                        if (liveInfo != null) {
                            mLiveInfo = liveInfo;
                            UMImage image;
                            String mShareAnchorUrl = "";
                            if (liveInfo != null) {
                                if (liveInfo.anchor_avatar != null)
                                    mShareAnchorUrl = liveInfo.anchor_avatar;
                            }
                            // The anchor avatar URL is preferred as the share image; the launcher
                            // icon is used when the avatar is null or empty.
                            if (!TextUtils.isEmpty(mShareAnchorUrl))
                                image = new UMImage(BaseLivingActivity.this, mShareAnchorUrl);
                            else
                                image = new UMImage(BaseLivingActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                            // room_name, when non-empty, overrides subject_name in the share title
                            // and text.
                            String room_name = liveInfo.subject_name;
                            if (liveInfo.room_name != null && !TextUtils.isEmpty(liveInfo.room_name))
                                room_name = liveInfo.room_name;
                            String title = "您关注的" + getString(R.string.app_name) + "【" + room_name + "】课程正在直播>>>";
                            if (wxcircle)
                                title = liveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】" + "课程直播已经开始，一起来嗨吧!";
                            String content = liveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
                            new ShareAction(BaseLivingActivity.this).setPlatform(platform)
                                    .withText(content)
                                    .withTitle(title)
                                    .withTargetUrl("http://live.example")
                                    .withMedia(image)
                                    .share();
                        }
                    }
                });
            } else {
                UMImage image;
                String mShareAnchorUrl = "";
                if (mLiveInfo.anchor_avatar != null)
                    mShareAnchorUrl = mLiveInfo.anchor_avatar;
                if (!TextUtils.isEmpty(mShareAnchorUrl))
                    image = new UMImage(BaseLivingActivity.this, mShareAnchorUrl);
                else
                    image = new UMImage(BaseLivingActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                String room_name = mLiveInfo.subject_name;
                if (mLiveInfo.room_name != null && !TextUtils.isEmpty(mLiveInfo.room_name))
                    room_name = mLiveInfo.room_name;
                String title = "您关注的" + getString(R.string.app_name) + "【" + room_name + "】课程正在直播>>>";
                if (wxcircle)
                    title = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】" + "课程直播已经开始，一起来嗨吧!";
                String content = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name + "】课程直播已经开始，一起来嗨吧!";
                new ShareAction(BaseLivingActivity.this).setPlatform(platform)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl("http://live.example")
                        .withMedia(image)
                        .share();
            }
        } else
            ToastBetter.show("请稍后...", Toast.LENGTH_SHORT);
    }

    public void showSet() {
        if (setWin == null) {
            initSetWindow();
        }
        int[] tagLocation = new int[2];
        ivSet.getLocationOnScreen(tagLocation);
        // The popup is centred horizontally above the icon: x = iconLeft + iconWidth/2 -
        // popupWidth/2 and y = iconTop - popupHeight. For example, an icon at (900, 1700), 60 px
        // wide, with a 330×540 popup gives (765, 1160).
        int locationX = tagLocation[0] + ivSet.getWidth() / 2 - setWin.getWidth() / 2;
        int locationY = tagLocation[1] - setWin.getHeight();
        // The same button opens or closes the popup, and the icon flips only on open; onDismiss
        // resets it.
        if (!setWin.isShowing()) {
            setWin.showAtLocation(ivSet, Gravity.NO_GRAVITY, locationX, locationY);
            ivSet.setImageResource(R.drawable.set_live_tran_down);
        } else
            setWin.dismiss();
    }

    /**
     * 弹出编辑框方法，输入框处理
     *
     * @param reply
     */
    public void editMessage(String reply) {
        if (isLoginDialog()) {
            ivClose.setVisibility(View.GONE);
            llFunction.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            // A reply prefix is inserted followed by two spaces. A null or empty reply keeps
            // whatever text the field already holds.
            if (reply != null && !TextUtils.isEmpty(reply)) {
                etEditSend.setText(reply + "  ");
            }
            etEditSend.setFocusable(true);
            etEditSend.requestFocus();
            etEditSend.setSelection(etEditSend.getText().length());
            BaseUtil.showInput(etEditSend);
            // Clears the field this.reply; the reply parameter shadows it, so only the field is
            // reset.
            this.reply = "";
        }
    }


    /**
     * 显示聊天输入对话框
     *
     * @param isOpenChatPanl 是否显示聊天输入框,false表示点击最下面的输入框
     * @param receiver       接收人的信息
     */
    public void showPrivateMessage(boolean isOpenChatPanl, UserInfo receiver) {
        if (isLoginDialog()) {
            // true opens the conversation fragment with self as sender and the given receiver,
            // always marked isAnchor. false opens the conversation list. The isAdded checks stop a
            // fragment already on screen from being shown twice.
            if (isOpenChatPanl) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sender", selfInfo);
                bundle.putSerializable("receiver", receiver);
                bundle.putBoolean("isAnchor", true);//区分是否是主播
                dialogInfoFragment = (MessageInfoFragment) this.getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
                if (dialogInfoFragment == null) {
                    //新建dialogFragment
                    dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
                }
                dialogInfoFragment.setData(bundle);
                if (!dialogInfoFragment.isAdded())
                    dialogInfoFragment.show(this.getSupportFragmentManager(), "basicInfoDialog");

            } else {
                dialogFragment = (MessageFragment) this.getSupportFragmentManager().findFragmentByTag("basicDialog");
                if (dialogFragment == null) {
                    //新建dialogFragment
                    dialogFragment = MessageFragment.newInstance("", "basicDialog");
                }
                if (!dialogFragment.isAdded())
                    dialogFragment.show(this.getSupportFragmentManager(), "basicDialog");
            }
        }
    }

    /**
     * 打开私信详情
     *
     * @param bundle
     */
    @Override
    public void intoMessageInfo(Bundle bundle) {
        // The caller's bundle gets isAnchor written into it. This path shows the fragment without
        // an isAdded check.
        dialogInfoFragment = (MessageInfoFragment) this.getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
        if (dialogInfoFragment == null) {
            //新建dialogFragment
            dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
        }
        bundle.putBoolean("isAnchor", true);//区分是否是主播
        dialogInfoFragment.setData(bundle);
        dialogInfoFragment.show(this.getSupportFragmentManager(), "basicInfoDialog");

    }

    /**
     * 删除信息
     *
     * @param group_id
     * @param message
     * @param group_type
     */
    @Override
    public void deleteMessageListener(String group_id, Message message, int group_type) {
        // Deletes are forwarded only while the list fragment is attached; otherwise they are
        // dropped.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.deleteMessageListener(group_id, message, group_type);
        }
    }

    /**
     * 本地音乐弹窗
     */
    public void openLocalPlay() {
        // The fragment is reused by tag, as with the other dialogs.
        dialogMusicFragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentByTag("dialogMusicFragment");
        if (dialogMusicFragment == null) {
            dialogMusicFragment = new LocalMusicFragment();
        }
        dialogMusicFragment.show(getSupportFragmentManager(), "dialogMusicFragment");
    }


    /**
     * 显示礼物面板
     */
    public void showGiftPanel() {
        //取登录信息
        if (isLoginDialog()) {
            // With no gift configuration loaded, the panel does not open at all.
            if (BaseApplication.giftConfiglist == null || BaseApplication.giftConfiglist.size() < 1) {
                return;
            }
            ivClose.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            // 整个礼物面板，只初始化一次
            if (!isInitGiftPanel) {
                // The diamond label is set only on this first build; later changes arrive through
                // the Balance event.
                tvDiam.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
                final ArrayList<View> gridViews = createGridViews();

                ViewPagerAdapter vpadapter = new ViewPagerAdapter(gridViews);
                vpGift.setAdapter(vpadapter);
                // The offscreen limit equals the page count, so every gift page stays alive and
                // keeps its state while swiping.
                vpGift.setOffscreenPageLimit(gridViews.size());

                //生成页码
                this.initIndexGiftPage();
                // On a page change, that page refreshes itself and the page dots are rebuilt to
                // mark the new position.
                vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        ((GiftPageLinearLayout) gridViews.get(position)).refresh();
                        //更新页码
                        initIndexGiftPage();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                vpGift.setCurrentItem(0);
                isInitGiftPanel = true;
            }
            // The chat list is hidden rather than removed, and the function bar animates out while
            // the panel animates in. updateGiftSendBtn(null) starts every opening with no gift
            // selected.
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

    /**
     * Rebuilds the page dots: one 6 dp dot with 6 dp margins per gift page, with the current
     * ViewPager item drawn as selected.
     */
    public void initIndexGiftPage() {
        llIndexGiftPage.removeAllViews();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {
            ImageView bannerIndex = new ImageView(this);
            int px = BaseUtil.dip2px(6);
            int px2 = BaseUtil.dip2px(6);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(px, px);
            imgParams.setMargins(px2, px2, px2, px2);
            bannerIndex.setLayoutParams(imgParams);
            if (vpGift.getCurrentItem() == i) {
                bannerIndex.setBackgroundResource(R.drawable.banner_select);
            } else {
                bannerIndex.setBackgroundResource(R.drawable.banner_normal);
            }
            llIndexGiftPage.addView(bannerIndex, i);
        }
    }

    /**
     * Builds one GiftPageLinearLayout per page of giftPage. The list order defines the ViewPager
     * page order.
     */
    public ArrayList<View> createGridViews() {
        ArrayList<View> gridViews = new ArrayList<View>();
        for (int i = 0; i < giftPage.getPageList().size(); i++) {

            GiftPageLinearLayout gridView = new GiftPageLinearLayout(this, giftPage.getPageList().get(i), this);
            gridViews.add(gridView);
        }

        return gridViews;
    }


    /**
     * 更新礼物发送按钮ui
     *
     * @param selectHolder 新选中项，为null或与上次选中项相同时清空选择
     */
    public void updateGiftSendBtn(GiftAdapter.ViewHolder selectHolder) {
        // A running repeat timer is cancelled and its onFinish is called directly, so the repeat
        // button hides and the field is nulled before the selection changes.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
        }
        //取消上一个点击选中项
        if (lastSelectHolder != null) {
            // The previous cell loses its chosen mark: repeatable gifts go back to the plain
            // repeat icon, others hide the sign.
            if (lastSelectHolder.gift != null && lastSelectHolder.gift.isRepeat()) {
                lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift);
            } else {
                lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
            }
        }
        //更新最新点击的id
        if (selectHolder == null || selectHolder == lastSelectHolder) {//当重复选中相同项时，清空选择
            // A null argument or the same cell again clears the selection; any other cell becomes
            // selected. The send button's background then follows whether a selection remains.
            lastSelectHolder = null;
        } else {
            selectHolder.ivRepeatSign.setVisibility(View.VISIBLE);
            selectHolder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
            lastSelectHolder = selectHolder;
        }
        if (lastSelectHolder != null) {
            tvGiftSend.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            tvGiftSend.setBackgroundResource(R.color.gray_color);
        }
    }

    /**
     * 点击消息列表中的昵称，弹出用户信息
     */
    public void onClickPlayMessage(String sender_id) {
        if (!TextUtils.isEmpty(sender_id)) {
            // An empty sender id is ignored. The anchor gets an anchor dialog without the
            // permission-2 flag; anyone else must be found in userlist, and no dialog opens if
            // they are not.
            if (anchorInfo != null && TextUtils.equals(anchorInfo.id, sender_id)) {
                if (userInfoDialog != null && userInfoDialog.isShowing()) {
                    userInfoDialog.dismiss();
                }
                userInfoDialog = new UserInfoDialog(BaseLivingActivity.this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), false, this, room_id, liveType == 2);
                userInfoDialog.show();
            } else {
                UserInfo userInfo = getUserInfoById(sender_id);
                if (userInfo != null) {
                    if (userInfoDialog != null && userInfoDialog.isShowing()) {
                        userInfoDialog.dismiss();
                    }
                    userInfoDialog = new UserInfoDialog(BaseLivingActivity.this, userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2, this, room_id, liveType == 2);
                    userInfoDialog.show();
                }
            }
        }
    }

    /**
     * 在当前房间用户列表中查找用户
     */
    public UserInfo getUserInfoById(String user_id) {
        // An empty or missing list returns null silently. A non-empty list without a match shows a
        // "user has left this room" toast before returning null.
        if (userlist == null || userlist.size() < 1) {
            return null;
        }
        for (UserInfo userInfo : userlist) {
            if (TextUtils.equals(user_id, userInfo.id)) {
                return userInfo;
            }
        }
        ToastBetter.show("该用户已离开此房间", Toast.LENGTH_SHORT);
        return null;
    }

    public void showGiftAnim(String batch_num, int counter, int amount, Gift gift, UserInfo userInfo, String msgc) {
        if (gift == null)
            return;
        // Type 1 gifts go to the combo strip in llRepeat as animation kind 7, carrying the batch
        // number and counter so repeated sends can be matched.
        if (gift.type == 1) {
            ALog.d(gift.id + ";;;;;" + batch_num);
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(amount);
            giftMessage.setFaceImg(userInfo.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(userInfo.nickname);
            giftMessage.setGiftDec(msgc);
            giftMessage.setUserId(userInfo.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.listener = this;
            giftMessage.giftUserInfo = userInfo;
            giftMessage.room_id = room_id;
            animationManager.playAnimation(7, giftMessage, llRepeat);
        } else {
            //播放用户消息
            msgc = msgc.replace("{nickname}", userInfo.nickname);
            // "{nickname}" is replaced first, so the span offsets use the final text. For nickname
            // "Ann" and message "hi", the text is "levelAnn:hi": the level icon covers 0–5, the
            // first color covers 5–9 ("Ann:"), and the second covers 9–11 ("hi").
            SpannableString sp = new SpannableString("level" + userInfo.nickname + ":" + msgc);
            BitmapDrawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + userInfo.level + ".png", 1));
            drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            sp.setSpan(new VerticalImageSpan(drawable), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, userInfo.nickname.length() + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //红色
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), userInfo.nickname.length() + 6, userInfo.nickname.length() + msgc.length() + 6,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gift ids 2, 7, 5, 6, 4 and 3 each select a different animation kind in flDriver. Any
            // other id of a non-type-1 gift plays nothing.
            if (gift.id == 2) {
                animationManager.playAnimation(2, new DriverAnim(sp), flDriver);
            } else if (gift.id == 7) {
                animationManager.playAnimation(3, new DriverAnim(sp), flDriver);
            } else if (gift.id == 5) {
                animationManager.playAnimation(4, new DriverAnim(sp), flDriver);
            } else if (gift.id == 6) {
                animationManager.playAnimation(5, new DriverAnim(sp), flDriver);
            } else if (gift.id == 4) {
                animationManager.playAnimation(6, new DriverAnim(sp), flDriver);
            } else if (gift.id == 3) {
                animationManager.playAnimation(9, new DriverAnim(sp), flDriver);
            }
        }
    }

    /**
     * A non-empty color string is parsed directly. Otherwise the color comes from the low three
     * bytes of the numeric user id, each shifted by the room's create_time when roomInfo is known.
     */
    public int userLightColor(String user_id, String temp) {
        if (TextUtils.isEmpty(temp)) {
            int nickn = BaseUtil.strToInt(user_id);
            // Without roomInfo, user id 66051 (0x010203) gives rgb(3, 2, 1). With create_time 10,
            // each channel is offset first, giving rgb(13, 12, 11).
            if (roomInfo == null)
                return Color.rgb((nickn) & 0xFF,
                        ((nickn >>> 8)) & 0xFF, ((nickn >>> 16)) & 0xFF);
            return Color.rgb(
                    (int) ((nickn + roomInfo.create_time) & 0xFF),
                    ((int) ((nickn >>> 8) + roomInfo.create_time)) & 0xFF,
                    ((int) ((nickn >>> 16) + roomInfo.create_time)) & 0xFF);
        } else {
            return Color.parseColor(temp);
        }
    }

    /**
     * The random index is chosen only on the first call and reused afterwards.
     */
    public int initLightColor() {
        if (heartIndex == -1)
            heartIndex = BaseUtil.randomIndex();
        return BaseUtil.initHeartColor(getBaseContext(), heartIndex);
    }

    /**
     * Routes every touch: it feeds the private-message fragment, lets the gift panel and any
     * gesture started on the member strip or seek bar pass normally, and otherwise runs the
     * horizontal swipe, closing the edit row or gift panel on outside touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches inside the open conversation fragment's root are also handed to its onKeyDown,
        // in addition to normal dispatch.
        if (dialogInfoFragment != null && BaseUtil.inRangeOfView(dialogInfoFragment.getRootView(), event)) {
            dialogInfoFragment.onKeyDown(event);
        }
        // Touches inside the visible gift panel skip all swipe logic, so the grid works and the
        // panel stays open.
        if (llGift.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(llGift, event)) {
            return super.dispatchTouchEvent(event);
        } else {
            // Whether the gesture began on the strip or the seek bar is decided only on
            // ACTION_DOWN and then holds for the MOVE and UP events that follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (hlvUserList.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(hlvUserList, event)) {
                    isUserListScroll = 1;
                } else {
                    isUserListScroll = 0;
                }

                if (mPlayerSeekbar.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(mPlayerSeekbar, event)) {
                    isSeekbarScroll = 1;
                } else {
                    isSeekbarScroll = 0;
                }
            }
            if (isUserListScroll == 1) {
                return super.dispatchTouchEvent(event);
            }
            if (isSeekbarScroll == 1) {
                return super.dispatchTouchEvent(event);
            }
            int action = event.getAction();
            int currentX = (int) event.getRawX();
            int currentY = (int) event.getRawY();
            switch (action) {
                // A new gesture resets the scroll state, records its start point, and reuses the
                // velocity tracker, creating it only on first use.
                case MotionEvent.ACTION_DOWN:
                    mScrolling = false;
                    downX = currentX;
                    initX = currentX;
                    initY = currentY;
                    if (vt == null) {
                        vt = VelocityTracker.obtain();
                    } else
                        vt.clear();
                    vt.addMovement(event);
                    break;
                // Movement under the touch slop, or more vertical than horizontal, is not treated
                // as a swipe and leaves the layout in place.
                case MotionEvent.ACTION_MOVE:
                    //如果横向偏移小于阀值或不是横向滑动，不改变View位置  右滑翻页手势
                    if ((Math.abs(currentX - initX) < ViewConfiguration.get(this).getScaledTouchSlop() || (Math.abs(currentX - initX) <= Math.abs(currentY - initY)))) {
                        mScrolling = false;
                        break;
                    }
                    mScrolling = true;
                    // The offset is measured from the last applied position, downX, and not from
                    // the gesture start, so each MOVE adds only its own step.
                    int mOffsetX = currentX - downX;
                    // Positions that would leave the 0..screenWidth range snap to fully shown or
                    // fully hidden instead of moving; downX is updated only when the margins are
                    // actually applied.
                    if (rlRootView.getX() >= 0 && rlRootView.getX() <= BaseUtil.getScreenWidth()) {
                        if (rlRootView.getX() + mOffsetX < 0) {
                            beginAnimation(1);
                        } else if (rlRootView.getX() + mOffsetX > BaseUtil.getScreenWidth()) {
                            beginAnimation(0);
                        } else {
                            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
                            layoutParams.leftMargin = (int) (rlRootView.getX() + mOffsetX);
                            layoutParams.rightMargin = -(int) (rlRootView.getX() + mOffsetX);
                            rlRootView.setLayoutParams(layoutParams);
                            downX = currentX;
                        }
                    }
                    // The velocity is in pixels per second (computeCurrentVelocity(1000)); the UP
                    // decision reads it.
                    if (vt != null) {
                        vt.addMovement(event);
                        vt.computeCurrentVelocity(1000);
                        currentVt = vt.getXVelocity();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A rightward gesture hides the overlay if it is more than one third across or
                    // moving faster than 4000 px/s; a leftward one shows it if it is under two
                    // thirds across or faster than -3000 px/s. For example, on 1080 px, ending at
                    // x = 400 while moving right hides it.
                    if (currentX > initX) {
                        //横向偏移量大于 屏幕宽度的1/3 或 横向滚动速度大于4000像素/秒
                        if (rlRootView.getX() > BaseUtil.getScreenWidth() / 3 || currentVt > 4000) {
                            beginAnimation(0);
                        } else {
                            beginAnimation(1);
                        }
                    } else {

                        if (rlRootView.getX() < BaseUtil.getScreenWidth() * 2 / 3 || (currentVt < -3000)) {
                            beginAnimation(1);
                        } else {
                            beginAnimation(0);
                        }
                    }
                    // The start point is reset; ACTION_UP then falls through into default, which
                    // only breaks.
                    initX = 0;
                    initY = 0;
                default:
                    break;
            }
            // A touch outside the open edit row closes it and the keyboard, and marks the event as
            // consumed so the tap does nothing else.
            if (llEdit.getVisibility() == View.VISIBLE && !BaseUtil.inRangeOfView(llEdit, event)) {
                llEdit.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                llFunction.setVisibility(View.VISIBLE);
                BaseUtil.hideInput(etEditSend);
                mScrolling = true;
            }
            // This branch is reached only when the touch is outside the panel or the panel is
            // hidden, so a visible gift panel is closed here.
            dissGiftPanle(BaseUtil.inRangeOfView(llGift, event));
            // Swipes and panel-closing taps are consumed. Everything else reaches the views
            // normally.
            return mScrolling || super.dispatchTouchEvent(event);
        }


    }

    protected void dissGiftPanle(boolean isDown) {
        //点击空白区域消失礼物界面
        if (llGift.getVisibility() == View.VISIBLE && !isDown) {
            // Acts only on a visible panel and an outside touch. It reverses the open animations,
            // ends any repeat window through onFinish, and restores the chat list and function
            // bar. The close button returns only in portrait.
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
     * Swipe state shared across touch events: downX is the last x applied to the layout,
     * initX/initY are the gesture start, mScrolling decides whether the event is consumed,
     * currentVt is the last horizontal velocity, and vt is the reused tracker.
     */
    public int downX;
    public int initX;
    public int initY;
    public boolean mScrolling;
    public float currentVt;
    public VelocityTracker vt;
    public RelativeLayout.LayoutParams layoutParams;

    /**
     * Jumps without animation: 1 puts the root layout at zero margins (visible); any other value
     * shifts it a full screen width to the right (hidden).
     */
    public void beginAnimation(int toX) {
        if (toX == 1) {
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

    /**
     * Repeat-gift window. The activity creates it with 3000 ms and 100 ms ticks, so the label
     * shows remaining tenths of a second; for example, 2450 ms left shows 24. count starts at 1
     * because the first gift is sent before the timer starts.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public RoomSendGift roomSendGift;
        public int count = 1;
        public Gift gift;
        public String batch_num;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public MyCountDownTimer(long millisInFuture, long countDownInterval, RoomSendGift roomSendGift, String batch_num, Gift gift) {
            super(millisInFuture, countDownInterval);
            // The send button is hidden as soon as a repeat window is created; the repeat button
            // takes its place until onFinish.
            tvGiftSend.setVisibility(View.GONE);
            this.roomSendGift = roomSendGift;
            this.batch_num = batch_num;
            this.gift = gift;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvRepeat.setText("连发\n" + millisUntilFinished / 100);
        }

        @Override
        public void onFinish() {
            // Also called directly after cancel() by updateGiftSendBtn, dissGiftPanle and restart,
            // to reset the UI and null the activity's field.
            tvRepeat.setVisibility(View.GONE);
            tvGiftSend.setVisibility(View.VISIBLE);
            myCountDownTimer = null;
        }

        public void restart() {
            // When the cached balance no longer covers the price, the window ends and the
            // low-balance dialog appears instead of sending.
            if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                onFinish();
                cancel();
                showMoneyDialog();
            } else {
                cancel();
                count++;
                // The stored message is reused while its batch number matches, so every tap in one
                // window goes out under the same batch with a growing counter; the third tap sends
                // counter 3.
                if (roomSendGift == null || !TextUtils.equals(roomSendGift.batch_num, batch_num)) {
                    roomSendGift = new RoomSendGift();
                    roomSendGift.gift_amount = 1;
                    roomSendGift.gift_id = lastSelectHolder.gift.id;
                    roomSendGift.is_continuous = 1;
                    roomSendGift.batch_num = batch_num;
                }
                roomSendGift.counter = count;
                //此处发送数据
                WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                // start() after cancel() restarts the full 3 s window from each tap.
                start();
            }
        }

        /**
         * Sends the given counter as gift_amount for the selected gift, without batch or
         * continuation fields. It needs lastSelectHolder to be non-null.
         */
        public void sendGift(int counter) {
            tvRepeat.setVisibility(View.GONE);
            RoomSendGift roomSendGift = new RoomSendGift();
            roomSendGift.gift_amount = counter;
            ALog.d(TAG, "onFinish: lastSelectHolder===" + lastSelectHolder);
            roomSendGift.gift_id = lastSelectHolder.gift.id;
            //此处发送数据
            WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
        }
    }

    /**
     * 钻石不足的弹框
     */
    public void showMoneyDialog() {
        // The dialog is shown again only if it is not already on screen.
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }
    }

    /**
     * 得到直播的基本信息
     */
    public void getLiveInfo() {
        // Caches room info in mLiveInfo for sharing. room_id must already be set, as it is when
        // called from the UserEnterRoom handler.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("room_id", room_id);
        BetterHttpService.getInstance().post(R.string.url_getroominfo, map, new BetterListener<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                mLiveInfo = liveInfo;
            }
        });
    }

    /**
     * Handler for the close button; each subclass decides how leaving the room works.
     */
    public abstract void endLiveX();

    /**
     * Called first in onCreate; it must return PLAY_TYPE, ANCHOR_TYPE or RETRY_TYPE for
     * setViewGone to configure the screen.
     */
    public abstract int setLiveType();

    /**
     * Releases the animation manager and heart views and unregisters from EventBus, so no socket
     * events reach this activity after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        animationManager.onDestroy();
        animationManager = null;
        mHeartLayout.clearViews();
        EventBus.getDefault().unregister(this);
    }

    //================================================webSocket回调================================
    /**
     * 自己或他人进入房间
     *
     * @param userEnterRoomAll //自己或他人进入房间
     */
    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        // Not an EventBus subscriber. The count label changes only for this room. Non-anchor users
        // not yet in userlist are added; the adapter inserts them at the server index only if it
        // accepts that position, and otherwise paging is re-enabled so a later page brings them
        // in. The enter message is added as a system row.
        UserInfo userInfo = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String room_id = userEnterRoomAll.room_id;
        int index = userEnterRoomAll.member_index;
        if (TextUtils.equals(room_id, this.room_id))
            tvRoomUserCount.setText(room_online_count + "");
        //主播进入房间不需要添加到用户列表
        if (!userlist.contains(userInfo) && userEnterRoomAll.is_anchor == 0) {
            userlist.add(userInfo);
            if (userListLiveTranAdapter.isAdd(index)) {
                userListLiveTranAdapter.addItem(index, userInfo);
            } else {
                isLoadingMore = false;
            }
        }
        String userEnterMessage = userEnterRoomAll.message;
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userInfo.id, userInfo.nickname, 8, userEnterMessage));
    }

    /**
     * 用户退出房间
     *
     * @param userQuitRoom //用户退出房间
     */
    public void userQuitRoom(UserQuitRoom userQuitRoom) {
        // Anchor quits are ignored. For others, the count label and member strip update only if
        // the user was in userlist, as judged by contains.
        room_online_count = userQuitRoom.room_online_count;
        UserInfo quitUserInfo = userQuitRoom.user_info;
        if (userQuitRoom.is_anchor == 1) {

        } else {
            //用户退出房间

            if (userlist.contains(quitUserInfo)) {
                tvRoomUserCount.setText(room_online_count + "");
                userlist.remove(quitUserInfo);
                userListLiveTranAdapter.removeItem(quitUserInfo);
            }
        }
    }

    /**
     * After a login completes, RoomEnter is sent again so the server re-associates this socket
     * with the room. In replay mode with a floating bean present, BaseApplication.getToRetry is
     * also set.
     */
    @Subscribe
    public void onEventMainThread(LoginSuccess loginSuccess) {
        if (liveType == RETRY_TYPE && BaseApplication.mFloatingBean != null) {
            BaseApplication.getToRetry = true;
        }
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    /**
     * 房间用户列表
     */
    @Subscribe
    public void onEventMainThread(RoomMemberList roomMember) {
        // Clears the outstanding-request flag, and a short page ends paging. The anchor's first
        // occurrence is removed; the break right after remove keeps the for-each loop from
        // continuing over a modified list. removeAll then addAll drops duplicates and moves those
        // members to the end; the adapter appends or replaces based on is_append.
        isLoading = false;
        ArrayList<UserInfo> roomMemberList = roomMember.list;
        boolean is_append = roomMember.is_append == 1;
        if (roomMemberList.size() < LIST_NUM) {
            isLoadingMore = true;
        }
        for (UserInfo userInfo1 : roomMemberList) {
            if (anchorInfo != null && userInfo1 != null && TextUtils.equals(anchorInfo.id, userInfo1.id)) {
                roomMemberList.remove(userInfo1);
                break;
            }
        }
        userlist.removeAll(roomMemberList);
        userlist.addAll(roomMemberList);
        userListLiveTranAdapter.updateList(is_append, roomMemberList);
        curUserPage++;
    }


    /**
     * 自己进入房间
     *
     * @param userEnterRoom
     */
    @Subscribe
    public void onEventMainThread(UserEnterRoom userEnterRoom) {
        // Main room initialisation, run each time this user enters. It shows the overlay, stores
        // room, self and anchor state, shows the "anchor away" overlay to a live viewer when the
        // anchor is offline, and fills in the anchor header. The follow button is hidden for the
        // anchor or an already-followed anchor.
        rlRootView.setVisibility(View.VISIBLE);
        room_online_count = userEnterRoom.room_online_count;
        int anchor_is_online = userEnterRoom.anchor_is_online;
        roomInfo = userEnterRoom.room_info;
        selfInfo = userEnterRoom.user_info;
        anchorInfo = userEnterRoom.anchor_info;
        bAnchorInPlay = userEnterRoom.is_anchor == 1;
        if (anchor_is_online == 0 && liveType == PLAY_TYPE && !bAnchorInPlay) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTag.setText("主播暂时离开一下，请不要走开哦~");
        }
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            tvRoomUserCount.setText(room_online_count + "");
        }
        //主播信息显示
        HttpBetter.applyShowImage(anchorInfo.avatar_url + "@80w", R.drawable.default_icon, civAnchorHead);
        civAnchorHead.setLevel(anchorInfo.level);
        tvRoomCoin.setText("" + anchorInfo.receive_coin_total);
        llZuanShi.invalidate();
        if (liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
        }
        // Cached app-wide system messages are copied once per initBaseLiving, with empty strings
        // skipped.
        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0) {
            for (String s : BaseApplication.alsetMessagelist) {
                if (!TextUtils.isEmpty(s))
                    rvLiveMessageAdapter.addItem(new LiveTranMessage("", "", 8, s));
            }
            isOnceEnter = false;
        }

        // room_id is taken from the server before getLiveInfo and initUserList, which both use it;
        // click handlers and light sending are enabled last.
        room_id = roomInfo.room_id;
        getLiveInfo();
        initUserList();
        setOnClick();
        isClickLightSend = true;
    }

    /**
     * 礼物通知
     *
     * @param giftSocket
     */
    @Subscribe
    public void onEventMainThread(GiftSocket giftSocket) {

        // Each gift adds a chat row (type 9) and then an animation. An unknown gift from
        // BaseApplication.getGift makes showGiftAnim return without animating.
        LiveTranMessage giftTranMessage = new LiveTranMessage();
        giftTranMessage.sender_id = giftSocket.user_info.id;
        giftTranMessage.nickname = giftSocket.user_info.nickname;
        giftTranMessage.level = String.valueOf(giftSocket.user_info.level);
        giftTranMessage.info = giftSocket.message;
        giftTranMessage.msg_type_room = 9;
        rvLiveMessageAdapter.addItem(giftTranMessage);
        showGiftAnim(giftSocket.batch_num, giftSocket.counter, giftSocket.amount,
                BaseApplication.getGift(giftSocket.gift_info), giftSocket.user_info, giftSocket.message);
    }

    /**
     * This user's own echo only re-enables sending, since the heart was already drawn locally.
     * Other users' hearts use their sent color and are skipped when no color is given. A first
     * lighting also adds a chat row (type 6).
     */
    @Subscribe
    public void onEventMainThread(Light light) {
        //点亮
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()) && TextUtils.equals(light.sender_info.id, BaseApplication.getUserId_2()))
            isClickLightSend = true;
        else if (light.color != null && !TextUtils.isEmpty(light.color))
            mHeartLayout.addHeart(userLightColor(light.sender_info.id, light.color));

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

    /**
     * 主播钻石数
     *
     * @param roomCoin
     */
    @Subscribe
    public void onEventMainThread(RoomCoin roomCoin) {
        // Updates apply only when the event's room matches this room.
        int receive_coin_total = roomCoin.receive_coin_total;
        String room_id = roomCoin.room_id;
        if (TextUtils.equals(room_id, this.room_id)) {
            tvRoomCoin.setText(receive_coin_total + "");
            llZuanShi.invalidate();
        }
    }

    /**
     * 钻石数变化
     *
     * @param balance
     */
    @Subscribe
    public void onEventMainThread(Balance balance) {
        // The event's int user id is compared with the parsed login id. The cached diamond count
        // updated here is what the gift affordability checks read.
        if (balance.user_id == BaseUtil.strToInt(BaseApplication.getUserId_2())) {
            tvDiam.setText(String.valueOf(balance.diamond));
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    /**
     * 收到单聊消息
     *
     * @param chatItemMsg
     */
    @Subscribe
    public void onEventMainThread(ChatItemMsg chatItemMsg) {
        // Only acts while a conversation fragment exists. Type 2 carries image dimensions and type
        // 3 a voice length. Messages whose sender is this user are skipped, and incoming ones use
        // the fragment receiver's avatar.
        if (dialogInfoFragment != null) {
            ChatItemInfo chatInfo = new ChatItemInfo();
            chatInfo.msgType = chatItemMsg.msg_type;
            chatInfo.chatInfo = chatItemMsg.msg_content;
            chatInfo.sendTime = chatItemMsg.send_time;
            if (chatInfo.msgType == 2) {
                chatInfo.width = chatItemMsg.img_width;
                chatInfo.height = chatItemMsg.img_height;
            }
            chatInfo.fromId = chatItemMsg.sender_info.id;
            if (chatInfo.msgType == 3) {
                chatInfo.voiceTime = chatItemMsg.msg_length;
            }
            if (chatInfo.fromId != BaseUtil.strToInt(BaseApplication.getUserId_2())) {
                chatInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
                dialogInfoFragment.refresh(chatInfo);
            }
        }
    }

    /**
     * Stores the group id and loads that group's history into an open conversation fragment.
     */
    @Subscribe
    public void onEventMainThread(EnterGroup enterGroup) {
        group_id = enterGroup.group_id;
        if (dialogInfoFragment != null) {
            dialogInfoFragment.getImMsgList(group_id);
        }
    }

    /**
     * The app-wide unread count is overwritten and the dot follows it; onResume reads the same
     * value.
     */
    @Subscribe
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        BaseApplication.msgNewTotal = msgNewTotal.total;
        if (BaseApplication.msgNewTotal > 0)
            ivMessageNew.setVisibility(View.VISIBLE);
        else
            ivMessageNew.setVisibility(View.GONE);
    }

    /**
     * Marks the matching cached member as banned (found by indexOf) and posts the server's notice
     * as a system row. sendPlayMessage checks the flag on selfInfo.
     */
    @Subscribe
    public void onEventMainThread(UserBanned userBanned) {
        int index = userlist.indexOf(userBanned.user_info);
        if (index > -1) {
            userlist.get(index).is_banner = 1;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.nickname, 8, userBanned.message));
    }

    /**
     * Reverse of the ban handler: clears the cached member's flag and posts the notice.
     */
    @Subscribe
    public void onEventMainThread(UserUnBanned userUnband) {
        int index2 = userlist.indexOf(userUnband.user_info);
        if (index2 > -1) {
            userlist.get(index2).is_banner = 0;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userUnband.user_info.id, userUnband.user_info.nickname, 8, userUnband.message));
    }


    /**
     * Ignores follow events from other users. With the user dialog open, the dialog updates
     * itself. Otherwise the anchor id is appended in quotes to the app-wide focus string if absent
     * (id 42 becomes "42") and the follow button is hidden.
     */
    @Subscribe
    public void onEventMainThread(FollowAnchor followAnchor) {
        if (!TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2()))
            return;
        ToastBetter.show("关注主播成功", Toast.LENGTH_SHORT);
        anchorInfo.is_followed = 1;
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.focusSuccess();
        } else {
            if (TextUtils.equals(followAnchor.user_info.id, BaseApplication.getUserId_2())) {
                final String anchorId = "\"" + anchorInfo.id + "\"";
                if (!BaseApplication.focusString.contains(anchorId))
                    BaseApplication.setFocusString(BaseApplication.focusString
                            + anchorId);
            }
            bfollowedUser(anchorInfo);
        }
    }

    /**
     * Every chat becomes a type 6 row. Type 7 (broadcast) chats are also played as barrage
     * animation kind 1 in llBarrage.
     */
    @Subscribe
    public void onEventMainThread(Chat chat) {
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
            BarrageRelativelayout barrage = new BarrageRelativelayout(this, liveTranMessage);
            animationManager.playAnimation(1, barrage, llBarrage);
        }
    }


}

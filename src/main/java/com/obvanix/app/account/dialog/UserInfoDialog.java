/*
 * Shows a full-screen profile card for a user in a live room, with follow, private message,
 * @-reply, home page, report and mute actions. Each constructor runs initView to inflate the
 * layout and wire clicks, then initData to fill the views from a UserInfo, then refresh to fetch
 * the latest profile over HTTP, which runs initData again. The manage button opens DialogUp sheets
 * whose buttons all share the permissionClick listener built in initData, and DialogCenter
 * confirms each action. Mute changes go out over the WebSocket, while reports and follows are HTTP
 * posts. Follow state lives in user.is_followed and is mirrored in BaseApplication.focusString.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.live.BaseLivingActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SendSocketBean.RoomUserBanned;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.EmojiTextView;
import com.obvanix.app.account.view.UserInfoView;

import java.util.HashMap;

/**
 * 用户信息 dialog
 */

public class UserInfoDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = UserInfoDialog.class.getSimpleName();
    /**
     * Profile being shown. refresh replaces it with the server copy, and focusSuccess edits its
     * follow flag and fan count in place.
     */
    private UserInfo user;
    private TextView tvId;
    private TextView tvAddress;
    private ImageView ivAddress;
    private EmojiTextView etvSignature;
    private TextView tvFollowNum;
    // 送出
    private TextView tvSendNum;
    private TextView tvFans;
    private TextView tvFollow;
    private TextView tvUserHome;
    private TextView tvUserHome2;
    private View vLine;
    private LinearLayout llFuction;
    private CircleImageView civHead;
    private LivingListener livingListener;
    private Context context;
    private UserInfoView mineTvName;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvRenzheng;
    /**
     * These three flags stay false in constructors that don't take them. In onClick and
     * permissionClick they choose between the report-reason sheet, a plain report confirmation and
     * the manage sheet.
     */
    private boolean bAnchor;//讲师
    private boolean bMyAnchor;//主播
    private boolean bMyManager;//管理员
    private TextView tvManager;
    /**
     * Shared by every button in the report and manage sheets. It is rebuilt on each initData call,
     * so it stays null until a user has been loaded.
     */
    private View.OnClickListener permissionClick;
    /**
     * The sheet currently open; opening a new sheet replaces this reference.
     */
    private DialogUp dialogUp;
    /**
     * The confirmation currently open; each branch dismisses the old one before creating a new
     * one.
     */
    private DialogCenter bannedDialog;

    /**
     * Taken from user.is_banner == 1 in initData; it decides whether the mute button offers mute
     * or unmute.
     */
    private boolean is_banned;
    private String room_id;
    /**
     * When true, the reply button and its divider are hidden; initView reads it, so it must be set
     * before initView runs.
     */
    private boolean isRetry = false;

    /**
     * These three constructors only build the views; no user is loaded until refreshData is
     * called.
     */
    public UserInfoDialog(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public UserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        initView();
    }

    public UserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
        initView();
    }

    public UserInfoDialog(Context context, UserInfo user, String room_id, LivingListener livingListener) {
        super(context, R.style.Theme_audioDialog);
        // Makes the dialog window slightly translucent (alpha 0.95).
        WindowManager.LayoutParams winlp = getWindow().getAttributes();
        winlp.alpha = 0.95f;
        getWindow().setAttributes(winlp);
        this.livingListener = livingListener;
        this.context=context;
        this.room_id = room_id;
        initView();
        // A null user leaves the views empty and skips the network fetch.
        if (user!=null) {
            initData(user);
            refresh();
        }
    }

    public UserInfoDialog(Context context, UserInfo user, String room_id, LivingListener livingListener,boolean isRetry) {
        super(context, R.style.Theme_audioDialog);
        WindowManager.LayoutParams winlp = getWindow().getAttributes();
        winlp.alpha = 0.95f;
        getWindow().setAttributes(winlp);
        this.livingListener = livingListener;
        this.context=context;
        this.room_id = room_id;
        // Assigned before initView because initView reads it to decide whether to show the reply
        // button.
        this.isRetry = isRetry;
        initView();
        if (user!=null) {
            initData(user);
            refresh();
        }
    }

    /**
     * 直播间进入页面
     */
    public UserInfoDialog(Context context, UserInfo userInfo, boolean anchor, boolean myAnchor, boolean myManager, LivingListener livingListener, String room_id) {
        super(context, R.style.Theme_audioDialog);
        WindowManager.LayoutParams winlp = getWindow().getAttributes();
        winlp.alpha = 0.95f;
        getWindow().setAttributes(winlp);
        this.context = context;
        this.bAnchor = anchor;
        this.bMyAnchor = myAnchor;
        this.bMyManager = myManager;
        this.livingListener = livingListener;
        initView();
        this.room_id = room_id;
        // Unlike the four-argument form there is no null check here; initData reads userInfo.id at
        // once, so userInfo must be non-null.
        initData(userInfo);
        refresh();
    }

    public UserInfoDialog(Context context, UserInfo userInfo, boolean anchor, boolean myAnchor, boolean myManager, LivingListener livingListener, String room_id,boolean isRetry) {
        super(context, R.style.Theme_audioDialog);
        WindowManager.LayoutParams winlp = getWindow().getAttributes();
        winlp.alpha = 0.95f;
        getWindow().setAttributes(winlp);
        this.context = context;
        this.bAnchor = anchor;
        this.bMyAnchor = myAnchor;
        this.bMyManager = myManager;
        this.livingListener = livingListener;
        // Set before initView for the same reason as in the other isRetry constructor.
        this.isRetry = isRetry;
        initView();
        this.room_id = room_id;
        initData(userInfo);
        refresh();
    }


    /**
     * Binds one UserInfo to every view and rebuilds permissionClick; it runs once at construction
     * and again after each successful refresh.
     */
    private void initData(UserInfo user){
        this.user=user;
        // When the card shows the current user (id equals getUserId_2), the action row is hidden;
        // otherwise the second home link is hidden and the actions are shown.
        if(TextUtils.equals(this.user.id, BaseApplication.getUserId_2())){
            llFuction.setVisibility(View.GONE);
        }else{
            tvUserHome2.setVisibility(View.GONE);
            llFuction.setVisibility(View.VISIBLE);
        }
        // Own card while bMyAnchor: both home links and the divider are hidden. Own card
        // otherwise: the action row is already GONE, so the second home link and divider are shown
        // in its place.
        if(TextUtils.equals(BaseApplication.getUserId_2(),user.id) && bMyAnchor){
            tvUserHome.setVisibility(View.GONE);
            tvUserHome2.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }else if(llFuction.getVisibility() == View.GONE){
            tvUserHome2.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
        // Only 1 counts as muted; 0 or any other value means not muted.
        is_banned = (user.is_banner == 1) ? true : false;
        // Compares against getLoginInfo().user_id, not getUserId_2. For any other user the button
        // reads 举报 (report) unless the viewer is the room's anchor, in which case it reads 管理
        // (manage).
        if (!TextUtils.equals(user.id, BaseApplication.getLoginInfo().user_id)) {
            tvManager.setVisibility(View.VISIBLE);
            ALog.d(bMyAnchor);
            if (!bMyAnchor) {
                tvManager.setText("举报");
            }else{
                tvManager.setText("管理");
            }


        } else {
            tvManager.setVisibility(View.GONE);
        }
        // The anonymous listener captures this.user, so recreating it on every initData keeps
        // sheet actions aimed at the latest profile.
        permissionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_cancle_dialog) {
                    dialogUp.dismiss();
                } else if(v.getId() == R.id.tv_report){
                    dialogUp.dismiss();
                    dialogUp = null;
                    if (!bMyAnchor && bAnchor) {
                        dialogUp = new DialogUp(context);
                        View inflate = View.inflate(context, R.layout.dialog_report, null);
                        dialogUp.setContentView(inflate);
                        inflate.findViewById(R.id.tv_hate).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_pornographic).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_zhengzhi).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_zhapian).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_cancle_dialog).setOnClickListener(permissionClick);
                        dialogUp.show();
                    } else {
                        if (bannedDialog != null) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(context, 2, "确定举报此人吗？",  new String[]{"取消", "确定"}, true,
                                new OnDialogListener() {
                                    @Override
                                    public void onLeftButton() {
                                        super.onLeftButton();
                                    }
                                    @Override
                                    public void onRightButton() {
                                        super.onRightButton();
                                        // Closes this profile card before the report request goes
                                        // out.
                                        dismiss();
                                        sendReport("举报直播间用户");
                                    }
                                });

                    }
                }else if (v.getId() == R.id.tv_gan) {
                    dialogUp.dismiss();
                    // The target id is parsed with BaseUtil.strToInt, and the message is built
                    // once. Its _m route is only set when the confirm button is pressed.
                    final RoomUserBanned roomUserBanned=   new RoomUserBanned(BaseUtil.strToInt(user.id));

                    ALog.d(TAG,"onClick: is_banner===" + user.is_banner);
                    // is_banned is only recomputed by initData, so it keeps its old value after a
                    // mute message is sent until the profile is reloaded.
                    if (!is_banned) {

                        if (bannedDialog != null) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(context, 2, "确定将此人禁言吗？",  new String[]{"取消", "确定"}, true,new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                dismiss();
                                // The _m value selects the server action carried by the socket
                                // message: mute here, unmute in the other branch.
                                roomUserBanned._m = "/v1/room.userBanned";
                                WebSocketManager.getInstance().sendObjectMessage(roomUserBanned);
                            }
                        });
                    }else{
                        if (bannedDialog != null) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(context, 2, "确定解除此人的禁言吗？",  new String[]{"取消", "确定"}, true, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                dismiss();
                                roomUserBanned._m = "/v1/room.userUnBanned";
                                WebSocketManager.getInstance().sendObjectMessage(roomUserBanned);
                            }
                        });
                    }
                } else if (v.getId() == R.id.tv_cancle_user_manager_dialog) {
                    dialogUp.dismiss();
                } else {
                    // Any other id is taken to be one of the reason buttons of dialog_report; the
                    // button's own text becomes the report content, so the view must be a
                    // TextView.
                    String trim = ((TextView) v).getText().toString().trim();
                    sendReport(trim);
                    dialogUp.dismiss();
                }
            }
        };

        // The values below come straight from the UserInfo fields; null text fields are shown as
        // the widgets render them.
        tvId.setText("用户ID："+user.id);
        tvName.setText(user.nickname);
        // The name widget gets an empty string plus gender and level; the nickname itself is shown
        // in tvName.
        mineTvName.setData("",user.gender,user.level);
        if(!TextUtils.isEmpty(user.city_name)){
            ivAddress.setVisibility(View.VISIBLE);
        }else{
            ivAddress.setVisibility(View.GONE);
        }
        // No title means no badge icon. Note that the text is not cleared, so a badge from an
        // earlier initData call stays visible.
        if(user.level_title == null || TextUtils.isEmpty(user.level_title)){
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }else{
            tvRenzheng.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.renzheng_icon),null,null,null);
            tvRenzheng.setText("认证："+user.level_title);
        }
        tvAddress.setText(user.city_name);
        // An empty or null signature falls back to a placeholder line.
        etvSignature.setEmojiText((user.personal_sign == null || TextUtils.isEmpty(user.personal_sign))?"Ta 好像忘记写签名了...":user.personal_sign);
        // follower_cnt is shown under the 关注 (following) label, and followee_cnt under the 粉丝
        // (fans) label.
        tvFollowNum.setText("关注："+user.follower_cnt);
        // 送出
        tvSendNum.setText("送出：" + user.send_diamond);

        tvFans.setText("粉丝："+user.followee_cnt);
        tvMoney.setText("虚拟："+user.coin);
        // Loads the avatar with the "@150w" suffix appended to its URL, using default_icon as the
        // placeholder.
        HttpBetter.applyShowImage(user.avatar_url + "@150w",  R.drawable.default_icon, civHead);
        civHead.setLevel(user.level);
        // 1 shows 已关注 (followed); any other value shows 关注 (follow).
        tvFollow.setText(user.is_followed==1?"已关注":"关注");
        ALog.d(TAG,"initData: is_followed===" + user.is_followed);
    }

    private void applyCompat() {
        // Hides the status bar over the dialog on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * Inflates the layout, looks up the views and sets click listeners; it does not touch user, so
     * it is safe to call before any data exists.
     */
    private void initView(){
        // requestWindowFeature must be called before setContentView, or Android throws when the
        // feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        applyCompat();
        setContentView(R.layout.dialog_user_info);
        tvManager = (TextView) findViewById(R.id.tv_manager_user_info_dialog);
        tvRenzheng= (TextView) findViewById(R.id.et_renzheng);
        tvId = (TextView) findViewById(R.id.tv_id_user_info_dialog);
        mineTvName = (UserInfoView) findViewById(R.id.mine_tv_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address_user_info_dialog);
        ivAddress = (ImageView) findViewById(R.id.iv_address_user_info_dialog);
        etvSignature = (EmojiTextView) findViewById(R.id.etv_signature_user_info_dialog);
        tvFollowNum = (TextView) findViewById(R.id.tv_follow_num_user_info_dialog);
        // 送出
        tvSendNum = (TextView) findViewById(R.id.tv_send_num_user_info_dialog);
        tvFans = (TextView) findViewById(R.id.tv_fans_user_info_dialog);
        tvMoney = (TextView) findViewById(R.id.tv_money_user_info_dialog);
        vLine = findViewById(R.id.view_line_fuction);
        tvFollow = (TextView) findViewById(R.id.tv_follow_user_info_dialog);
        TextView tvPrivate = (TextView) findViewById(R.id.tv_private_message_user_info_dialog);
        TextView tvReply = (TextView) findViewById(R.id.tv_reply_user_info_dialog);
        tvUserHome = (TextView) findViewById(R.id.tv_user_home_user_info_dialog);
        tvUserHome2 = (TextView) findViewById(R.id.tv_user_home_user_info_dialog2);
        llFuction = (LinearLayout) findViewById(R.id.ll_fuction_user_info_dialog);
        civHead = (CircleImageView) findViewById(R.id.civ_head_user_info_dialog);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_user_info_dialog);

        tvManager.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        civHead.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvUserHome.setOnClickListener(this);
        tvUserHome2.setOnClickListener(this);
        // Reads isRetry, which is only set correctly if the constructor assigned it before calling
        // initView.
        if (isRetry) {
            findViewById(R.id.v_reply_line).setVisibility(View.GONE);
            tvReply.setVisibility(View.GONE);
        }else {
            findViewById(R.id.v_reply_line).setVisibility(View.VISIBLE);
            tvReply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For the room's anchor, the report-reason sheet opens. For a viewer who is neither
            // anchor nor manager, a report confirmation opens that leaves this card open.
            // Otherwise the manage sheet offers report and mute.
            case R.id.tv_manager_user_info_dialog:
                if (bAnchor) {
                    dialogUp = new DialogUp(context);
                    View inflate = View.inflate(context, R.layout.dialog_report, null);
                    dialogUp.setContentView(inflate);
                    inflate.findViewById(R.id.tv_hate).setOnClickListener(permissionClick);
                    inflate.findViewById(R.id.tv_pornographic).setOnClickListener(permissionClick);
                    inflate.findViewById(R.id.tv_zhengzhi).setOnClickListener(permissionClick);
                    inflate.findViewById(R.id.tv_zhapian).setOnClickListener(permissionClick);
                    inflate.findViewById(R.id.tv_cancle_dialog).setOnClickListener(permissionClick);
                    dialogUp.show();
                } else {
                    if (!bMyAnchor && !bMyManager) {
                        if (bannedDialog != null) {
                            bannedDialog.dismiss();
                            bannedDialog = null;
                        }
                        bannedDialog = new DialogCenter(context, 2, "确定举报此人吗？",  new String[]{"取消", "确定"}, true, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                sendReport("举报直播间用户");
                            }
                        });
                    } else {
                        dialogUp = new DialogUp(context);
                        View inflate = View.inflate(context, R.layout.dialog_user_manager, null);
                        dialogUp.setContentView(inflate);
                        inflate.findViewById(R.id.tv_report).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_gan).setOnClickListener(permissionClick);
                        inflate.findViewById(R.id.tv_cancle_user_manager_dialog).setOnClickListener(permissionClick);
                        dialogUp.show();
                    }
                }
                break;
            case R.id.iv_close_user_info_dialog:
                dismiss();
                break;
            // Tapping the avatar opens the full profile page and closes the card.
            case R.id.civ_head_user_info_dialog:
                enterUserInfoActivity();
                dismiss();
                break;
            case R.id.tv_follow_user_info_dialog:
                focusUser();
                break;
            case R.id.tv_private_message_user_info_dialog:
                // livingListener must be non-null here, unlike in focusUser where it is checked
                // first.
                livingListener.bshowPrivateMessage(true,user);
                dismiss();
                break;
            case R.id.tv_reply_user_info_dialog:
                // Prefills the chat input with an @mention of the nickname.
                livingListener.beditMessage("@"+user.nickname);
                dismiss();
                break;
            case R.id.tv_user_home_user_info_dialog:
            case R.id.tv_user_home_user_info_dialog2:
                enterUserInfoActivity();
                dismiss();
                break;
        }
    }

    /**
     * Passes the whole UserInfo as an extra, so UserInfo has to be Serializable or Parcelable.
     * isCurRoom carries bAnchor.
     */
    public void enterUserInfoActivity(){
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userinfo", user);
        intent.putExtra("isCurRoom",bAnchor);
        context.startActivity(intent);
    }

    /**
     * A null user_id is treated as logged out: the user gets a toast and is sent to the login
     * screen. Otherwise room, target and content are posted. A null room_id becomes the text
     * "null" through the string concatenation.
     */
    private void sendReport(String content) {
        if (BaseApplication.getLoginInfo().user_id == null) {
            ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", "" + room_id);
            map.put("report_id", "" + user.id);
            map.put("content", content);
            // The result is only reported back with a toast; nothing in this dialog changes on
            // success or failure.
            BetterHttpService.getInstance().post(R.string.url_feedback_report, map, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastBetter.show("举报用户成功", Toast.LENGTH_SHORT);
                }
                @Override
                public void onError() {
                    ToastBetter.show("举报用户失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Fetches the profile by target_id. On success the card is rebuilt from the server copy; on
     * failure it keeps showing the data passed in.
     */
    private void refresh(){
        HashMap<String, String> map = new HashMap<>();
        map.put("target_id", "" + user.id);
        BetterHttpService.getInstance().post(R.string.url_getUserInfoById, map, new BetterListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                user=data;
                initData(user);
            }
        });
    }

    public void focusUser(){
        // Following the room's anchor is handed to the live screen through focusAnchor, which
        // skips the local toggle and the focusSuccess update. Every other case posts here.
        if(bAnchor && user.is_followed == 0 && livingListener!=null){
            livingListener.focusAnchor();
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put("target_user_id", "" + user.id);
            BetterDialog betterDialog = new BetterDialog(context);
            betterDialog.setTextTip("操作中...");
            // Chooses unfollow when already followed, and follow otherwise; the BetterDialog is
            // passed as the progress indicator for the request.
            int urlRes = (user.is_followed == 1) ? R.string.url_unfollow_user : R.string.url_follow_user;
            BetterHttpService.getInstance().post(urlRes, map, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    focusSuccess();
                }
            }, betterDialog);
        }
    }

    /**
     * Runs only after the server accepts the change. It flips the flag, adjusts the fan count and
     * syncs the global followed-id string.
     */
    public void focusSuccess(){
        // (x + 1) % 2 toggles between 0 and 1. For example, 0 becomes 1 and 1 becomes 0.
        user.is_followed = (user.is_followed + 1) % 2;
        tvFollow.setText(user.is_followed==1?"已关注":"关注");
        // focusString stores each followed id wrapped in quotes, so id 1 doesn't match inside
        // "12". The count only changes when the string disagrees with the new state. Example: id
        // 7, flag 0 → 1, string "" → "\"7\"" and fans +1; a repeat with "\"7\"" already present
        // changes nothing.
        if(user.is_followed == 1 && !BaseApplication.focusString.contains("\""+user.id+"\"")  ){
            user.followee_cnt++;
            ALog.d(user.followee_cnt);
            BaseApplication.setFocusString(BaseApplication.focusString + "\"" + user.id + "\"");
        }else if(user.is_followed ==0 && BaseApplication.focusString.contains("\""+user.id+"\"")){
            user.followee_cnt--;
            ALog.d(user.followee_cnt);
            BaseApplication.setFocusString(BaseApplication.focusString.replace("\"" + user.id + "\"",""));
        }
        tvFans.setText("粉丝："+user.followee_cnt);
        // Only the live screen is told about the change, and only when this card belongs to the
        // room's anchor.
        if(context!=null && bAnchor && context instanceof BaseLivingActivity) {
            livingListener.bfollowedUser(user);
        }
    }

    /**
     * Public entry for reusing the dialog: it shows the given data at once, then fetches a fresh
     * copy.
     */
    public void refreshData(UserInfo user){
        initData(user);
        refresh();
    }
}

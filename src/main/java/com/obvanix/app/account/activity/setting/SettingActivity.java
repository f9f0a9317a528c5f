/*
 * Drives the settings screen: reads app-wide flags and login info from BaseApplication to draw
 * three on/off icons, a version label and a login or logout button, and routes every row tap
 * through one onClick switch. Each toggle writes its new flag back to BaseApplication first and
 * then redraws its icon from the stored value. The floating-window toggle may leave for the system
 * overlay-permission screen and finish in onActivityResult. Logging out clears the stored session
 * before opening the pre-login screen.
 */
package com.obvanix.app.account.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.downmanage.DownFloderActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设置页
 */

public class SettingActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to recognise the return from the
     * overlay-permission screen.
     */
    private final static int OVERLAY_PERMISSION_REQ_CODE = 2457;
    @Bind(R.id.btn_account_safe)
    Button btnAccountSafe;
    @Bind(R.id.btn_blackuser)
    Button btnBlackuser;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @Bind(R.id.btn_help)
    Button btnHelp;
    @Bind(R.id.btn_aboutus)
    Button btnAboutus;

    @Bind(R.id.btn_logout)
    Button btnLogout;

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Bind(R.id.iv_tuisong)
    ImageView ivTuisong;

    @Bind(R.id.rl_tuisong)
    RelativeLayout rlTuisong;

    @Bind(R.id.iv_bianma)
    ImageView ivBianma;

    @Bind(R.id.rl_bianma)
    RelativeLayout rlBianma;

    @Bind(R.id.iv_floating)
    ImageView ivFloating;

    @Bind(R.id.rl_floating)
    RelativeLayout rlFloating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, since binding looks up ids in the layout just set; all
        // fields below are null until then.
        ButterKnife.bind(this);
        setTitle("设置");
        tvVersion.setText("版本: V" + BaseUtil.getVersionName());
        ivTuisong.setImageResource(BaseApplication.bNotify ? R.drawable.button_open : R.drawable.button_close);
        ivBianma.setImageResource(BaseApplication.bHardWare ? R.drawable.button_open : R.drawable.button_close);
        ivFloating.setImageResource(BaseApplication.getBFloating() ? R.drawable.button_open : R.drawable.button_close);
        // The rl_bianma row and its divider are shown only when become_anchor equals 1; for any
        // other value both are GONE, so that toggle cannot be reached.
        rlBianma.setVisibility(BaseApplication.getLoginInfo().become_anchor == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.line_bianma).setVisibility(BaseApplication.getLoginInfo().become_anchor == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The button label is refreshed on every resume, not just in onCreate, because a login started
     * from this screen comes back here with user_id changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLogoutState();
    }

    private void initLogoutState() {
        // A null user_id is treated as logged out throughout this class.
        if (BaseApplication.getLoginInfo().user_id == null) {
            btnLogout.setText("登录");
        } else {
            btnLogout.setText("退出登录");
        }
    }

    /**
     * One handler serves all ten ids; rows that need an account send a user with no user_id to
     * LoginActivity instead of their own screen.
     */
    @OnClick({R.id.btn_account_safe, R.id.btn_blackuser, R.id.rl_clear_cache, R.id.btn_help, R.id.btn_aboutus, R.id.btn_logout, R.id.rl_download_manange, R.id.rl_tuisong, R.id.rl_bianma, R.id.rl_floating})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account_safe:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_ACCOUNT");
                    startActivity(new Intent(SettingActivity.this, AccountSecureActivity.class));
                }
                break;
            case R.id.btn_blackuser:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_BLACK");
                    startActivity(new Intent(SettingActivity.this, BlackListActivity.class));
                }
                break;
            case R.id.rl_bianma:
                // Flips BaseApplication.bHardWare through setBianMa and then reads the field back,
                // so the toast and icon show whatever the setter stored.
                BaseApplication.setBianMa(!BaseApplication.bHardWare);
                ToastBetter.show(BaseApplication.bHardWare ? "已开启硬编码" : "已关闭硬编码", Toast.LENGTH_SHORT);
                ivBianma.setImageResource(BaseApplication.bHardWare ? R.drawable.button_open : R.drawable.button_close);
                break;
            case R.id.rl_floating:
                // Turning floating on needs overlay permission; turning it off needs no check.
                if (!BaseApplication.getBFloating()){
                    // From API 23 (M) the permission is a runtime setting: without it the system
                    // settings page for this package opens, the flag stays off, and
                    // onActivityResult finishes the switch.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)){
                        ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_LONG);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    }else if(BaseUtil.getAppOps(this)){
                        BaseApplication.setBFloating(!BaseApplication.getBFloating());
                        ToastBetter.show(BaseApplication.getBFloating() ? "已开启悬浮窗" : "已关闭悬浮窗", Toast.LENGTH_SHORT);
                        ivFloating.setImageResource(BaseApplication.getBFloating() ? R.drawable.button_open : R.drawable.button_close);
                    }else{
                        ToastBetter.show("请先打开悬浮窗权限", Toast.LENGTH_SHORT);
                    }
                }else{
                    BaseApplication.setBFloating(!BaseApplication.getBFloating());
                    ToastBetter.show(BaseApplication.getBFloating() ? "已开启悬浮窗" : "已关闭悬浮窗", Toast.LENGTH_SHORT);
                    ivFloating.setImageResource(BaseApplication.getBFloating() ? R.drawable.button_open : R.drawable.button_close);
                }

                // Runs after every branch above, so whenever the flag ends up off, including the
                // path that only launched the permission screen, KsyUtils.releaseTopFloating is
                // called.
                if(!BaseApplication.getBFloating()){
                    KsyUtils.releaseTopFloating();
                }
                break;
            case R.id.rl_tuisong:
                // The flag is written before the JPush call so the branch below and the icon both
                // read the new value, for example false to true resumes push and sends the open
                // event.
                BaseApplication.setbNotify(!BaseApplication.bNotify);
                ToastBetter.show(BaseApplication.bNotify ? "已开启提醒" : "已关闭提醒", Toast.LENGTH_SHORT);
                if (BaseApplication.bNotify)
                {
                    JPushInterface.resumePush(getApplicationContext());
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_OPEN_TUISONG");
                }
                else
                {
                    JPushInterface.stopPush(getApplicationContext());
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_CLOSE_TUISONG");
                }
                ivTuisong.setImageResource(BaseApplication.bNotify ? R.drawable.button_open : R.drawable.button_close);
                break;
            case R.id.rl_download_manange:
                MobclickAgent.onEvent(SettingActivity.this, "SETTING_DOWNLOAD");
                startActivity(new Intent(SettingActivity.this, DownFloderActivity.class));
                break;
            case R.id.rl_clear_cache:
                MobclickAgent.onEvent(SettingActivity.this, "SETTING_CLEAR_SOFT");
                ToastBetter.show("清除缓存", Toast.LENGTH_SHORT);
                break;
            case R.id.btn_help: {
                if (BaseApplication.getLoginInfo().user_id == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    MobclickAgent.onEvent(SettingActivity.this, "SETTING_HELP");
                    // The customer-service account is fetched asynchronously with no parameters;
                    // only onSuccess is handled, so on failure nothing opens.
                    BetterHttpService.getInstance().post(R.string.url_kefu,null, new BetterListener<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo data) {
                            // The sender is built from the current login info at the time the
                            // reply arrives, and the fetched UserInfo is passed unchanged as the
                            // receiver; both go as Serializable extras under "sender" and
                            // "receiver".
                            UserInfo sender = new UserInfo();
                            sender.id = BaseApplication.getUserId_2();
                            sender.avatar_url = BaseApplication.getLoginInfo().avatar_url;
                            sender.nickname = BaseApplication.getLoginInfo().nickname;
                            sender.level = BaseApplication.getLoginInfo().level;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("sender", sender);
                            bundle.putSerializable("receiver", data);
                            Intent intent = new Intent(mActivity, PrivateMessageInfoActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });


                }
            }
            break;
            case R.id.btn_aboutus:
                MobclickAgent.onEvent(SettingActivity.this, "SETTING_ABOUNT_US");
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.btn_logout:
                if (BaseApplication.getLoginInfo().user_id == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(SettingActivity.this, "LOGOUT");
                    // Teardown runs in order: close the socket, then clear the address, login
                    // status, login info and focus string, then finish the open activities, so
                    // nothing left running still sees the old session.
                    WebSocketManager.getInstance().disconnect();
                    BaseApplication.addressBean = null;
                    BaseApplication.setLoginStatus(false);
                    BaseApplication.setLoginInfo("");
                    BaseApplication.setFocusString("");
                    BaseApplication.getInstance().finishActivitys();
                    // The image directory is deleted on a plain background thread so the tap
                    // returns at once; nothing waits for it or reports when it ends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteDir(FileUtils.getImagePath());
                        }
                    }).start();

                    // JPush is given the fixed alias held in TAG with an empty tag set, replacing
                    // the logged-in user's alias and tags; the callback is empty, so the result is
                    // ignored.
                    final String TAG = "youke";
                    Set<String> tagSet = new LinkedHashSet<String>();
                    JPushInterface.setAliasAndTags(getApplicationContext(), TAG, tagSet, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });

                    // The pre-login screen is started last, after the session is cleared, so it
                    // opens in the logged-out state.
                    Intent intent = new Intent(this, LoginPreActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles only the overlay-permission return; results for any other request code are ignored
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    // The flag is set to true only if the permission was granted on the settings
                    // page; if the user came back without granting it, the flag and icon stay off.
                    BaseApplication.setBFloating(true);
                    ToastBetter.show(BaseApplication.getBFloating() ? "已开启悬浮窗" : "已关闭悬浮窗", Toast.LENGTH_SHORT);
                    ivFloating.setImageResource(BaseApplication.getBFloating() ? R.drawable.button_open : R.drawable.button_close);
                }
            }
        }
    }
}

/*
 * Runs the login screen: account and password login, WeChat and QQ login, and links to
 * registration and password recovery. Password login and both third-party routes end in a POST
 * through BetterHttpService whose success handler, loginSucess, stores the login info, remembers
 * the username, notifies the WebSocket server and EventBus, and finishes with RESULT_OK. A WeChat
 * login comes back as an EventWxLogin on EventBus, or as a broadcast whose message is toasted. A
 * QQ login comes back through onActivityResult, which passes it to the Tencent SDK and then to
 * BaseUiListener. The receiver and EventBus registrations made in onCreate are undone in
 * onDestroy.
 */
package com.obvanix.app.account.activity.logreg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.SendSocketBean.UserLogined;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.event.EventWxLogin;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each bound field is null until ButterKnife.bind runs in onCreate and is filled by
     * LoginActivity$$ViewBinder.
     */
    @Bind(R.id.iv_chat)
    ImageView mIvChat;
    @Bind(R.id.iv_qq)
    ImageView mIvQQ;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.tv_forgetpwd)
    TextView mTvForgetPwd;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.iv_delete_account)
    ImageView mIvDeleteAccount;
    @Bind(R.id.iv_delete_pwd)
    ImageView mIvDeletePwd;

    /**
     * The one progress dialog, reused for every login route and also handed to BetterHttpService
     * with each request.
     */
    private BetterDialog betterDialog;
    private IWXAPI api;
    /**
     * Created in initListener and shared by Tencent.login and the result forwarding in
     * onActivityResult, so QQ replies reach BaseUiListener.
     */
    private IUiListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before initData, because initListener attaches listeners to the bound views and
        // would fail on null fields.
        ButterKnife.bind(this);
        setTitle("登录");

        initData();

        // Registration here is paired with unregisterReceiver and EventBus unregister in
        // onDestroy. Without that pairing, each finished instance would stay registered.
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("com.obvanix.app.account.kuaiji.chapter.stop");
        registerReceiver(wxReceiver, intentFilter);
        EventBus.getDefault().register(this);
    }

    // 微信回调页告知的结果（已取消、被拒绝...）
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg;
            try {
                // The result extra is read as a string resource id. With no extra, errcode_unknown
                // is used; an id that does not resolve throws NotFoundException and also falls
                // back to errcode_unknown.
                msg = getString(intent.getIntExtra("result", R.string.errcode_unknown));
            } catch (Resources.NotFoundException e) {
                msg = getString(R.string.errcode_unknown);
            }
            ToastBetter.show(msg, Toast.LENGTH_SHORT);
        }
    };

    private void initData() {
        // The api object is kept for the WeChat branch of onClick, which sends the authorization
        // request through it.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        betterDialog = new BetterDialog(this);
        // Listeners are attached before the saved account is filled in, so the account watcher
        // reacts to that setText. A stored name shows the clear icon; the empty default keeps it
        // hidden.
        initListener();
        mEtAccount.setText(getSharedPreferences("account", MODE_PRIVATE).getString("account",""));
    }

    private void initListener(){
        listener = new BaseUiListener();
        mIvChat.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mIvDeleteAccount.setOnClickListener(this);
        mIvDeletePwd.setOnClickListener(this);
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" shows the clear icon, and deleting back to "" hides it
                // again. The password watcher below does the same for its own icon.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDeleteAccount.setVisibility(View.GONE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDeletePwd.setVisibility(View.GONE);
                } else {
                    mIvDeletePwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    login();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs after login or the focus change.
                return false;
            }
        });
        mEtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    mEtPwd.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat:
                // 微信登录
                if (!BaseUtil.isWeixinAvilible(this)) {
                    ToastBetter.show("未安装微信客户端", Toast.LENGTH_SHORT);
                    return;
                }
                betterDialog.setTextTip("请稍后");
                betterDialog.show();
                // The dialog shown above stays up while WeChat is in front; onStop dismisses it
                // once this activity is hidden.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fresh random state is built for each request, for example "better" + UUID +
                // "future". It is kept in the shared BaseApplication.wxReqState as well as sent in
                // req.state, so the value is available outside this activity when the reply
                // arrives.
                BaseApplication.wxReqState = "better"+ UUID.randomUUID().toString()+"future";
                req.state = BaseApplication.wxReqState;
                api.sendReq(req);
                break;

            case R.id.iv_qq:
                // qq登录
                if (!BaseUtil.isQQClientAvailable(this)) {
                    ToastBetter.show("未安装QQ客户端", Toast.LENGTH_SHORT);
                    return;
                }
                betterDialog.setTextTip("请稍后");
                betterDialog.show();
                // A new Tencent instance is made on each tap. With no valid session, the SDK login
                // reports to listener. With a valid session, its openId goes straight to the
                // server login.
                Tencent mTencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
                if (!mTencent.isSessionValid())
                {
                    mTencent.login( LoginActivity.this, "all", listener);
                }
                else
                {
                    loginThird(mTencent.getOpenId(), "qq");
                }
                break;
            case R.id.iv_delete_account:
                mEtAccount.setText("");
                break;
            case R.id.iv_delete_pwd:
                mEtPwd.setText("");
                break;
            case R.id.tv_forgetpwd:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                // Request code 546 is checked in onActivityResult: a registration that ends with
                // RESULT_OK also closes this screen.
                startActivityForResult(new Intent(this,RegisterActivity.class), 546);
                break;
            default:
                break;
        }
    }

    private void login(){
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPwd.getText().toString().trim();
        // checkLogin returns null when the input is acceptable; any other value is the message
        // shown, and the request is not sent.
        String errorTip = LogRegModel.checkLogin(account,password);
        if(errorTip!=null){
            ToastBetter.show(errorTip,Toast.LENGTH_SHORT);
            return ;
        }
        betterDialog.setTextTip("正在登录");
        HashMap<String,String> maps = new HashMap<String, String>();
        maps.put("username",account);
        maps.put("password",password);
        // The pending request is kept in mActivityCall, and the dialog with its new text is handed
        // to the service. Only the success case is handled here, and it goes to loginSucess.
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_loginin, maps, new BetterListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                loginSucess(data);
            }
        },betterDialog);
    }

    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from being left open when WeChat, QQ or another screen
        // covers this one.
        if (betterDialog != null && betterDialog.isShowing()) {
            betterDialog.dismiss();
        }
    }

    /**
     * 第三方登录
     */
    public void loginThird(String unionid, String infoType) {
        // Both QQ paths come through here. The value is sent as the unionid parameter.
        startWxLogin(unionid,infoType);
    }

    private void startWxLogin(String unionid,String infoType){
        // infoType is "qq" from the QQ paths or "weixin" from the EventBus path, and it is sent as
        // info_type beside the id.
        betterDialog.setTextTip("正在登录");
        HashMap<String, String> maps = new HashMap<>();
        maps.put("unionid", unionid);
        maps.put("info_type", infoType);
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_third_login, maps,
                new BetterListener<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo data) {
                        loginSucess(data);
                    }
                }, betterDialog);
    }

    /**
     * 登录成功处理内容
     */
    private void loginSucess(LoginInfo data){
        // The result is stored as its Gson JSON, and the fields below are read back through
        // getLoginInfo.
        BaseApplication.setLoginInfo(
                BaseApplication.gson.toJson(data));
        // The username is saved only when non-empty. initData reads this same "account" preference
        // to prefill the account field next time.
        if(BaseApplication.getLoginInfo().username!=null&&!BaseApplication.getLoginInfo().username.isEmpty()) {
            getSharedPreferences("account", MODE_PRIVATE).edit().
                    putString("account", BaseApplication.getLoginInfo().username).commit();
        }
        // The server is told about the login only if the socket is already connected. The user id
        // string is turned into a number by strToInt before sending.
        if(WebSocketManager.getInstance().getConnection().isConnected()){
            UserLogined userLogined=new UserLogined();
            userLogined.token= BaseApplication.getToken();
            userLogined.user_id=BaseUtil.strToInt(BaseApplication.getUserId_2());
            WebSocketManager.getInstance().sendObjectMessage(userLogined);
        }
        // isMain is set by LoginPreActivity before it opens this screen. It is cleared here so
        // that only the first successful login from that path opens MainActivity.
        if(BaseApplication.isMain){
            BaseApplication.isMain=false;
            startActivity(new Intent(this, MainActivity.class));
        }
        // RESULT_OK is what lets a caller waiting on request 273, such as LoginPreActivity, finish
        // itself. ChapterEvent tells subscribers that the login state changed.
        setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new ChapterEvent());
        finish();
    }

    /**
     * QQ登录回调
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object result) {
            // Only a JSONObject with an "openid" key continues to the server login; any other
            // result, or a missing key, shows the verification error toast.
            if (result instanceof JSONObject) {
                try {
                    String openid = ((JSONObject) result).getString("openid");
                    loginThird(openid, "qq");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastBetter.show("验证出错",Toast.LENGTH_SHORT);
                }
            }else{
                ToastBetter.show("验证出错",Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(final UiError e) {
            // The toast shows the SDK's error code, message and detail together.
            ToastBetter.show("onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail,Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A registration that returns RESULT_OK ends this screen with the same result. A 546 with
        // any other result is ignored. Every other request code is passed to the Tencent SDK,
        // which is how the QQ login result reaches listener.
        if(requestCode == 546 && resultCode==RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }else if(requestCode != 546){
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventWxLogin eventWxLogin) {
        // Receives the WeChat unionid posted on EventBus, which this activity joins in onCreate,
        // and continues through the shared third-party login with type "weixin".
        startWxLogin(eventWxLogin.unionid,"weixin");
    }



}

/*
 * Drives a phone-number sign-up screen where the user enters an account, a verification code and a
 * password, asks the server for the code, and then submits all three. Button taps and keyboard
 * actions pass through onClick and the editor listeners into either the code request or
 * register(). Both paths check input through LogRegModel and then post through BetterHttpService
 * while betterDialog is shown. Requesting a code starts a 60-second countdown, held in timer and
 * currentIndex, that keeps the request link disabled until it runs out or the request fails. A
 * successful registration stores the returned login info, announces the login over the WebSocket
 * and closes the screen with RESULT_OK.
 */
package com.obvanix.app.account.activity.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CodeMessage;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.SendSocketBean.UserLogined;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.et_vercode)
    EditText mEtVercode;
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Bind(R.id.tv_getvercode)
    TextView mTvGetVercode;

    /**
     * Drives the code-request countdown; a new one is created by task() and it is cancelled on
     * request failure, on reaching zero and in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown; it is changed only inside the Runnable posted to the UI
     * thread.
     */
    private int currentIndex;
    /**
     * Progress dialog shared by the code request and by registration; it is created in onCreate,
     * before either request can start.
     */
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        betterDialog = new BetterDialog(this);
        ButterKnife.bind(this);
        setTitle("注册");
        initData();
    }

    private void initData() {
        initListener();
        // The prompt is rendered as HTML so the agreement title appears in red; tapping this view
        // opens the agreement page in onClick.
        mTvTag.setText(Html.fromHtml("点击注册，即表示您同意<font color='#ff4444'>《美好明天协议》</font>"));
    }

    private void initListener() {
        mBtnRegister.setOnClickListener(this);
        mTvTag.setOnClickListener(this);
        mTvGetVercode.setOnClickListener(this);
        // The keyboard's next action moves focus from account to code to password, matching the
        // order the values are needed. Returning false keeps the default handling as well.
        mEtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtVercode.requestFocus();
                }
                return false;
            }
        });
        mEtVercode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEtPwd.requestFocus();
                }
                return false;
            }
        });
        // The go action on the password field submits through the same register() path as the
        // button.
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_GO) {
                    register();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tag:
                // The agreement page is opened in WebViewActivity, with a title and a "xieyi" tag
                // passed as extras.
                Bundle bundle = new Bundle();
                bundle.putString("title", "美好明天协议");
                bundle.putString("tag", "xieyi");
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_getvercode:
                String account = mEtAccount.getText().toString().trim();
                // checkMobile returns null for an acceptable number; otherwise it returns the
                // message to show, and no request is made.
                String checkError = LogRegModel.checkMobile(account);
                if (checkError != null) {
                    ToastBetter.show(checkError, Toast.LENGTH_SHORT);
                } else {
                    // The countdown starts before the request is sent, so the link is disabled at
                    // once. onError and onFail restore the link and stop the timer, while
                    // onSuccess only shows the server message and leaves the countdown running.
                    task();
                    betterDialog.setTextTip("正在获取验证码");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", account);
                    // The call is kept in mActivityCall, replacing any earlier reference held
                    // there.
                    mActivityCall = BetterHttpService.getInstance().post(R.string.url_register_vercode, map, new BetterListener<CodeMessage>() {
                        @Override
                        public void onSuccess(CodeMessage data) {
                            ToastBetter.show(data.message, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError() {
                            mTvGetVercode.setText("获取验证码");
                            mTvGetVercode.setTextColor(getResources().getColor(R.color.head_bg));
                            mTvGetVercode.setClickable(true);
                            if (timer != null)
                                timer.cancel();
                        }

                        @Override
                        public void onFail() {
                            mTvGetVercode.setText("获取验证码");
                            mTvGetVercode.setTextColor(getResources().getColor(R.color.head_bg));
                            mTvGetVercode.setClickable(true);
                            if (timer != null)
                                timer.cancel();
                        }
                    }, betterDialog);
                }
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Starts a 60-second countdown: the label shows 60 at once, and then a task ticks every second
     * after a one-second delay. For example, the first tick shows 59, and the sixtieth tick
     * reaches 0, resets the label, makes the link clickable and cancels the timer.
     */
    public void task() {
        currentIndex = 60;
        mTvGetVercode.setText("倒计时(60秒)");
        mTvGetVercode.setTextColor(getResources().getColor(R.color.enable_color));
        mTvGetVercode.setClickable(false);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own thread, so the counter change and all view
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        currentIndex--;
                        // At zero the link becomes clickable again with retry text; every other
                        // tick rewrites the remaining seconds and keeps it disabled.
                        if (currentIndex == 0) {
                            mTvGetVercode.setText("重新获取验证码");
                            mTvGetVercode.setTextColor(getResources().getColor(R.color.head_bg));
                            mTvGetVercode.setClickable(true);
                            timer.cancel();
                        } else {
                            mTvGetVercode.setText("倒计时(" + currentIndex + "秒)");
                            mTvGetVercode.setTextColor(getResources().getColor(R.color.enable_color));
                            mTvGetVercode.setClickable(false);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    private void register() {
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPwd.getText().toString().trim();
        final String vercode = mEtVercode.getText().toString().trim();
        // checkRegister returns null when the account, password and code all pass; otherwise the
        // message is toasted and nothing is posted.
        String result = LogRegModel.checkRegister(account, password, vercode);
        if (result != null) {
            ToastBetter.show(result, Toast.LENGTH_SHORT);
        } else {
            betterDialog.setTextTip("正在注册");
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", account);
            map.put("password", password);
            map.put("ver_code", vercode);
            map.put("mobile", account);
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_register, map, new BetterListener<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo data) {
                    ToastBetter.show("恭喜您，注册成功", Toast.LENGTH_SHORT);
                    // The token and user id for the WebSocket message are read from
                    // BaseApplication only after setLoginInfo has stored this response.
                    BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data));
                    UserLogined userLogined = new UserLogined();
                    userLogined.token = BaseApplication.getToken();
                    // The stored user id is a string, and strToInt converts it for the int field
                    // of UserLogined.
                    userLogined.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
                    WebSocketManager.getInstance().sendObjectMessage(userLogined);
                    // When isMain is set, MainActivity is started and the flag is cleared first,
                    // so a later success does not start it again. The caller always receives
                    // RESULT_OK.
                    if (BaseApplication.isMain) {
                        BaseApplication.isMain = false;
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }, betterDialog);
        }
    }

    /**
     * Cancels any running countdown so its task stops posting label updates for a destroyed
     * activity.
     */
    protected void onDestroy() {
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}

/*
 * Binds a mobile number to the logged-in account in two steps: first a verification code is
 * requested for the typed number, then the number, username and code are submitted. Requesting a
 * code starts a 60-second countdown that locks the request label, and a failed request stops the
 * countdown early. A successful bind writes is_bind_mobile and the number into the stored login
 * info, returns RESULT_OK and finishes, and AccountSecureActivity uses that result to refresh. The
 * timer field is shared by task, the request callbacks and onDestroy.
 */
package com.obvanix.app.account.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ModifyPhoneActivity.class.getSimpleName();
    @Bind(R.id.tv_getvercode)
    TextView mTvGetVercode;
    /**
     * Progress dialog shared by both requests; its tip text is set just before each post.
     */
    private BetterDialog betterDialog;
    /**
     * Seconds left on the countdown. It is set in task and then changed only inside the block
     * posted with runOnUiThread, so all changes happen on the UI thread.
     */
    private int currentIndex;
    /**
     * Holds the most recent countdown timer. It stays null until the first code request, which is
     * why every cancel checks for null.
     */
    private Timer timer;
    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_vercode)
    EditText mEtVercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);

        betterDialog = new BetterDialog(ModifyPhoneActivity.this);
        ButterKnife.bind(this);
        setTitle("手机绑定");
        initData();
    }

    private void initData() {
        initListener();
    }

    private void initListener() {
        mBtnRegister.setOnClickListener(this);
        mTvGetVercode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getvercode:
                String account = mEtAccount.getText().toString().trim();
                // checkMobile returns an error message, or null when the number is acceptable.
                String check = LogRegModel.checkMobile(account);
                if (check != null) {
                    ToastBetter.show(check, Toast.LENGTH_SHORT);
                    return;
                } else {
                    // The countdown starts before the request is sent, so the label is already
                    // locked while the request is pending. onError and onFail undo that.
                    task();
                    betterDialog.setTextTip("正在获取验证码");
                    HashMap<String, String> postMap = new HashMap<>();
                    postMap.put("mobile", account);

                    mActivityCall = BetterHttpService.getInstance().post(R.string.url_getvcode_bind_mobile, postMap, null,
                            new BetterListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    ToastBetter.show("验证码发送成功", Toast.LENGTH_SHORT);

                                }

                                @Override
                                public void onError() {
                                    // Restores the label's initial text, color and clickability
                                    // and stops the countdown so the user can request a code again
                                    // at once.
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


    public void task() {
        // Example: the first tick, one second in, lowers 60 to 59 and shows 59. The sixtieth tick,
        // about a minute in, reaches 0, restores the label and cancels the timer.
        currentIndex = 60;
        mTvGetVercode.setText("倒计时(60秒)");
        mTvGetVercode.setTextColor(getResources().getColor(R.color.enable_color));
        mTvGetVercode.setClickable(false);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the counter update and the view
                // changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = currentIndex - 1;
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
        // First tick after one second, then one tick every second.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it posts no more label updates after the activity is destroyed.
        if (timer != null)
            timer.cancel();
    }

    private void register() {
        final String account = mEtAccount.getText().toString().trim();
        String vercode = mEtVercode.getText().toString().trim();
        // checkVercode follows the same convention: an error message, or null when the code is
        // acceptable.
        String error = LogRegModel.checkVercode(vercode);
        if (error != null) {
            ToastBetter.show(error, Toast.LENGTH_SHORT);
            return;
        } else {
            betterDialog.setTextTip("正在验证");
            HashMap<String, String> postMap = new HashMap<>();
            postMap.put("mobile", account);
            // The username comes from the stored login info and identifies which account receives
            // the number.
            postMap.put("username", BaseApplication.getLoginInfo().username);

            postMap.put("ver_code", vercode);
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_vcode_bind_mobile, postMap, null, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {

                    // Updates the cached login object and stores it back through setLoginInfo as
                    // JSON. AccountSecureActivity's setInfoType then reads this number.
                    LoginInfo loginInfo = BaseApplication.getLoginInfo();
                    loginInfo.is_bind_mobile = 1;
                    loginInfo.mobile = account;
                    BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                    ToastBetter.show("绑定成功", Toast.LENGTH_SHORT);
                    // RESULT_OK is the result AccountSecureActivity checks before it marks the
                    // account as bound.
                    setResult(RESULT_OK);
                    finish();

                }
            }, betterDialog);
        }
    }


}

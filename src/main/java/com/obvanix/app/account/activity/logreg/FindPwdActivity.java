/*
 * Password reset screen using an SMS verification code. Tapping the code link checks the mobile
 * number, starts a 60-second countdown that disables the link, and posts the number to request a
 * code. A failed request restores the link at once. Submitting, by button or by the keyboard Go
 * action, validates mobile, password and code together and posts them, closing the screen on
 * success. The timer shared by task, resetVercode and onDestroy is cancelled when the screen is
 * destroyed.
 */
package com.obvanix.app.account.activity.logreg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.bean.CodeMessage;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码：短信验证码重置密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    Button mBtnSubmit;
    EditText mEtAccount;
    EditText mEtPwd;
    EditText mEtVercode;
    TextView mTvGetVercode;

    /**
     * Holds the latest countdown timer so resetVercode and onDestroy can cancel it.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown, changed only on the UI thread.
     */
    private int currentIndex;
    /**
     * One dialog serves both requests and is passed to each HTTP call to show progress text.
     */
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        betterDialog = new BetterDialog(this);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtAccount = (EditText) findViewById(R.id.et_account);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtVercode = (EditText) findViewById(R.id.et_vercode);
        mTvGetVercode = (TextView) findViewById(R.id.tv_getvercode);
        setTitle("找回密码");
        initListener();
    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(this);
        mTvGetVercode.setOnClickListener(this);
        mEtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    resetPwd();
                }
                // Returning false lets the editor keep its default handling of the action.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getvercode:
                String account = mEtAccount.getText().toString().trim();
                // null means the number passed the check; anything else is the message to show.
                String checkError = LogRegModel.checkMobile(account);
                if (checkError != null) {
                    ToastBetter.show(checkError, Toast.LENGTH_SHORT);
                } else {
                    // The countdown starts before the request, so the link can't be tapped again
                    // while the request is in flight.
                    task();
                    betterDialog.setTextTip("正在获取验证码");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("mobile", account);
                    mActivityCall = BetterHttpService.getInstance().post(R.string.url_resetpwd_vcode, map, new BetterListener<CodeMessage>() {
                        @Override
                        public void onSuccess(CodeMessage data) {
                            ToastBetter.show(data.message, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError() {
                            // On error or failure, the countdown stops and the link becomes
                            // clickable again so the user can retry.
                            resetVercode();
                        }

                        @Override
                        public void onFail() {
                            resetVercode();
                        }
                    }, betterDialog);
                }
                break;
            case R.id.btn_submit:
                resetPwd();
                break;
        }
    }

    private void resetVercode() {
        mTvGetVercode.setText("获取验证码");
        mTvGetVercode.setTextColor(getResources().getColor(R.color.head_bg));
        mTvGetVercode.setClickable(true);
        if (timer != null)
            timer.cancel();
    }

    public void task() {
        // Starts at 60 and drops by one each second, first one second after scheduling, so the
        // label reads 59, 58 and so on; at 0 the link is re-enabled and the timer cancelled.
        currentIndex = 60;
        mTvGetVercode.setText("倒计时(60秒)");
        mTvGetVercode.setTextColor(getResources().getColor(R.color.enable_color));
        mTvGetVercode.setClickable(false);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on a background thread, so view updates and the counter change
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        currentIndex--;
                        if (currentIndex == 0) {
                            mTvGetVercode.setText("重新获取验证码");
                            mTvGetVercode.setTextColor(getResources().getColor(R.color.head_bg));
                            mTvGetVercode.setClickable(true);
                            timer.cancel();
                        } else {
                            mTvGetVercode.setText("倒计时(" + currentIndex + "秒)");
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    private void resetPwd() {
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPwd.getText().toString().trim();
        String vercode = mEtVercode.getText().toString().trim();
        // Returns null when all three inputs pass; otherwise it returns the error message shown in
        // a toast.
        String result = LogRegModel.checkRegister(account, password, vercode);
        if (result != null) {
            ToastBetter.show(result, Toast.LENGTH_SHORT);
        } else {
            betterDialog.setTextTip("正在提交");
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", account);
            map.put("password", password);
            map.put("ver_code", vercode);
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_restpwd, map, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastBetter.show("密码重置成功，请重新登录", Toast.LENGTH_SHORT);
                    finish();
                }
            }, betterDialog);
        }
    }

    protected void onDestroy() {
        // Stops the countdown so no more UI updates are posted after the screen is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}

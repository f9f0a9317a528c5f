/*
 * Lets the user choose male (1) or female (2). The gender in the stored login info decides which
 * option is highlighted, and choosing that same one just closes the screen. Choosing the other
 * posts the new value. On success the cached login info is updated, saved back as JSON and posted
 * on the EventBus to subscribers, and the screen closes.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改性别（1 男，2 女）
 */
public class ChangeSexActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        setTitle("修改性别");
        TextView tvMale = (TextView) findViewById(R.id.tv_male);
        TextView tvFemale = (TextView) findViewById(R.id.tv_female);
        (BaseApplication.getLoginInfo().gender == 2 ? tvFemale : tvMale).setTextColor(getResources().getColor(R.color.head_bg));
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the female option counts as male.
        final int gender = v.getId() == R.id.tv_female ? 2 : 1;
        if (gender == BaseApplication.getLoginInfo().gender) {
            finish();
            return;
        }
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在修改");
        HashMap<String, String> map = new HashMap<>();
        map.put("gender", String.valueOf(gender));
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_edituserinfo, map, new BetterListener<String>() {
            @Override
            public void onSuccess(String data) {
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                loginInfo.gender = gender;
                // Saves the changed object back as JSON so the stored copy matches; the same
                // object is then broadcast.
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                EventBus.getDefault().post(loginInfo);
                finish();
            }
        }, betterDialog);
    }
}

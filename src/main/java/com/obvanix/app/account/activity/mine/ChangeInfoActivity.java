/*
 * Edits one profile text value, chosen by the "type" extra as nickname, signature or profession,
 * and posts the change to the server. onCreate maps the type to tag, a display name and a maximum
 * length, then fills the field from the "data" extra. initData wires up the submit button, the
 * length limit, the Enter-key submit and the clear icon. submit closes without a request when the
 * text equals the stored value. On success it writes the new value into the shared LoginInfo,
 * saves it and posts it on EventBus before finishing.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChangeInfoActivity extends BaseActivity {

    @Bind(R.id.editNewInfo)
    EditText mEtInfo;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.tag_info)
    TextView tagInfo;


    /**
     * Display name used in the title, hint, length label and empty-input message.
     */
    private String titlename;
    /**
     * Maximum length in characters, enforced by the LengthFilter in initData.
     */
    private int number;
    /**
     * Selects both the URL and the LoginInfo field in submit: 0 is nickname, 1 is signature and 2
     * is profession.
     */
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        ButterKnife.bind(this);

        // Any other type, including a missing extra, falls into the profession case with tag 2 and
        // a limit of 16.
        if (TextUtils.equals(getIntent().getStringExtra("type"), "nickname")) {
            tag = 0;
            titlename = "昵称";
            number = 16;
        } else if (TextUtils.equals(getIntent().getStringExtra("type"), "qianming")) {
            tag = 1;
            titlename = "签名";
            number = 32;
        } else {
            tag = 2;
            titlename = "职业";
            number = 16;
        }

        String data = getIntent().getStringExtra("data");

        setTitle("修改" + titlename);
        mEtInfo.setText(data);
        // Places the cursor after the prefilled text; this needs the "data" extra to be present.
        mEtInfo.setSelection(data.length());
        tagInfo.setText(titlename + "最多" + number + "个字");
        mEtInfo.setHint("请设置" + titlename);
        initData();
    }

    private void initData() {

        showHideRight(true, "提交", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                submit();
            }
        });

        // Because the limit is an input filter, typed or pasted text beyond number characters is
        // cut off; for a signature that is 32.
        mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        mEtInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSubmit = false;
                // Submits on editor action id 6 or an Enter key event; returning true consumes the
                // event so nothing else handles it.
                if ((actionId == 6) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    isSubmit = true;
                }
                return isSubmit;
            }
        });
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds text.
                mIvDelete.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInfo.setText("");
            }
        });
    }

    private void submit() {
        final String info = mEtInfo.getText().toString().trim();
        // The check uses trimmed text, so a value of only spaces counts as empty and shows the
        // error toast.
        if (info.isEmpty()) {
            ToastBetter.show(titlename + "不能为空", Toast.LENGTH_SHORT);
        } else {
            HashMap<String, String> map = new HashMap<>();
            int url = 0;
            // For each tag, an unchanged value finishes with no request. Nickname uses its own
            // URL, while signature and profession share url_edituserinfo under different keys.
            if (tag == 0) {
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().nickname)) {
                    finish();
                    return;
                } else {
                    url = R.string.url_editnickname;
                    map.put("nickname", info);
                }
            } else if (tag == 1) {
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().personal_sign)) {
                    finish();
                    return;
                } else {
                    url = R.string.url_edituserinfo;
                    map.put("personal_sign", info);
                }
            } else if (tag == 2) {
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().profession)) {
                    finish();
                    return;
                } else {
                    url = R.string.url_edituserinfo;
                    map.put("profession", info);
                }
            }
            // A new dialog is made for each submission and passed to the post to show progress.
            BetterDialog betterDialog = new BetterDialog(this);
            betterDialog.setTextTip("正在修改");
            mActivityCall = BetterHttpService.getInstance().post(url, map, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // The stored LoginInfo is updated in place, saved back as JSON and then
                    // posted, so EventBus subscribers to LoginInfo receive the new value.
                    LoginInfo loginInfo = BaseApplication.getLoginInfo();
                    switch (tag) {
                        case 0:
                            loginInfo.nickname = info;
                            break;
                        case 1:
                            loginInfo.personal_sign = info;
                            break;
                        case 2:
                            loginInfo.profession = info;
                            break;
                    }
                    BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                    EventBus.getDefault().post(loginInfo);
                    finish();
                }
            }, betterDialog);
        }
    }
}

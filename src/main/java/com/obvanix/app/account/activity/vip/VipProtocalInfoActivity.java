/*
 * Shows one VIP protocol's text and lets the user sign it with a name and an ID-card number.
 * onCreate binds the views and reads the "bSign" extra. initData then sets the widgets' locked or
 * editable state and their listeners, and applyNetWork loads the protocol from the signed-info or
 * sign-info URL. init fills the text from that response. Signing checks the input first, then
 * posts to the sign URL. On success it flips bSign, reruns initData to lock the form, and posts a
 * VipProtocol event carrying the same "id" extra that both requests send.
 */
package com.obvanix.app.account.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.bean.VipProtocolInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VipProtocalInfoActivity extends Activity{
    @Bind(R.id.tv_protocol_content)                    TextView mTvProtocolContent;
    @Bind(R.id.tv_protocol_title)                      TextView mTvProtocolTitle;
    @Bind(R.id.et_protocol_name)                       EditText mEditName;
    @Bind(R.id.et_protocol_shenfen)                    EditText mEtShenFen;
    @Bind(R.id.btn_protocol_sign)                      Button mBtnSign;
    @Bind(R.id.tv_head_left)                           ImageView ivBack;
    @Bind(R.id.base_title)                             TextView mTvTitle;
    /**
     * Kept so the load request and the sign request can both read the "id" extra long after
     * onCreate has returned.
     */
    private Intent intent;
    /**
     * True when the protocol is already signed. It picks the load URL, whether init shows the
     * stored name and ID, and whether the form is locked. It turns true after a successful sign.
     */
    private boolean bSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_info);
        ButterKnife.bind(this);
        intent = getIntent();
        mTvTitle.setText("协议");
        // A missing extra defaults to false, so the screen opens in editable, unsigned mode.
        bSign = intent.getBooleanExtra("bSign",false);
        // initData runs before the request so the widgets are already locked or editable, and the
        // listeners attached, before any response arrives.
        initData();
        applyNetWork();
    }

    private void applyNetWork() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",intent.getStringExtra("id"));
        // Loads from url_protocal_signedinfo when bSign is true and from url_protocal_signinfo
        // otherwise. Both onError and onFail leave the screen through onBackPressed, so a failed
        // load never shows an empty form.
        BetterHttpService.getInstance().post(bSign? R.string.url_protocal_signedinfo : R.string.url_protocal_signinfo, hashMap, new BetterListener<VipProtocolInfo>() {
            @Override
            public void onSuccess(VipProtocolInfo info) {
                init(info);
            }
            @Override
            public void onError() {
                onBackPressed();
            }
            @Override
            public void onFail() {
                onBackPressed();
            }
        });
    }

    /**
     * Reads bSign when the response arrives. In signed mode it shows the saved name and
     * id_card_no; otherwise it clears both inputs for the user to type into.
     */
    private void init(VipProtocolInfo info) {

        mTvProtocolContent.setText(info.content);
        mTvProtocolTitle.setText(info.title);
        if (bSign){
            mEditName.setText(info.name);
            mEtShenFen.setText(info.id_card_no);
        }else {
            mEditName.setText("");
            mEtShenFen.setText("");
        }
    }
    /**
     * Called from onCreate and again after a successful sign. Each call replaces both click
     * listeners. In signed mode the button is disabled, so its validation handler never runs.
     */
    private void initData(){
        if (bSign){
            mEtShenFen.setEnabled(false);
            mEditName.setEnabled(false);
            mBtnSign.setEnabled(false);
            mBtnSign.setText("已签署");
            mBtnSign.setTextColor(getResources().getColor(R.color.head_bg));
            mBtnSign.setBackgroundResource(R.color.content_bg);
        }else {
            mEtShenFen.setEnabled(true);
            mEditName.setEnabled(true);
            mBtnSign.setEnabled(true);
            mBtnSign.setText("签署协议");
            mBtnSign.setTextColor(getResources().getColor(R.color.white));
            mBtnSign.setBackgroundResource(R.color.head_bg);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order on the trimmed text: empty name, empty ID, then an ID length
                // other than 18. For example, a 17-character ID passes the first two checks and
                // stops at the third with its own toast.
                if (mEditName.getText().toString().trim().equals("")){
                    ToastBetter.show("姓名不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtShenFen.getText().toString().trim().equals("")){
                    ToastBetter.show("身份证号不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if(mEtShenFen.getText().toString().trim().length()!=18){
                    ToastBetter.show("身份证号输入有误", Toast.LENGTH_SHORT);
                    return;
                }
                // The progress dialog is shown before the request is sent, and only onOver
                // dismisses it.
                final BetterDialog loadDialog = new BetterDialog(VipProtocalInfoActivity.this);
                loadDialog.setTextTip("正在签署,请稍后");
                loadDialog.show();
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("id",intent.getStringExtra("id"));
                hashMap.put("name",mEditName.getText().toString().trim());
                hashMap.put("id_card_no",mEtShenFen.getText().toString().trim());
                BetterHttpService.getInstance().post(R.string.url_protocal_sign, hashMap, new BetterListener() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Setting bSign before initData is what locks the inputs and switches the
                        // button to its signed look. The EventBus event then tells subscribers
                        // which protocol id has just been signed.
                        bSign = true;
                        initData();
                        EventBus.getDefault().post(new VipProtocol(intent.getStringExtra("id")));
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastBetter.show("签署失败,请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail() {
                        // Unlike onError, this path shows no toast of its own.
                        super.onFail();
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        loadDialog.dismiss();
                    }
                });
            }
        });

    }
}

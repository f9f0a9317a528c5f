/*
 * Shows whether the logged-in account has a bound mobile number and styles the screen to match.
 * onCreate reads the bound flag from the stored login info and renders. Tapping the row opens
 * ModifyPhoneActivity only while unbound. A RESULT_OK return for request 0x111 flips the flag and
 * renders again, picking up the number that ModifyPhoneActivity saved into login info before
 * finishing.
 */
package com.obvanix.app.account.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;

//帐户与安全
public class AccountSecureActivity extends BaseActivity {

    @Bind(R.id.rl_band_phone)
    RelativeLayout rlBandPhone;
    @Bind(R.id.tv_info)
    TextView tvInfo;
    @Bind(R.id.iv_icon)
    ImageView mIvIcon;
    @Bind(R.id.tv_level)
    TextView mTvLevel;
    /**
     * Mirrors is_bind_mobile == 1 and drives both setInfoType's branch and whether onClick opens
     * the binding screen.
     */
    private boolean bBanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_secure);
        ButterKnife.bind(this);
        setTitle("账户与安全");
        // Any value other than 1, such as 0, counts as unbound.
        bBanded = BaseApplication.getLoginInfo().is_bind_mobile==1;
        setInfoType();
    }

    /**
     * Bound shows the highlight color, no drawable, the stored number and a red high level built
     * with Html. Unbound shows gray placeholder text with a right-arrow drawable and the low
     * level.
     */
    public void setInfoType() {
        if (bBanded) {
           tvInfo.setTextColor(getResources().getColor(R.color.head_bg));
           tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
           mIvIcon.setImageResource(R.drawable.account_secure_icon);
            mTvLevel.setText(Html.fromHtml("安全等级：<font color='#FF0000'>高</font>"));
           tvInfo.setText(BaseApplication.getLoginInfo().mobile);
        } else {
          tvInfo.setText("未绑定");
          mTvLevel.setText("安全等级：低");
          mIvIcon.setImageResource(R.drawable.account_secure_icon_nor);
          tvInfo.setTextColor(getResources().getColor(R.color.center_gray_color));
          tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.mine_icon_arrowright), null);
        }
    }

    @OnClick(R.id.rl_band_phone)
    public void onClick() {
        if(!bBanded) {
            Intent it = new Intent(this, ModifyPhoneActivity.class);
            startActivityForResult(it, 0x111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the binding screen's RESULT_OK updates the view; any other result leaves the
        // account shown as unbound.
        if(requestCode==0x111&&resultCode==RESULT_OK){
            bBanded = true;
            setInfoType();
        }
    }
}

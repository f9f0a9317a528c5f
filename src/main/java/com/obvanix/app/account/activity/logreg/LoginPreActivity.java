/*
 * Opening choice screen offering login, registration or guest use. Login and register set
 * BaseApplication.isMain, which lets LoginActivity open MainActivity on success, and each child
 * screen started for a result closes this one when it returns RESULT_OK. Guest use clears the
 * stored login info and opens MainActivity directly. The activity sits in
 * BaseApplication.listActivitys from onCreate until onDestroy.
 */
package com.obvanix.app.account.activity.logreg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseApplication;

public class LoginPreActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.btn_tourists)
    Button mBtnTourists;
    private boolean bToursitLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pre);
        ButterKnife.bind(this);
        BaseApplication.listActivitys.add(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnTourists.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                BaseApplication.isMain=true;
                startActivityForResult(new Intent(this, LoginActivity.class),273);
                break;
            case R.id.btn_register:
                BaseApplication.isMain=true;
                startActivityForResult(new Intent(this,RegisterActivity.class), 819);
                break;
            case R.id.btn_tourists:
                // The flag makes onStop finish this screen once MainActivity covers it, so guest
                // mode does not depend on a result coming back.
                bToursitLogin=true;
                BaseApplication.setLoginInfo("");
                startActivityForResult(new Intent(this, MainActivity.class),546);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(bToursitLogin){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 273 (login), 546 (guest) and 819 (register) each finish this screen on
        // RESULT_OK. Any other outcome leaves it open for another choice.
        if(requestCode == 273 && resultCode==RESULT_OK){
            finish();
        }else if(requestCode == 546 && resultCode==RESULT_OK){
            finish();
        }else if(requestCode == 819 && resultCode==RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        BaseApplication.listActivitys.remove(this);
        super.onDestroy();
    }
}

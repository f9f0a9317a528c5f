/*
 * Sets the purchases layout and title, then directly shows the empty-content view with its
 * no-purchases message; nothing is loaded.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;

public class MyBuySubjectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_subject);
        setTitle("我的购买");
        showNullContent(2, "暂无购买", null);
    }
}

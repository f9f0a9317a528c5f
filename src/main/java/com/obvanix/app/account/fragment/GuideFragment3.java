/*
 * Last page of the guide. Its start button opens the login entry screen, or the main screen when
 * BaseApplication reports a logged-in user, and then closes the hosting activity.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;

/**
 * 引导页最后一页：点击进入登录页（已登录则进入首页）
 */
public class GuideFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide3, container, false);
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getLoginStatus()) {
                    startActivity(new Intent(getActivity(), LoginPreActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
                // Finishing the host activity takes the guide off the back stack, so pressing Back
                // on the next screen does not reopen it.
                getActivity().finish();
            }
        });
        return view;
    }
}

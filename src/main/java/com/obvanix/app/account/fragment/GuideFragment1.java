/*
 * First page of the guide pager: it only inflates fragment_guide1 without attaching it, leaving
 * the container to add the view.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;

/**
 * 引导页第1页
 */
public class GuideFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide1, container, false);
    }
}

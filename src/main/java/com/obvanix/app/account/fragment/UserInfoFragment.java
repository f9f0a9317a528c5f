/*
 * Shows a user's profile details: age, profession, signature, id and up to three contributor
 * avatars. The row that opens the contribution list is bound by ButterKnife. Views are bound in
 * onCreateView and released in onDestroyView. setData stores the UserInfo and fills the views only
 * while the fragment is attached. onClick reads the same stored UserInfo to pass its id to
 * ContributionActivity, so the row does nothing until setData has run.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserInfoFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.tv_xuni)
    TextView tvXuni;
    @Bind(R.id.mine_rl_xuni)
    RelativeLayout mineRlXuni;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_zhiye)
    TextView tvZhiye;
    @Bind(R.id.tv_userid)
    TextView tvUserid;
    @Bind(R.id.tv_qianming)
    TextView tvQianming;
    @Bind(R.id.iv_contribution1)
    CircleImageView ivContribution1;
    @Bind(R.id.iv_contribution2)
    CircleImageView ivContribution2;
    @Bind(R.id.iv_contribution3)
    CircleImageView ivContribution3;
    @Bind(R.id.ll_content)
    public View mContent;
    /**
     * Last UserInfo given to setData; null until then, and read again by onClick.
     */
    private UserInfo userInfo;

    public UserInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UserInfoFragment.
     */
    public static UserInfoFragment newInstance(String param1, String param2) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Binding must follow inflation, since it looks up views inside the view just created.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the view fields, so they are null whenever the fragment has
        // no view.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.mine_rl_xuni)
    public void onClick() {
        // The analytics event is sent on every tap, even when no user data is loaded yet.
        MobclickAgent.onEvent(getActivity(), "USERINFO_CONTRIBUTION");
        // Without a loaded user there is no id to pass, so the tap only logs the event.
        if (userInfo != null) {
            Intent intent = new Intent(getActivity(), ContributionActivity.class);
            intent.putExtra("id", userInfo.id);
            startActivity(intent);
        }
    }

    public void setData(UserInfo data) {
        userInfo = data;
        // When not attached, only the data is kept; the views are not touched.
        if (isAdded()) {
            // brithday is treated as seconds and multiplied by 1000 for the millisecond-based
            // Date. For example, 1000000000 seconds becomes 1000000000000 ms. A value of 0 means
            // unset and shows the placeholder text instead of an age.
            tvAge.setText(userInfo.brithday == 0 ? "你猜" : BaseUtil.getAge(new Date(userInfo.brithday * 1000)) + "岁");
            tvZhiye.setText(TextUtils.isEmpty(userInfo.profession) ? "暂未设置" : userInfo.profession);
            // A null or empty signature falls back to the default text.
            tvQianming.setText(userInfo.personal_sign != null && !TextUtils.isEmpty(userInfo.personal_sign) ? userInfo.personal_sign : "Ta 好像忘记写签名了...");
            tvUserid.setText(userInfo.id);
            // Avatars go into the slots in list order. A list of size 1, 2 or 3 fills exactly that
            // many slots, and a list longer than three fills none.
            if (!userInfo.amount_list.isEmpty()) {
                if (userInfo.amount_list.size() == 1) {
                    // Each avatar URL gets the "@80w" suffix before loading, and default_icon is
                    // shown as the placeholder.
                    HttpBetter.applyShowImage(userInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                } else if (userInfo.amount_list.size() == 2) {
                    HttpBetter.applyShowImage(userInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                    HttpBetter.applyShowImage(userInfo.amount_list.get(1).avatar_url + "@80w", R.drawable.default_icon, ivContribution2);
                } else if (userInfo.amount_list.size() == 3) {
                    HttpBetter.applyShowImage(userInfo.amount_list.get(0).avatar_url + "@80w", R.drawable.default_icon, ivContribution1);
                    HttpBetter.applyShowImage(userInfo.amount_list.get(1).avatar_url + "@80w", R.drawable.default_icon, ivContribution2);
                    HttpBetter.applyShowImage(userInfo.amount_list.get(2).avatar_url + "@80w", R.drawable.default_icon, ivContribution3);
                }
            }
        }
    }
}

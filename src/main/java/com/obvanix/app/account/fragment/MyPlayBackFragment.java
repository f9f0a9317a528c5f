/*
 * Shows a paged list of playback videos, 20 per request, below a header that holds a count label
 * and newest/hottest sort buttons. The "param1" argument picks the mode. With "other", it shows
 * another user's list, whose id arrives later through setuserId. With any other value, it uses the
 * logged-in user's id as soon as initLoading runs. A sort button changes sort_type, resets paging
 * and reloads page 0. The success callback fills the list and then updates the count label.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.MyLiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.PlayBack;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 功能：我的回放列表
 */
public class MyPlayBackFragment extends BetterListFragment implements View.OnClickListener {
    /**
     * This holds the mode string from the arguments. Only the exact value "other" selects the
     * other-user mode.
     */
    private String mParams1;
    /**
     * This stays paired with sort_type: true goes with 1 (newest) and false with 2 (hottest).
     */
    private boolean bCurrentNew = true;
    private String userId;
    TextView tvRecallNumber;
    Button btnSelectNew;
    Button btnSelectHot;
    private int sort_type = 1;

    public static MyPlayBackFragment newInstance(String param1) {
        MyPlayBackFragment fragment = new MyPlayBackFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParams1 = getArguments().getString("param1");
        }
        // TextUtils.equals accepts a null mParams1, so a fragment created without arguments simply
        // leaves isTop unchanged.
        if (TextUtils.equals(mParams1, "other")){
            isTop = true;
        }
    }

    public void setButtonColor() {
        // The active sort button is painted holo_red_light and the other little_black, and both
        // colours flip together with bCurrentNew.
        btnSelectHot.setTextColor(getResources().getColor(bCurrentNew ? R.color.little_black : android.R.color.holo_red_light));
        btnSelectNew.setTextColor(getResources().getColor(bCurrentNew ? android.R.color.holo_red_light : R.color.little_black));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_new:
                // Tapping the sort that is already active does nothing and triggers no reload.
                if (!bCurrentNew) {//从最热切换到最新
                    sort_type = 1;
                    bCurrentNew = true;
                    setButtonColor();
                    // Paging is reset before the reload so later pages continue from offset 0
                    // under the new sort.
                    currentPage = 0;
                    getList(0);
                }
                break;
            case R.id.btn_select_hot:
                if (bCurrentNew) {//从最新切换到最热
                    sort_type = 2;
                    bCurrentNew = false;
                    setButtonColor();
                    currentPage = 0;
                    getList(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the fragment is not yet attached, the id is only stored, and initLoading later starts the
     * load when the id is non-null.
     */
    public void setuserId(String userId) {
        this.userId = userId;
        if (isAdded()) {
            getList(0);
        }
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("anchor_id", userId);
        // The offset is the page index times the page size; for example, page 2 gives offset 40
        // with limit 20.
        map.put("offset", "" + currentPage * 20);
        map.put("limit", "20");
        map.put("sort_type", String.valueOf(sort_type));
        return BetterHttpService.getInstance().post(R.string.url_getByVideoAnchor_list, map, new BetterListener<PlayBack<LiveInfo>>() {
            @Override
            public void onSuccess(PlayBack<LiveInfo> data) {
                onResponseSuccess(data, "没有回放数据");
                // The count label is set from data.total after the list is handled. It relies on
                // initLoading having already assigned tvRecallNumber.
                tvRecallNumber.setText((data.total + "个精彩回放"));
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError() {
                onResponseError();
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }

    @Override
    protected void initLoading() {
        // The header is inflated without a parent and added as a header view of the list, so it
        // scrolls with the items.
        View v = mActivity.getLayoutInflater().inflate(R.layout.fragment_playback_head, null);
        tvRecallNumber = (TextView) v.findViewById(R.id.tv_recall_number);
        btnSelectNew = (Button) v.findViewById(R.id.btn_select_new);
        btnSelectHot = (Button) v.findViewById(R.id.btn_select_hot);
        btnSelectHot.setOnClickListener(this);
        btnSelectNew.setOnClickListener(this);
        mRecycler.getRefreshableView().addHeaderView(v);
        setButtonColor();
        // In own-list mode, the user id is always taken from the login info. In "other" mode,
        // loading waits until setuserId has supplied an id.
        if (!TextUtils.equals("other", mParams1)) {
            userId = BaseApplication.getLoginInfo().user_id;
            loading();
        } else {
            if (userId != null) {
                loading();
            }
        }
    }

    @Override
    protected BetterAdapter getAdapter() {
        // The third adapter flag is true only for the user's own list, and false when viewing
        // another user.
        return mParams1.equals("other") ? new MyLiveAdapter(getActivity(), false, false) : new MyLiveAdapter(getActivity(), false, true);
    }
}

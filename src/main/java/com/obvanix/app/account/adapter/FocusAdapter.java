/*
 * Shows a list of users with avatar, name, intro and a follow button, and lets the viewer follow
 * or unfollow each one. executeHolder fills a FocusViewHolder from a UserInfo. It hides the button
 * when there is no logged-in id or the row is the viewer, and sends a follow or unfollow post when
 * the button is tapped. On success it flips the row's is_followed flag, restyles the button
 * through setBtnFocusState and updates the shared BaseApplication.focusString of followed ids.
 * Tapping the row opens UserInfoActivity for a result.
 */
package com.obvanix.app.account.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

import java.util.HashMap;

public class FocusAdapter extends BetterAdapter {

    private Activity context;

    public FocusAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final FocusViewHolder viewHolder = (FocusViewHolder) holder;
        final UserInfo followerInfo = (UserInfo) item;
        // The profile is started for a result with request code 273, so the hosting activity
        // receives the outcome; the id is sent as a string.
        viewHolder.mLinearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(followerInfo.id));
                intent.putExtra("type", "focus");
                context.startActivityForResult(intent, 273);
            }
        });
        // The button is hidden when no user id is logged in, or when the row's id equals the
        // logged-in id, so the viewer's own row shows no button.
        String mine_id = BaseApplication.getLoginInfo().user_id;
        if (mine_id == null) {
            viewHolder.mBtnFocus.setVisibility(View.GONE);
        } else if (mine_id.equals(followerInfo.id)) {
            viewHolder.mBtnFocus.setVisibility(View.GONE);
        } else {
            viewHolder.mBtnFocus.setVisibility(View.VISIBLE);
        }
        viewHolder.mIvHead.setLevel(followerInfo.level);
        viewHolder.mUserInfo.setData(followerInfo.nickname, followerInfo.gender, followerInfo.level);
        viewHolder.mTvIntro.setText(followerInfo.personal_sign);
        // The "@80w" suffix is appended to the avatar URL before loading, and default_icon is
        // passed as the fallback image.
        HttpBetter.applyShowImage(followerInfo.avatar_url + "@80w", R.drawable.default_icon, viewHolder.mIvHead);
        setBtnFocusState(followerInfo.is_followed, viewHolder.mBtnFocus);
        viewHolder.mBtnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint depends on the current flag: 1 sends the unfollow request, and any
                // other value sends follow.
                int urlId = followerInfo.is_followed == 1 ? R.string.url_unfollow_user : R.string.url_follow_user;
                HashMap<String, String> map = new HashMap<>();
                map.put("target_user_id", String.valueOf(followerInfo.id));
                BetterHttpService.getInstance().post(urlId, map, new BetterListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The flag flips only after the server reports success: (1 + 1) % 2 = 0
                        // and (0 + 1) % 2 = 1.
                        followerInfo.is_followed = (followerInfo.is_followed + 1) % 2;
                        setBtnFocusState(followerInfo.is_followed, viewHolder.mBtnFocus);
                        // focusString holds quoted ids joined end to end; for example, following
                        // user 12 appends 12 in quotes. The contains check stops the same id being
                        // added twice, and unfollow removes every quoted occurrence of it.
                        if (followerInfo.is_followed == 1 && !BaseApplication.focusString.contains("\"" + followerInfo.id + "\"")) {
                            BaseApplication.setFocusString(BaseApplication.focusString + "\"" + followerInfo.id + "\"");
                        } else if (followerInfo.is_followed == 0 && BaseApplication.focusString.contains("\"" + followerInfo.id + "\"")) {
                            BaseApplication.setFocusString(BaseApplication.focusString.replace("\"" + followerInfo.id + "\"", ""));
                        }
                    }
                });
            }
        });
    }

    //设置按钮关注的状态
    @TargetApi(23)
    public void setBtnFocusState(int is_followed, Button focusBtn) {
        // Only a value of 1 gives the checked style; 0 or any other value shows the follow label.
        if (is_followed == 1) {
            focusBtn.setText("已关注");
            focusBtn.setBackgroundResource(R.drawable.little_blue_nofill_check);
            focusBtn.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            focusBtn.setText("+关注");
            focusBtn.setBackgroundResource(R.drawable.little_blue_nofill);
            focusBtn.setTextColor(context.getResources().getColor(R.color.head_bg));
        }
    }

    @Override
    public int getResId() {
        return R.layout.adapter_focus_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new FocusViewHolder(convertView);
    }


    class FocusViewHolder {
        @Bind(R.id.ll_item)
        RelativeLayout mLinearItem;
        @Bind(R.id.iv_head)
        CircleImageView mIvHead;
        @Bind(R.id.mine_tv_name)
        UserInfoView mUserInfo;
        @Bind(R.id.tv_intro)
        TextView mTvIntro;
        @Bind(R.id.btn_focus)
        Button mBtnFocus;

        public FocusViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

/*
 * Fills each row of a list of live rooms from a LiveInfo item and sends taps on the row to the
 * matching screen. executeHolder receives a ClassInfoViewHolder, built by getViewHolder on the
 * adapter_live_item layout, and sets the avatar, a square cover image, labels and the state badge
 * chosen by is_start. A tap on the cover picks an activity from is_start, source_type and whether
 * the logged-in user is the anchor; replays go through trunRetry. Rows are recycled, so each bind
 * resets every text and visibility that another branch may have changed.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.activity.live.LiveRetryActivity;
import com.obvanix.app.account.activity.live.LiveRetryLandActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.JumpingBeans;
import com.umeng.analytics.MobclickAgent;

public class LiveInfoAdapter extends BetterAdapter {

    /**
     * Kept as the context for the analytics event, for building intents and for starting
     * activities from the click listeners.
     */
    private Activity activity;

    public LiveInfoAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * holder is cast to ClassInfoViewHolder, the type getViewHolder returns, and item to LiveInfo;
     * any other type passed in throws ClassCastException.
     */
    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ClassInfoViewHolder cHolder = (ClassInfoViewHolder) holder;

        final LiveInfo liveInfo = (LiveInfo) item;

        // The "@80w" suffix is always appended here, while the intents below send an empty string
        // when the avatar is empty.
        HttpBetter.applyShowImage(liveInfo.anchor_avatar + "@80w", R.drawable.default_icon, cHolder.mIvHead);

        // Width and height are both set to the screen width, so the cover is a full-width square
        // before its image loads.
        ViewGroup.LayoutParams params = cHolder.mIvLiveVideo.getLayoutParams();
        params.width = BaseUtil.getScreenWidth();
        params.height = BaseUtil.getScreenWidth();
        cHolder.mIvLiveVideo.setLayoutParams(params);
        HttpBetter.applyShowImage(liveInfo.cover_url + "@720w", R.drawable.live_default_bg, cHolder.mIvLiveVideo);
        cHolder.mTvUsername.setText(liveInfo.anchor_name);
        // The description row is hidden for an empty room name, so no blank line remains in the
        // row.
        if (TextUtils.isEmpty(liveInfo.room_name)) {
            cHolder.mTvDec.setVisibility(View.GONE);
        } else {
            cHolder.mTvDec.setVisibility(View.VISIBLE);
        }
        // Both "\r\n" and "\n" are replaced with spaces. "\r\n" goes first so that a Windows line
        // end becomes one space rather than leaving a stray carriage return.
        cHolder.mTvDec.setText(TextUtils.isEmpty(liveInfo.room_name) ? "" : liveInfo.room_name.replaceAll("\r\n", " ").replaceAll("\n", " "));
        // The null test is already covered by TextUtils.isEmpty. A null or empty city shows a
        // fixed placeholder text instead.
        cHolder.mTvPlace.setText(liveInfo.city == null || TextUtils.isEmpty(liveInfo.city) ? "难道在火星?" : liveInfo.city);
        cHolder.mTvEyesNumber.setText(String.valueOf(liveInfo.cur_audience_cnt));
        cHolder.mIvLiveVideo.setClickable(true);
        // These resets undo what a previous item left on a recycled row. The time text stays empty
        // unless the upcoming branch fills it, and the audience row is visible unless that branch
        // hides it.
        cHolder.mTvLiveTime.setText("");
        cHolder.mLlUserNum.setVisibility(View.VISIBLE);

        // is_start picks the badge: 0 is upcoming, -1 is replay, and any other value is treated as
        // live. Only the upcoming case shows the time row instead of the audience count.
        if (liveInfo.is_start == 0) {
            cHolder.mTvPlayState.setText("即将开始");
            cHolder.mTvPlayState.setBackgroundResource(R.drawable.live_item_btn_bg);
            cHolder.mLlLiveTime.setVisibility(View.VISIBLE);
            cHolder.mLlUserNum.setVisibility(View.GONE);
            // begin_time is in seconds and is scaled to milliseconds. If the start has already
            // passed while is_start is still 0, the time text stays empty from the reset above.
            if (liveInfo.begin_time * 1000L > System.currentTimeMillis()) {
                // For a start more than 3,600,000 ms away the row shows an absolute start time.
                // Otherwise it shows a countdown: a start 30 minutes ahead gives 1,800,000 ms,
                // which takes the else branch.
                if (liveInfo.begin_time * 1000L - System.currentTimeMillis() > 3600 * 1000) {//1小时
                    cHolder.mTvLiveTime.setText(Html.fromHtml("开播时间:<font color='#ff4444'>".concat(BaseUtil.getBeginTime(liveInfo.begin_time * 1000L)).concat("</font>")));
                } else {
                    cHolder.mTvLiveTime.setText(Html.fromHtml("距离开播:<font color='#ff4444'>".concat(BaseUtil.getTimeElse(liveInfo.begin_time * 1000L)).concat("</font>")));
                }
            }
        } else if (liveInfo.is_start == -1) {
            cHolder.mTvPlayState.setText("回放");
            cHolder.mTvPlayState.setBackgroundResource(R.drawable.live_item_btn_bg);
            cHolder.mLlLiveTime.setVisibility(View.GONE);
        } else {
            cHolder.mTvPlayState.setText("直播中");
            cHolder.mLlLiveTime.setVisibility(View.GONE);
            cHolder.mTvPlayState.setBackgroundResource(R.drawable.living_item_btn_bg);
            JumpingBeans.with(cHolder.mTvPlayState)
                    .appendJumpingDots()
                    .build();
        }

        // A new listener is set on every bind, which replaces the one from the row's previous
        // item. Each listener captures this bind's liveInfo.
        cHolder.mIvLiveVideo.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "ENTER_LIVE_FOCUS");
                if (liveInfo.is_start == 0) {
                    ToastBetter.show("还未开始", Toast.LENGTH_SHORT);
                } else if (liveInfo.is_start == -1) {
                    trunRetry(liveInfo);
                } else {
                    // LivePlayActivity is the default. The source_type checks run before the owner
                    // check, so a room of type 2 or 3 opens its landscape player even when the
                    // logged-in user is the anchor.
                    Intent intent = new Intent(activity, LivePlayActivity.class);
                    if (liveInfo.source_type == 2) {
                        intent = new Intent(activity, LiveLandPlayActivity.class);
                    } else if (liveInfo.source_type == 3) {
                        intent = new Intent(activity, GenseeLandPlayActivity.class);
                    } else if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        KsyUtils.releaseTopFloating();
                        intent = new Intent(activity, LiveAnchorActivity.class);
                    }
                    // Extras for the live path; living is true here and false in trunRetry, and
                    // the same keys are read by whichever activity was chosen.
                    intent.putExtra("anchor_url", TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w");
                    intent.putExtra("video_id", liveInfo.video_id);
                    intent.putExtra("living", true);

                    intent.putExtra("room_id", liveInfo.room_id);
                    intent.putExtra("source_type", liveInfo.source_type);
                    intent.putExtra("genseeInfo",liveInfo.extras_data);
                    activity.startActivity(intent);
                }
            }
        });

        cHolder.mIvHead.setClickable(true);
        // Opens the anchor's profile, passing anchor_id as a string under the key "id".
        cHolder.mIvHead.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                activity.startActivity(intent);
            }
        });
        // The anchor's level is handed to the CircleImageView through setLevel.
        cHolder.mIvHead.setLevel(liveInfo.anchor_level);
    }


    /**
     * Chooses the replay screen by source_type: 3 opens GenseeVodLandPlayActivity, 2 opens
     * LiveRetryLandActivity, and any other value opens LiveRetryActivity. Unlike the live path, it
     * sends anchor_id and living=false and omits source_type.
     */
    private void trunRetry(LiveInfo liveInfo) {
        Intent intent;
        if (liveInfo.source_type == 3) {
            intent = new Intent(activity, GenseeVodLandPlayActivity.class);
        } else if (liveInfo.source_type == 2) {
            intent = new Intent(activity, LiveRetryLandActivity.class);
        } else {
            intent = new Intent(activity, LiveRetryActivity.class);
        }
        intent.putExtra("anchor_url", TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w");
        intent.putExtra("video_id", liveInfo.video_id);
        intent.putExtra("room_id", liveInfo.room_id);
        intent.putExtra("anchor_id", liveInfo.anchor_id);
        intent.putExtra("genseeInfo",liveInfo.extras_data);
        intent.putExtra("living", false);
        activity.startActivity(intent);
    }


    /**
     * Sets the state badge size in dp, converted to pixels with BaseUtil.dip2px. The cast assumes
     * the badge sits in a RelativeLayout.
     */
    private void setPlayStateWH(ClassInfoViewHolder cHolder, int width, int height) {
        RelativeLayout.LayoutParams layoutState = (RelativeLayout.LayoutParams) cHolder.mTvPlayState.getLayoutParams();
        layoutState.width = BaseUtil.dip2px(width);
        layoutState.height = BaseUtil.dip2px(height);
        cHolder.mTvPlayState.setLayoutParams(layoutState);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_live_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ClassInfoViewHolder(convertView);
    }

    /**
     * Removes the item from the inherited list and refreshes right away, so the list redraws
     * without the row.
     */
    @Override
    public void remove(Object liveInfo) {
        list.remove(liveInfo);
        notifyDataSetChanged();
    }

    class ClassInfoViewHolder {
        @Bind(R.id.iv_head)
        CircleImageView mIvHead;
        @Bind(R.id.tv_place)
        TextView mTvPlace;
        @Bind(R.id.tv_username)
        TextView mTvUsername;
        @Bind(R.id.tv_live_time)
        TextView mTvLiveTime;
        @Bind(R.id.tv_dec)
        TextView mTvDec;
        @Bind(R.id.iv_live_video)
        ImageView mIvLiveVideo;
        @Bind(R.id.tv_eyes_number)
        TextView mTvEyesNumber;
        @Bind(R.id.ll_live_time)
        LinearLayout mLlLiveTime;
        @Bind(R.id.ll_user_num)
        LinearLayout mLlUserNum;
        @Bind(R.id.tv_play_state)
        TextView mTvPlayState;
        @Bind(R.id.tv_appointment)
        TextView mTvAppointment;

        public ClassInfoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

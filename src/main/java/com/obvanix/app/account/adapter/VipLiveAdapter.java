/*
 * Fills list rows for live sessions and turns a row tap into navigation to the right screen.
 * executeHolder casts the holder to ClassInfoViewHolder and the item to LiveInfo. It writes the
 * teacher name, description, time range and a state label, then attaches click listeners that
 * close over that item. The is_start value picks both the label and the tap action: a toast, a
 * replay screen through trunRetry, or a live screen. For a live session the screen is chosen by
 * source_type and by whether the logged-in user is the anchor.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.PPTActivity;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.activity.live.LiveRetryActivity;
import com.obvanix.app.account.activity.live.LiveRetryLandActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.JumpingBeans;
import com.umeng.analytics.MobclickAgent;

public class VipLiveAdapter extends BetterAdapter {
    /**
     * Kept as an Activity for the analytics call and the live and replay launches. The PPT button
     * instead uses the inherited context.
     */
    private Activity activity;


    public VipLiveAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_viplive_item;
    }

    @Override
    public Object getViewHolder(View view) {
        ClassInfoViewHolder viewHolder = new ClassInfoViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void executeHolder(final Object holder, Object object, int i) {
        ClassInfoViewHolder classInfoViewHolder = (ClassInfoViewHolder) holder;
        final LiveInfo liveInfo = (LiveInfo) object;
        classInfoViewHolder.mTvUsername.setText(liveInfo.anchor_name);//教师名字
        // An empty or null room_name falls back to subject_name. Line breaks become spaces so the
        // description stays on one line. "\r\n" is replaced before "\n", so "A\r\nB" becomes "A
        // B". The reverse order would leave "A\r B".
        if (TextUtils.isEmpty(liveInfo.room_name)) {//信息
            classInfoViewHolder.mTvDec.setText(liveInfo.subject_name.replaceAll("\r\n", " ").replaceAll("\n", " "));
        } else {
            classInfoViewHolder.mTvDec.setText(liveInfo.room_name.replaceAll("\r\n", " ").replaceAll("\n", " "));
        }
        classInfoViewHolder.mTvLiveTime.setText(BaseUtil.getBeginEndTime(liveInfo.begin_time, liveInfo.end_time));//直播时间段
        // An is_start of 0 means upcoming and -1 means replay; any other value is treated as live.
        // The click handler below splits on the same three cases.
        if (liveInfo.is_start == 0) {//直播状态
            classInfoViewHolder.mTvPlayState.setText("即将开始");
            classInfoViewHolder.mTvPlayState.setBackgroundResource(R.drawable.live_item_btn_bg);
        } else if (liveInfo.is_start == -1) {
            classInfoViewHolder.mTvPlayState.setText("回放");
            classInfoViewHolder.mTvPlayState.setBackgroundResource(R.drawable.live_item_btn_bg);
        } else {
            classInfoViewHolder.mTvPlayState.setText("直播中");
            classInfoViewHolder.mTvPlayState.setBackgroundResource(R.drawable.living_item_btn_bg);
            // Only the live branch adds the animated dots after the "live now" label.
            JumpingBeans.with(classInfoViewHolder.mTvPlayState).appendJumpingDots().build();

        }
        //显示ppt按钮
        if (TextUtils.isEmpty(liveInfo.lecture_url)) {
            // A null or empty lecture_url hides the PPT button with INVISIBLE, not GONE, so the
            // button keeps its space and the row layout does not shift.
            classInfoViewHolder.mTvPpt.setVisibility(View.INVISIBLE);
            classInfoViewHolder.mTvPpt.setClickable(false);
        } else {
            classInfoViewHolder.mTvPpt.setVisibility(View.VISIBLE);
            classInfoViewHolder.mTvPpt.setClickable(true);
        }
        // The listener captures this bind's liveInfo, so each rebind replaces it with one for the
        // current item. It passes the lecture url and room name to PPTActivity in a Bundle.
        classInfoViewHolder.mTvPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PPTActivity.class);
                Bundle args = new Bundle();
                args.putString("url", liveInfo.lecture_url);
                args.putString("name", liveInfo.room_name);
                intent.putExtras(args);
                context.startActivity(intent);
            }
        });
        classInfoViewHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event fires before the state check, so taps on sessions that have
                // not started are counted too.
                MobclickAgent.onEvent(activity, "ENTER_LIVE_FOCUS");
                if (liveInfo.is_start == 0) {
                    ToastBetter.show("还未开始", Toast.LENGTH_SHORT);
                } else if (liveInfo.is_start == -1) {
                    trunRetry(liveInfo);
                } else {
                    // LivePlayActivity is the default target. A source_type of 3 switches to
                    // GenseeLandPlayActivity and 2 switches to LiveLandPlayActivity. Otherwise,
                    // when the login user_id equals anchor_id as a string (user "42" and anchor_id
                    // 42 give "42" == "42"), the anchor screen opens.
                    Intent intent = new Intent(activity, LivePlayActivity.class);
                    if (liveInfo.source_type == 3) {
                        intent = new Intent(activity, GenseeLandPlayActivity.class);
                    } else if (liveInfo.source_type == 2) {
                        intent = new Intent(activity, LiveLandPlayActivity.class);
                    } else if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        // This runs only on the anchor path, before the anchor screen starts.
                        KsyUtils.releaseTopFloating();
                        intent = new Intent(activity, LiveAnchorActivity.class);
                    }
                    // An empty or null avatar gives "". Otherwise the avatar URL gets the "@80w"
                    // suffix. The replay launch in trunRetry builds the same value.
                    String url = TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w";
                    intent.putExtra("anchor_url", url);
                    intent.putExtra("video_id", liveInfo.video_id);
                    // living is true here and false in trunRetry, so the started screen can tell
                    // live from replay.
                    intent.putExtra("living", true);
                    intent.putExtra("room_id", liveInfo.room_id);
                    intent.putExtra("source_type", liveInfo.source_type);
                    intent.putExtra("genseeInfo", liveInfo.extras_data);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Picks the replay screen by source_type: 3 opens GenseeVodLandPlayActivity with genseeInfo, 2
     * opens LiveRetryLandActivity, and anything else opens LiveRetryActivity. Unlike the live
     * path, it sends anchor_id and never checks whether the user is the anchor.
     */
    private void trunRetry(LiveInfo item) {
        Intent intent;
        if (item.source_type == 3) {
            intent = new Intent(activity, GenseeVodLandPlayActivity.class);
            intent.putExtra("genseeInfo", item.extras_data);
        } else if (item.source_type == 2) {
            intent = new Intent(activity, LiveRetryLandActivity.class);
        } else {
            intent = new Intent(activity, LiveRetryActivity.class);
        }
        String url = TextUtils.isEmpty(item.anchor_avatar) ? "" : item.anchor_avatar + "@80w";
        intent.putExtra("anchor_url", url);
        intent.putExtra("video_id", item.video_id);
        intent.putExtra("room_id", item.room_id);
        intent.putExtra("anchor_id", item.anchor_id);
        intent.putExtra("living", false);
        activity.startActivity(intent);
    }

    /**
     * Fields are filled through ButterKnife.bind by view id. The tap handlers attach to mRlContent
     * and mTvPpt.
     */
    class ClassInfoViewHolder {
        @Bind(R.id.tv_username)
        TextView mTvUsername;
        @Bind(R.id.tv_live_time)
        TextView mTvLiveTime;
        @Bind(R.id.tv_dec)
        TextView mTvDec;
        @Bind(R.id.tv_play_state)
        TextView mTvPlayState;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.tv_ppt)
        TextView mTvPpt;

        public ClassInfoViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Removes the first element equal to liveInfo from the inherited list, then calls
     * notifyDataSetChanged so the rows redraw without it.
     */
    @Override
    public void remove(Object liveInfo) {
        list.remove(liveInfo);
        notifyDataSetChanged();
    }


}

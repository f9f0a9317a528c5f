/*
 * Fills replay list rows from LiveInfo items: teacher, start time, title, an average rating shown
 * as a bar and as text, and a PPT button. Tapping a row opens a replay screen chosen by
 * source_type. Tapping the rating bar or the score text opens EvaluateActivity for the anchor.
 * Each listener captures the item of the current bind.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.PPTActivity;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.live.LiveRetryActivity;
import com.obvanix.app.account.activity.live.LiveRetryLandActivity;
import com.obvanix.app.account.activity.vip.EvaluateActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.util.BaseUtil;

import java.text.DecimalFormat;

public class VipRetryAdapter extends BetterAdapter {

    /**
     * Inside this class, context means this Activity field and not the inherited one.
     */
    private Activity context;

    public VipRetryAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vipretry_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new MyLiveViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int i) {
        final LiveInfo liveInfo = (LiveInfo) object;
        MyLiveViewHolder mViewHolder = (MyLiveViewHolder) holder;
        mViewHolder.tvUsername.setText(liveInfo.anchor_name);
        // Passes 0L as the end time, while the live list passes end_time.
        mViewHolder.tvLiveTime.setText(BaseUtil.getBeginEndTime(liveInfo.begin_time, 0L));
        // Only an exactly empty room_name falls back to subject_name. A null room_name is not
        // equal to "", so it is used as is, unlike the isEmpty check in the live list.
        mViewHolder.mTvInfo.setText(TextUtils.equals(liveInfo.room_name, "") ? liveInfo.subject_name : liveInfo.room_name);
        // The average score is scaled by ten onto a 0–100 bar. Example: score_sum 45 and
        // comment_num 5 give progress 45*10/5 = 90. The text gives 4.5/0.5 = 9.0, shown as "9.0分
        // (5人)". A comment_num of 0 shows "0.0" in the text.
        mViewHolder.mRatingBar.setMax(100);
        int progress = (int) (liveInfo.score_sum * 10.0f / liveInfo.comment_num);
        mViewHolder.mRatingBar.setProgress(progress);
        mViewHolder.mTvScore.setText(new DecimalFormat("0.0")
                .format(liveInfo.comment_num == 0 ? 0f : liveInfo.score_sum * 0.1f / (liveInfo.comment_num * 0.1f))
                .concat("分 (")
                .concat(String.valueOf(liveInfo.comment_num))
                .concat("人)"));
        //播放回放
        mViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.source_type == 3) {
                    Intent intent = new Intent(context, GenseeVodLandPlayActivity.class);
                    String url = TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w";
                    intent.putExtra("anchor_url", url);
                    intent.putExtra("video_id", liveInfo.video_id);
                    intent.putExtra("room_id", liveInfo.room_id);
                    intent.putExtra("anchor_id", liveInfo.anchor_id);
                    intent.putExtra("living", false);
                    intent.putExtra("genseeInfo", liveInfo.extras_data);
                    context.startActivity(intent);
                } else {
                    Intent intent;
                    if (liveInfo.source_type == 2) {
                        intent = new Intent(context, LiveRetryLandActivity.class);
                    } else {
                        intent = new Intent(context, LiveRetryActivity.class);
                    }
                    String url = TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w";
                    intent.putExtra("anchor_url", url);
                    intent.putExtra("video_id", liveInfo.video_id);
                    intent.putExtra("room_id", liveInfo.room_id);
                    intent.putExtra("anchor_id", liveInfo.anchor_id);
                    intent.putExtra("living", false);
                    context.startActivity(intent);
                }
            }
        });
        //评分点击跳转评价页
        mViewHolder.mRatingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluateActivity.class);
                intent.putExtra("teacherId", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
        mViewHolder.mTvScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EvaluateActivity.class);
                intent.putExtra("teacherId", String.valueOf(liveInfo.anchor_id));
                intent.putExtra("source_type", "1");
                intent.putExtra("source_id", liveInfo.room_id);
                context.startActivity(intent);
            }
        });
        //显示ppt按钮
        if (TextUtils.isEmpty(liveInfo.lecture_url)) {
            // A null or empty lecture_url hides the button but keeps its space, so the row layout
            // stays the same.
            mViewHolder.mTvPpt.setVisibility(View.INVISIBLE);
            mViewHolder.mTvPpt.setClickable(false);
        } else {
            mViewHolder.mTvPpt.setVisibility(View.VISIBLE);
            mViewHolder.mTvPpt.setClickable(true);
        }
        // Sends the lecture url and room name to PPTActivity in a Bundle.
        mViewHolder.mTvPpt.setOnClickListener(new View.OnClickListener() {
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
    }

    /**
     * Static, so it holds no reference to the adapter. Its views are bound by id through
     * ButterKnife.bind.
     */
    static class MyLiveViewHolder {
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_live_time)
        TextView tvLiveTime;
        @Bind(R.id.ll_item)
        RelativeLayout llItem;
        @Bind(R.id.tv_live_info)
        TextView mTvInfo;
        @Bind(R.id.rating_score)
        RatingBar mRatingBar;
        @Bind(R.id.tv_score)
        TextView mTvScore;
        @Bind(R.id.tv_ppt)
        TextView mTvPpt;

        MyLiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

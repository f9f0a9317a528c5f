/*
 * Fills the rows of a list of live sessions in one of two modes fixed at construction: scheduled
 * sessions (yuyue true) or finished sessions shown as replays (yuyue false). executeHolder paints
 * a stripe by position, shows the anchor's avatar, name and audience count, sets the time text and
 * button by mode, and wires a tap that opens the anchor screen, a live player or a replay player
 * depending on who the user is, is_start and source_type. When isUser is set and the row belongs
 * to the logged-in user, a long press confirms and posts a delete, and success drops the row from
 * the inherited list. Anchor entry always passes through trunLiving's five-minute rule.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MyLiveAdapter extends BetterAdapter {

    /**
     * Mode flag; false (replay mode) unless the three-argument constructor sets it.
     */
    private boolean yuyue;
    /**
     * Gates the long-press delete; true by default, so the one-argument constructor allows
     * deleting the user's own rows.
     */
    private boolean isUser = true;
    /**
     * Kept as an Activity to read resources and start activities from row listeners.
     */
    private Activity context;

    public MyLiveAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public MyLiveAdapter(Activity context, boolean yuyue, boolean isUser) {
        super(context);
        this.context = context;
        this.yuyue = yuyue;
        this.isUser = isUser;
    }

    @Override
    protected void executeHolder(Object holder, Object ob, int position) {
        final LiveInfo liveInfo = (LiveInfo) ob;
        MyLiveViewHolder mViewHolder = (MyLiveViewHolder) holder;
        // Stripe color cycles every three rows, e.g. position 4 gives 4 % 3 = 1,
        // yellow_green_color.
        mViewHolder.mLine.setBackgroundColor(context.getResources().getColor(getResId(position)));
        // The "@80w" suffix is appended to the avatar address, with default_icon passed as the
        // fallback image.
        HttpBetter.applyShowImage(liveInfo.anchor_avatar + "@80w", R.drawable.default_icon, mViewHolder.ivHead);
        mViewHolder.tvUsername.setSingleLine();
        mViewHolder.tvUsername.setEllipsize(TextUtils.TruncateAt.END);
        mViewHolder.tvUsername.setText(liveInfo.anchor_name);
        // Single line, end ellipsis and a width cap of a third of the screen make long names end
        // in an ellipsis.
        mViewHolder.tvUsername.setMaxWidth(BaseUtil.getScreenWidth() / 3);
        mViewHolder.tvEyesNumber.setText(String.valueOf(liveInfo.cur_audience_cnt));
        mViewHolder.ivHead.setClickable(true);
        mViewHolder.ivHead.setLevel(liveInfo.anchor_level);
        mViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
        if (yuyue) {
            // begin_time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, formatted as month-day hour:minute in the device's default zone.
            mViewHolder.tvLiveTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(liveInfo.begin_time * 1000L)));
            mViewHolder.tvEyesNumber.setText(String.valueOf(liveInfo.cur_audience_cnt));
            mViewHolder.tvLiveStatus.setVisibility(View.GONE);
            mViewHolder.tvEyesNumber.setVisibility(View.GONE);
            mViewHolder.mBtnBegin.setVisibility(View.VISIBLE);
            // The button only shows state; entering is handled by the row's click listener below.
            mViewHolder.mBtnBegin.setClickable(false);
            // More than 300000 ms (five minutes) before begin_time shows the gray "not started"
            // style; from five minutes before onward, including after the start, it shows the blue
            // start style. Example: 10 minutes ahead gives 600000 > 300000, so gray.
            if (liveInfo.begin_time * 1000L - System.currentTimeMillis() > 5 * 60 * 1000) {
                mViewHolder.mBtnBegin.setText("未开始");
                mViewHolder.mBtnBegin.setTextColor(context.getResources().getColor(R.color.litter_gray_color));
                mViewHolder.mBtnBegin.setBackgroundResource(R.drawable.gray_nofill_big);
            } else {
                mViewHolder.mBtnBegin.setText("开始");
                mViewHolder.mBtnBegin.setTextColor(context.getResources().getColor(R.color.head_bg));
                mViewHolder.mBtnBegin.setBackgroundResource(R.drawable.little_blue_nofill);
            }
        } else if (!yuyue) {
            // Replay rows show a time derived from end_time by BaseUtil.getTimeCompare and the
            // total audience instead of the current one.
            mViewHolder.tvLiveTime.setText(BaseUtil.getTimeCompare(liveInfo.end_time));
            mViewHolder.tvEyesNumber.setText(String.valueOf(liveInfo.total_audience_cnt));
            mViewHolder.tvLiveStatus.setText("回放");
            mViewHolder.tvEyesNumber.setVisibility(View.VISIBLE);
            mViewHolder.tvLiveStatus.setVisibility(View.VISIBLE);
            mViewHolder.mBtnBegin.setVisibility(View.GONE);
        }
        // Info line is the subject name in 【】 followed by the room name.
        mViewHolder.mTvInfo.setText("【" + liveInfo.subject_name + "】" + liveInfo.room_name);
        mViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not started: only the anchor may proceed, and only through trunLiving's time
                // check; anyone else gets a toast. An is_start other than 0 or 1 does nothing in
                // this mode.
                if (yuyue && liveInfo.is_start == 0) {
                    if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        trunLiving(liveInfo);
                    } else {
                        ToastBetter.show("暂未开始", Toast.LENGTH_SHORT);
                    }
                } else if (yuyue && liveInfo.is_start == 1) {
                    // Started: the anchor still goes through trunLiving; viewers get a player
                    // chosen by source_type, 2 landscape, 3 Gensee, anything else
                    // LivePlayActivity.
                    if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        trunLiving(liveInfo);
                    } else {
                        Intent intent;
                        intent = new Intent(context, LivePlayActivity.class);
                        if (liveInfo.source_type == 2) {
                            intent = new Intent(context, LiveLandPlayActivity.class);
                        } else if (liveInfo.source_type == 3) {
                            intent = new Intent(context, GenseeLandPlayActivity.class);
                        }
                        // An empty avatar sends an empty string rather than a bare "@80w".
                        intent.putExtra("anchor_url", TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w");
                        intent.putExtra("video_id", liveInfo.video_id);
                        intent.putExtra("room_id", liveInfo.room_id);
                        intent.putExtra("living", true);
                        intent.putExtra("source_type", liveInfo.source_type);
                        intent.putExtra("genseeInfo", liveInfo.extras_data);
                        context.startActivity(intent);

                    }
                } else if (!yuyue) {
                    // Replay player by source_type: 3 Gensee VOD, 2 landscape replay, anything
                    // else LiveRetryActivity; unlike the live branch it passes anchor_id and no
                    // source_type.
                    Intent intent;
                    if (liveInfo.source_type == 3) {
                        intent = new Intent(context, GenseeVodLandPlayActivity.class);
                    } else if (liveInfo.source_type == 2) {
                        intent = new Intent(context, LiveRetryLandActivity.class);
                    } else {
                        intent = new Intent(context, LiveRetryActivity.class);
                    }
                    intent.putExtra("anchor_url", TextUtils.isEmpty(liveInfo.anchor_avatar) ? "" : liveInfo.anchor_avatar + "@80w");
                    intent.putExtra("video_id", liveInfo.video_id);
                    intent.putExtra("room_id", liveInfo.room_id);
                    intent.putExtra("anchor_id", liveInfo.anchor_id);
                    intent.putExtra("living", false);
                    intent.putExtra("genseeInfo", liveInfo.extras_data);
                    context.startActivity(intent);
                }
            }
        });
        initLongClick(liveInfo, mViewHolder);
    }

    /**
     * Attaches the delete listener only when isUser is set and the row's anchor_id, as a decimal
     * string, equals BaseApplication.getUserId_2(); other rows get no long-press listener here.
     */
    private void initLongClick(final LiveInfo liveInfo, MyLiveViewHolder mViewHolder) {
        if (isUser && Integer.toString(liveInfo.anchor_id).equals(BaseApplication.getUserId_2())) {
            mViewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Dialog wording follows the mode: deleting a replay or a booking.
                    String content = "确认删除本条回放吗？";
                    if (yuyue) content = "确认删除本条预约吗？";
                    // Only the right (confirm) button sends the delete; the left button just runs
                    // the default handling.
                    new DialogCenter(context, 2, content, new String[]{"取消", "确认"}, true, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                        }

                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            sendHttpDelVideo(yuyue, liveInfo);
                        }
                    });
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click to llItem.
                    return true;
                }
            });
        }
    }


    /**
     * Scheduled rooms use the not-started endpoint, replays the video endpoint; both post the same
     * parameters.
     */
    private void sendHttpDelVideo(boolean yyVideo, LiveInfo liveInfo) {
        if (yyVideo) {
            httpDelVideo(R.string.url_room_delNoStartRoom, liveInfo);
        } else {
            httpDelVideo(R.string.url_room_delVideo, liveInfo);
        }
    }

    /**
     * Posts user_id and room_id to the URL named by the string resource. On success removes this
     * LiveInfo from the inherited list (first element equal to it) and redraws; on error the row
     * stays and a toast asks for a retry.
     */
    private void httpDelVideo(int urlId, final LiveInfo liveInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("room_id", liveInfo.room_id);
        BetterHttpService.getInstance().post(urlId, map, new BetterListener() {
            @Override
            public void onSuccess(Object json) {
                super.onSuccess(json);
                list.remove(liveInfo);
                notifyDataSetChanged();
            }

            @Override
            public void onError() {
                ToastBetter.show("删除失败请重试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Refuses with a toast while more than five minutes remain before begin_time. Otherwise, only
     * if BaseUtil.cameraAudioIsCanUses() returns true, it releases the floating player through
     * KsyUtils and opens LiveAnchorActivity with the room and video ids; if it returns false,
     * nothing happens here.
     */
    private void trunLiving(LiveInfo liveInfo) {
        if (liveInfo.begin_time * 1000L - System.currentTimeMillis() > 5 * 60 * 1000) {
            ToastBetter.show("只可提前5分钟可进入直播", Toast.LENGTH_SHORT);
        } else if (BaseUtil.cameraAudioIsCanUses()) {
            KsyUtils.releaseTopFloating();
            Intent intent = new Intent(context, LiveAnchorActivity.class);
            intent.putExtra("room_id", liveInfo.room_id);
            intent.putExtra("video_id", liveInfo.video_id);
            context.startActivity(intent);
        }
    }

    /**
     * Maps position modulo 3 to a color resource; a negative position gives a negative remainder
     * and returns 0.
     */
    private int getResId(int position) {
        int resColor = 0;
        switch (position % 3) {
            case 0:
                resColor = R.color.head_bg;
                break;
            case 1:
                resColor = R.color.yellow_green_color;
                break;
            case 2:
                resColor = R.color.fen_color;
                break;
            default:
                break;
        }
        return resColor;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_mylive_item;
    }

    @Override
    public Object getViewHolder(View convertview) {
        return new MyLiveViewHolder(convertview);
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so each id must exist in the row
     * layout with a compatible type.
     */
    static class MyLiveViewHolder {
        @Bind(R.id.line)
        View mLine;
        @Bind(R.id.iv_head)
        CircleImageView ivHead;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.tv_live_time)
        TextView tvLiveTime;
        @Bind(R.id.tv_live_status)
        TextView tvLiveStatus;
        @Bind(R.id.tv_eyes_number)
        TextView tvEyesNumber;
        @Bind(R.id.ll_item)
        RelativeLayout llItem;
        @Bind(R.id.tv_live_info)
        TextView mTvInfo;
        @Bind(R.id.btn_begin)
        Button mBtnBegin;

        MyLiveViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

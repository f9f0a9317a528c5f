/*
 * Shows a list of chapters, each with a download button whose label and colors follow the stored
 * download record for the chapter's video. executeMyHolder reads that record from DataSet once per
 * bind and passes the same object to the display and click code, so a click acts on the state seen
 * at bind time. Tapping a row that has no record but has a video id builds a DownloadInfo tagged
 * with this adapter's parent id and name and posts it as a DownEvent on EventBus; the adapter
 * itself writes nothing to DataSet.
 */
package com.obvanix.app.account.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;

import org.greenrobot.eventbus.EventBus;

/***
 *   阶段集合
 */
public class VipDownAdapter extends BetterAdapter {
    /**
     * Used for colors in showDownVedioStatus.
     */
    private BaseFragmentActivity context;
    /**
     * Copied, with parentName, into every DownloadInfo that downChapterVideo builds.
     */
    private String parentId;
    private String parentName;


    public VipDownAdapter(BaseFragmentActivity activity, String parentId, String parentName) {
        super(activity);
        this.context = activity;
        this.parentId = parentId;
        this.parentName = parentName;

    }


    private void executeMyHolder(final MyViewHolder myHolder, final LiveInfo chapter) {
        // Records are looked up in the "downback" set by video_id; hasDownloadInfo is checked
        // first so a chapter without a record gets null.
        final DownloadInfo downInfo = DataSet.hasDownloadInfo("downback", chapter.video_id) ? DataSet.getDownloadInfo("downback", chapter.video_id) : null;
        setContent(myHolder, chapter, downInfo);
        setShowPlay(myHolder, chapter);
        listener(myHolder, chapter, downInfo);
    }


    private void setContent(MyViewHolder myHolder, LiveInfo chapter, DownloadInfo downInfo) {
        // An empty room_name falls back to subject_name; downChapterVideo makes the same choice
        // for the download title.
        myHolder.mTvCaption.setText(chapter.room_name.equals("") ? chapter.subject_name : chapter.room_name);
        // The size text appears only when extras_data exists and video_size is non-empty;
        // otherwise the view is removed.
        if (chapter.extras_data != null && chapter.extras_data.video_size != null && !TextUtils.isEmpty(chapter.extras_data.video_size)) {
            myHolder.mTvQuantity.setVisibility(View.VISIBLE);
            myHolder.mTvQuantity.setText(chapter.extras_data.video_size);
        } else {
            myHolder.mTvQuantity.setVisibility(View.GONE);
        }
        showDownVedioStatus(myHolder, downInfo, chapter);
    }

    private void showDownVedioStatus(final MyViewHolder myHolder, DownloadInfo downInfo, LiveInfo chapter) {

        // No record gives a filled blue button inviting a download; any record switches it to the
        // gray outlined style.
        if (downInfo == null) {
            myHolder.mRightClick.setText("下载");
            myHolder.mRightClick.setBackgroundResource(R.drawable.selector_littleblue_fill);
            myHolder.mRightClick.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            myHolder.mRightClick.setBackgroundResource(R.drawable.gray_nofill_big);
            myHolder.mRightClick.setTextColor(context.getResources().getColor(R.color.gray_color));
            // Status codes map to labels: 100 and 500 waiting, 300 paused, 200 downloading, 400
            // finished; any other status leaves the button text unchanged.
            if (downInfo.status == 100 || downInfo.status == 500) {
                myHolder.mRightClick.setText("等待中");
            } else if (downInfo.status == 300) {
                myHolder.mRightClick.setText("暂停中");
            } else if (downInfo.status == 200) {
                myHolder.mRightClick.setText("下载中");
            } else if (downInfo.status == 400) {
                myHolder.mRightClick.setText("已完成");
            }
        }
    }


    /**
     * Ignores the chapter: it always applies the button background and makes the download label
     * visible.
     */
    private void setShowPlay(MyViewHolder myHolder, LiveInfo chapter) {
        myHolder.mView.setBackgroundResource(R.drawable.selector_mine_button);
        myHolder.mRightClick.setVisibility(View.VISIBLE);
    }


    private void listener(final MyViewHolder myHolder, final LiveInfo chapter, final DownloadInfo downInfo) {
        myHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clickVideoDown(chapter, downInfo);

            }
        });
    }

    /**
     * Only a chapter with no record and a non-empty video_id starts a download; in every other
     * case the click does nothing.
     */
    private void clickVideoDown(LiveInfo chapter, DownloadInfo downInfo) {
        if (downInfo == null) {
            if (!TextUtils.isEmpty(chapter.video_id)) {
                downChapterVideo(chapter);
            }
        }
    }

    private void downChapterVideo(LiveInfo liveInfo) {

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.videoId = liveInfo.video_id;
        downloadInfo.title = liveInfo.room_name.equals("") ? liveInfo.subject_name : liveInfo.room_name;
        downloadInfo.progress = 0;
        if (liveInfo.extras_data != null && liveInfo.extras_data.video_size != null && !liveInfo.extras_data.video_size.isEmpty()) {
            // A video_size such as "120M" becomes 120 × 1000 × 1000 = 120000000 after every "M" is
            // removed; any other non-numeric text makes parseFloat throw NumberFormatException.
            downloadInfo.maxDuration = Float.parseFloat(liveInfo.extras_data.video_size.replace("M", "")) * 1000 * 1000;
        }
        downloadInfo.parentId = parentId;
        downloadInfo.parentName = parentName;
        downloadInfo.source_type = liveInfo.source_type;
        // The replay password and room number are copied only when extras_data exists.
        if (liveInfo.extras_data != null) {
            downloadInfo.back_vod_pwd = liveInfo.extras_data.room_vod_password;
            downloadInfo.back_room_number = liveInfo.extras_data.backroom_number;
        }
        // The event carries the set name "downback", the video id, 0 and the new record; handling
        // it is left to EventBus subscribers.
        DownEvent downEvent = new DownEvent("downback", liveInfo.video_id, 0, downloadInfo);
        EventBus.getDefault().post(downEvent);
    }

    public class MyViewHolder {
        @Bind(R.id.tv_caption)
        TextView mTvCaption;

        @Bind(R.id.tv_quantity)
        TextView mTvQuantity;

        @Bind(R.id.progress)
        ProgressBar mProgress;

        @Bind(R.id.fram_control)
        RelativeLayout mView;

        @Bind(R.id.tv_click)
        TextView mRightClick;

        public MyViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }


    /**
     * data must be a LiveInfo and holders a MyViewHolder from getViewHolder, or the casts throw
     * ClassCastException.
     */
    @Override
    protected void executeHolder(Object holders, Object data, int position) {
        executeMyHolder((MyViewHolder) holders, (LiveInfo) data);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_chapter_down_item;
    }

    @Override
    public Object getViewHolder(View rootView) {
        return new MyViewHolder(rootView);
    }


}

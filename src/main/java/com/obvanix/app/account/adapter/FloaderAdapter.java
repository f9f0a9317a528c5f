/*
 * Fills each row of a download folder list from a FloderVodDownEntity and opens DownManageActivity
 * when the row is tapped. The base adapter gets the row layout from getResId and a holder from
 * getViewHolder, whose constructor binds the views. executeHolder then writes the item's name,
 * size, file count and state styling into that holder. The type string given to the constructor is
 * passed on unchanged with every click.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.util.BaseUtil;

public class FloaderAdapter extends BetterAdapter {

    private Context context;
    private String type;

    public FloaderAdapter(Context context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    /**
     * Every call sets all fields again and replaces the click listener, so a recycled holder never
     * keeps the previous item's values.
     */
    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final FloderVodDownEntity liveVodBean = (FloderVodDownEntity) item;
        viewHolder.mTvName.setText(liveVodBean.getVodSubject);
        viewHolder.mTvSize.setText(BaseUtil.parseSize(liveVodBean.getnLength));
        // The size line is hidden when the length is zero or negative; for example, a folder with
        // length 0 shows no size.
        viewHolder.mTvSize.setVisibility(liveVodBean.getnLength>0 ? View.VISIBLE:View.GONE);
        // Shows the item's file count followed by a Chinese "files" suffix.
        viewHolder.mTvStateName.setText(liveVodBean.number+"个文件");
        // A siteId of exactly "-1" gets the red name and the downloading icon. Any other value,
        // null included, gets the gray name and the finished icon. Both branches hide the progress
        // bar.
        if("-1".equals(liveVodBean.siteId)){
            viewHolder.mTvName.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            viewHolder.mProgress.setVisibility(View.GONE);
            viewHolder.mIvFloder.setImageResource(R.drawable.vod_downing);
        }else {
            viewHolder.mTvName.setTextColor(context.getResources().getColor(R.color.gray_color));
            viewHolder.mProgress.setVisibility(View.GONE);
            viewHolder.mIvFloder.setImageResource(R.drawable.vod_down_over);
        }
        // The listener captures the entity bound in this call, so the intent carries that item's
        // siteId and subject.
        viewHolder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context,DownManageActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("id",liveVodBean.siteId);
                intent.putExtra("title",liveVodBean.getVodSubject);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getResId() {
        return R.layout.live_floder_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }


    class ViewHolder{
        @Bind(R.id.fram_control)
        LinearLayout mLinear;
        @Bind(R.id.live_name)
        TextView  mTvName;
        @Bind(R.id.live_size)
        TextView  mTvSize;
        @Bind(R.id.live_progress)
        ProgressBar mProgress;
        @Bind(R.id.live_state)
        TextView mTvStateName;
        @Bind(R.id.iv_floder)
        ImageView mIvFloder;


        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}

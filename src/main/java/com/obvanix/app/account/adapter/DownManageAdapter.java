/*
 * Shows DownloadInfo entries in a list and handles their actions. executeHolder writes title,
 * progress, size and status text into a row and wires two clicks. The row area toggles the item's
 * bSelect flag only while bBianji is on. The status text either posts a DownEvent on the default
 * EventBus or, for status 400, opens a player activity chosen by the adapter's type. bBianji
 * changes only through notifyDataSetChanged(boolean), which redraws the rows so that checkbox
 * visibility follows it. The selection helpers read bSelect across the whole inherited list.
 */
package com.obvanix.app.account.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.gensee.GenseeRetryActivity;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理
 */
public class DownManageAdapter extends BetterAdapter {

    private List<DownloadInfo> select;
    /**
     * Selection mode. While false, the checkbox is hidden and clicks on the row area do nothing.
     */
    private boolean bBianji;
    private ItemListener listener;
    private BaseActivity context;
    /**
     * Passed into every DownEvent and compared with "downback" and "downchapter" to pick the
     * player for status 400.
     */
    private final String type;

    public DownManageAdapter(BaseActivity context, ItemListener listener, String type) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.type = type;
    }

    @Override
    protected void executeHolder(Object holder, Object item, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DownloadInfo downInfo = (DownloadInfo) item;
        viewHolder.tvCaption.setText(downInfo.title);
        viewHolder.progress.setProgress(downInfo.progress);
        viewHolder.tvClick.setText(downInfo.getStatusInfo());
        // Status 400 shows only the total size and hides the bar. Any other status shows
        // done/total, where done is maxDuration × progress / 100 computed as a long: 2,000,000 at
        // progress 25 gives 500,000 without int overflow.
        if (downInfo.status != 400) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            viewHolder.tvQuantity.setText(BaseUtil.parseSize((long) downInfo.maxDuration * downInfo.progress / 100L) + "/"
                    + BaseUtil.parseSize((long) downInfo.maxDuration));
        } else {
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.tvQuantity.setText(BaseUtil.parseSize((long) downInfo.maxDuration));
        }
        // A zero maxDuration hides the size text, whichever branch above set it.
        viewHolder.tvQuantity.setVisibility(downInfo.maxDuration == 0 ? View.GONE : View.VISIBLE);

        viewHolder.mIvCb.setSelected(downInfo.bSelect);
        viewHolder.framControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean's flag is flipped along with the view, so the choice survives row
                // recycling and is what getSelect reads later. The position passed on is the one
                // captured at bind time.
                if (bBianji) {
                    downInfo.bSelect = !downInfo.bSelect;
                    viewHolder.mIvCb.setSelected(downInfo.bSelect);
                    listener.onSelectItems(position);
                }
            }
        });
        viewHolder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        final DownloadInfo finalDownInfo = downInfo;
        viewHolder.tvClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Statuses 100 and 300 post action 0 with the full info, and 200 posts action 1
                // with only the id. Any other status apart from 400 does nothing.
                switch (finalDownInfo.status) {
                    case 100:
                    case 300:
                        EventBus.getDefault().post(new DownEvent(type, finalDownInfo.videoId, 0, finalDownInfo));

                        break;
                    case 200:
                        EventBus.getDefault().post(new DownEvent(type, finalDownInfo.videoId, 1));
                        break;
                    case 400:
                        if (TextUtils.equals(type, "downback")) {
                            // Items with source_type 3 open GenseeRetryActivity with their stored
                            // filepath, then return before the fixed-path player below.
                            if (finalDownInfo.source_type == 3) {
                                Bundle bundle = new Bundle();
                                bundle.putString("videoId", finalDownInfo.videoId);
                                bundle.putString("title", finalDownInfo.title);
                                bundle.putString("bpath", finalDownInfo.filepath);
                                Intent intent = new Intent(context, GenseeRetryActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                return;
                            }
                            String path = "file://" + Environment.getExternalStorageDirectory().toString() + "/ObvaNix/BetterRetry/" + finalDownInfo.videoId + ".mp4";
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", finalDownInfo.videoId);
                            bundle.putString("title", finalDownInfo.title);
                            bundle.putString("bpath", path);
                            Intent intent = new Intent(context, ChapterLoadPlayActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (TextUtils.equals(type, "downchapter")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", finalDownInfo.videoId);
                            bundle.putString("title", finalDownInfo.title);
                            Intent intent = new Intent(context, ChapterLoadPlayActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.adapter_down_manage;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder {
        @Bind(R.id.tv_caption)
        TextView tvCaption;
        @Bind(R.id.tv_quantity)
        TextView tvQuantity;
        @Bind(R.id.progress)
        ProgressBar progress;
        @Bind(R.id.tv_click)
        TextView tvClick;
        @Bind(R.id.fram_control)
        RelativeLayout framControl;
        @Bind(R.id.cb)
        ImageView mIvCb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Checks every item without stopping at the first unselected one. An empty list counts as all
     * selected.
     */
    public boolean isAllSelect() {
        boolean b = true;
        for (int i = 0; i < list.size(); i++) {
            if (!((DownloadInfo) getItem(i)).bSelect) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Returns how many items in the whole list have bSelect set.
     */
    public int getSelectItem() {
        int b = 0;
        for (int i = 0; i < list.size(); i++) {
            if (((DownloadInfo) getItem(i)).bSelect) {
                b++;
            }
        }
        return b;
    }

    /**
     * Switches selection mode. The flag is stored before the redraw so each row rebinds with the
     * new checkbox visibility and click rule.
     */
    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        this.notifyDataSetChanged();
    }

    /**
     * Toggles the selection: if any item is unselected, all become selected; otherwise all are
     * cleared. The listener receives position 0 rather than a real row, and on an empty list
     * nothing fires.
     */
    public void setAllSelect() {
        if (!isAllSelect()) {// 全选
            for (int i = 0; i < list.size(); i++) {
                ((DownloadInfo) getItem(i)).bSelect = true;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        } else {// 全不选
            for (int i = 0; i < list.size(); i++) {
                ((DownloadInfo) getItem(i)).bSelect = false;
                notifyDataSetChanged();
                listener.onSelectItems(0);
            }
        }
    }

    /**
     * Returns a new list of the selected items in list order; changing that list leaves the
     * adapter's own list unchanged.
     */
    public List<DownloadInfo> getSelect() {
        List<DownloadInfo> listDownloads = new ArrayList<DownloadInfo>();
        for (int i = 0; i < list.size(); i++) {
            if (((DownloadInfo) getItem(i)).bSelect) {
                listDownloads.add((DownloadInfo) getItem(i));
            }
        }
        return listDownloads;
    }
}

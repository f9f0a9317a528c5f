/*
 * Shows the download entries for one type and id, read from DataSet, sorted, and handed to
 * DownManageAdapter. Two bottom buttons change role with an edit flag: outside edit mode they
 * start or pause every download, and inside it they select all or delete the selection. Button
 * actions are posted from worker threads as DownEvent objects on EventBus. Incoming events of the
 * same type with code 3 reload the list and buttons, and code 4 refreshes progress at most once
 * per five seconds.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.DownManageAdapter;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownManageActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.listview) ListView mRecycler;
    @Bind(R.id.tv_size) TextView mTvSize;
    @Bind(R.id.btn_all_select) Button mBtnAll;
    @Bind(R.id.btn_all_del) Button mBtnDel;
    @Bind(R.id.lin_control) LinearLayout mLinearControl;
    @Bind(R.id.progress) ProgressBar mProgressBar;

    private DownManageAdapter adapter;
    private List<DownloadInfo> list;
    private String type;

    private WeakHandler handler;
    /**
     * True while in edit mode. onClickBianJi flips it, and onClick and setBottomButtons read it to
     * choose what the two bottom buttons do.
     */
    private boolean isBianjiStatus=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptermanage_down);
        // Views are bound before initData and changeSize touch them, and registration lets
        // onEventMainThread receive DownEvents from here on.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        changeSize();
        startService(new Intent(this, DownloadNewService.class));
    }

    /**
     * Branches on the old flag value and flips it only at the end, so setBottomButtons sees the
     * new mode. Entering edit mode shows the control bar and passes true to the adapter; leaving
     * applies the same bar-visibility rule as startup.
     */
    private void onClickBianJi(){
        if(!isBianjiStatus){
            mLinearControl.setVisibility(View.VISIBLE);
            showRightText("取消");
            if(adapter.isAllSelect()){
                mBtnAll.setText("取消全选");
            }else{
                mBtnAll.setText("全选");
            }
            mBtnAll.setEnabled(true);
            mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
            adapter.notifyDataSetChanged(true);
        }else{
            showRightText("编辑");
            // Outside edit mode the control bar stays visible only when the id extra is "-1"; any
            // other id, or none, hides it.
            if("-1".equals(getIntent().getStringExtra("id"))) {
                mLinearControl.setVisibility(View.VISIBLE);
            }else{
                mLinearControl.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged(false);
        }
        isBianjiStatus = !isBianjiStatus;
        setBottomButtons();
    }

    private void initData() {
        setTitle(getIntent().getStringExtra("title"));
        type = getIntent().getStringExtra("type");
        // Runs on each selection change. The select-all label follows isAllSelect, and the delete
        // button is greyed at zero selections or shows the count, e.g. three selected gives "删除
        // (3)".
        adapter = new DownManageAdapter(this, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                if (adapter.isAllSelect()) {
                    mBtnAll.setText("取消全选");
                } else {
                    mBtnAll.setText("全选");
                }
                if (adapter.getSelectItem() == 0) {
                    mBtnDel.setEnabled(false);
                    mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
                    mBtnDel.setText("删除");
                } else {
                    mBtnDel.setEnabled(true);
                    mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
                    mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
                }
            }
        }, type);

        // Collections.sort requires DownloadInfo to be Comparable and fixes the order the adapter
        // shows.
        list = DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
        Collections.sort(list);

        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
        // Runs after the list is loaded because getAllDownStatus iterates it.
        setBottomButtons();
        mBtnAll.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);

        if("-1".equals(getIntent().getStringExtra("id"))) {
            mLinearControl.setVisibility(View.VISIBLE);
        }else{
            mLinearControl.setVisibility(View.GONE);
        }
        showHideRight(true, "编辑", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                onClickBianJi();
            }
        });

        handler = new WeakHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_select://全部开始
                if(isBianjiStatus) {
                    if (adapter != null) {
                        adapter.setAllSelect();
                    }
                }else{
                    beginAll();
                }
                break;
            case R.id.btn_all_del:
                if(isBianjiStatus) {
                    batchDelete();
                }else{
                    stopAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On a worker thread, posts code 2 for each selected entry DataSet still holds for this type,
     * skipping entries already gone. The list reloads only when a code 3 event arrives.
     */
    private void batchDelete() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo info : adapter.getSelect()) {
                    if (DataSet.hasDownloadInfo(type, info.videoId)) {
                        EventBus.getDefault().post(new DownEvent(type, info.videoId, 2));
                    }
                }
            }
        }).start();
    }

    /**
     * Posts code 1 for every loaded entry whatever its status, then greys the pause button at once
     * instead of waiting for a refresh.
     */
    private void stopAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo info : list) {
                    EventBus.getDefault().post(new DownEvent(type, info.videoId, 1));
                }
            }
        }).start();
        mBtnDel.setEnabled(false);
        mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
    }

    /**
     * Only entries with status 300 are sent code 0, with the entry attached. The start button is
     * disabled at once until a later setBottomButtons re-enables it.
     */
    private void beginAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo info : list) {
                    if (info.status == 300) {
                        EventBus.getDefault().post(new DownEvent(type, info.videoId, 0, info));
                    }
                }
            }
        }).start();
        mBtnAll.setEnabled(false);
        mBtnAll.setTextColor(getResources().getColor(R.color.center_gray_color));
    }

    /**
     *
     * @return 0 开始与暂停均可 1 仅可全部开始 2 仅可全部暂停
     */
    public int getAllDownStatus() {
        // One pass over the list: status 300 marks something startable, and 100, 200 or 500 marks
        // something pausable.
        boolean bAllBegin = false;
        boolean bAllPause = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).status == 300) {
                bAllBegin = true;
            }
            if (list.get(i).status == 100 || list.get(i).status == 200
                    || list.get(i).status == 500) {
                bAllPause = true;
            }
        }
        // For example, statuses [300, 200] set both flags and give 0, [300] gives 1, and [100,
        // 500] gives 2. An empty list, or one with only other statuses, also gives 0, which
        // enables both buttons.
        return (bAllBegin && bAllPause) ? 0 : (bAllBegin  ? 1 : (bAllPause ? 2 : 0));
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, possibly a worker from
     * stopAll or batchDelete, so view work is moved to the UI thread. Events of another type, or
     * with other codes, are ignored.
     */
    @Subscribe
    public void onEventMainThread(DownEvent event) {
        if (TextUtils.equals(type, event.type) && event.event == 3) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    refreshList();
                    setBottomButtons();
                }
            });
        }
        if (TextUtils.equals(type, event.type) && event.event == 4) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 5 秒内只刷新一次进度
                    if(!handler.hasMessages(273)) {
                        refreshProgressList();
                        handler.sendEmptyMessageDelayed(273, 5000);
                    }
                }
            });
        }
    }

    /**
     * Reloads and re-sorts like refreshList but only updates the adapter. An empty result does not
     * close the screen, and the storage text is left as is.
     */
    private synchronized void refreshProgressList(){
        list = DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
        Collections.sort(list);
        adapter.notifyDataSetChanged(list);
    }
    /**
     * Reloads on the calling thread, then updates the adapter on the UI thread. An empty result
     * closes the screen through onBackPressed; otherwise the storage figures are recomputed.
     */
    public synchronized void refreshList() {
        list = DataSet.getDownloadInfos(type, getIntent().getStringExtra("id"));
        Collections.sort(list);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged(list);
                if(list.size() == 0){
                    onBackPressed();
                }else {
                    changeSize();
                }
            }
        });
    }


    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // The bar's maximum is 1000, so the value from getPercentSDSize is drawn on that
            // scale. An exception stops the remaining updates and is only printed.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to the destroyed activity, and
        // DataSet.saveData failures are only printed.
        EventBus.getDefault().unregister(this);
        try {
            DataSet.saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In edit mode only the delete button changes, matching the selection listener. Otherwise the
     * labels reset to start all and pause all, and getAllDownStatus decides which of the two stay
     * enabled; a disabled one is greyed.
     */
    public synchronized void setBottomButtons() {
        if(isBianjiStatus) {
            if (adapter.getSelectItem() == 0) {
                mBtnDel.setEnabled(false);
                mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
                mBtnDel.setText("删除");
            } else {
                mBtnDel.setEnabled(true);
                mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
                mBtnDel.setText("删除 (" + adapter.getSelectItem() + ")");
            }
        }else{
            mBtnAll.setText("全部开始");
            mBtnDel.setText("全部暂停");
            switch (getAllDownStatus()){
                case 0:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
                    mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
                    break;
                case 1:
                    mBtnAll.setEnabled(true);
                    mBtnDel.setEnabled(false);
                    mBtnAll.setTextColor(getResources().getColor(R.color.head_bg));
                    mBtnDel.setTextColor(getResources().getColor(R.color.center_gray_color));
                    break;
                case 2:
                    mBtnAll.setEnabled(false);
                    mBtnDel.setEnabled(true);
                    mBtnAll.setTextColor(getResources().getColor(R.color.center_gray_color));
                    mBtnDel.setTextColor(getResources().getColor(R.color.head_bg));
                    break;
            }
        }
    }

}

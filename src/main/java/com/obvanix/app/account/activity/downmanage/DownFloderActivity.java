/*
 * Shows a two-page download screen, one page built with the key "downchapter" and one with
 * "downback", above a storage-usage line and bar. onCreate sets the layout, starts two download
 * services, binds views, registers with EventBus and then builds the pages. The tab selector and
 * the ViewPager keep each other in step through their listeners. A downchapter event with code 3
 * makes changeSize redraw the storage figures, and onDestroy unregisters and saves DataSet.
 */
package com.obvanix.app.account.activity.downmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.fragment.DownFloaderFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.DownloadNewService;
import com.obvanix.app.account.service.DownloadVipService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownFloderActivity extends BaseFragmentActivity {
    /**
     * These fields are filled by DownFloderActivity$$ViewBinder when ButterKnife.bind runs and are
     * null before that.
     */
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.btn_bianji)
    Button mBtnBianji;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the bound views in it. bind
        // in turn must come before initData and changeSize, which use those fields.
        setContentView(R.layout.activity_chapter_down);
        startService(new Intent(this, DownloadVipService.class));
        startService(new Intent(this, DownloadNewService.class));
        setTitle("下载管理");
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive DownEvents until onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        changeSize();
    }

    private void initData() {
        // Tapping a label moves the ViewPager, and the page-change listener below moves the
        // selection back, so taps and swipes stay in step. The label order must match the order of
        // listFragments.
        mSelectItems.setItems(new String[]{"视频", "回放"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);

        List<Fragment> listFragments = new ArrayList<>();
        mBtnBianji.setVisibility(View.GONE);
        DownFloaderFragment mVideoFragment = DownFloaderFragment.newInstance("downchapter", "");
        DownFloaderFragment mPlayBackFragment = DownFloaderFragment.newInstance("downback", "");
        listFragments.add(mVideoFragment);
        listFragments.add(mPlayBackFragment);
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mSelectItems.changeSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With a max of 1000 the value from getPercentSDSize is read on a 0 to 1000 scale; for
            // example 250 fills a quarter of the bar. Any exception stops the update where it was
            // thrown and is only printed.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this finished activity. A failure in
        // DataSet.saveData is printed, not rethrown, so destruction still completes.
        EventBus.getDefault().unregister(this);
        try {
            DataSet.saveData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onEventMainThread(DownEvent downEvent) {
        //  章节视频下载事件 3 时刷新存储空间显示
        if (TextUtils.equals(downEvent.type, "downchapter") && downEvent.event == 3) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeSize();
                }
            });
        }
    }
}

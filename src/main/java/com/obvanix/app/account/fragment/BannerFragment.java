/*
 * Shows a looping, auto-advancing ad carousel in a ViewPager with a row of dot indicators below
 * it. Data arrives through notifyDataSetChanged; if the view already exists the dots and adapter
 * are rebuilt at once, otherwise onActivityCreated builds them later. With two or more ads the
 * adapter reports a large virtual page count, maps each page to an ad by modulo and starts in the
 * middle, so swiping works in both directions. onStart posts a runnable that advances one page
 * every 4000 ms unless the user is dragging, and onStop removes it.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AdBean;

import java.util.ArrayList;

/**
 * Banner广告轮播图
 *
 */
public class BannerFragment extends Fragment {
    private ViewPager mViewPager;
    private LinearLayout linearLayout1;
    private ArrayList<AdBean> adBeanArrayList;
    /**
     * One dot per ad, indexed like adBeanArrayList; filled only when there are at least two ads.
     */
    private ArrayList<ImageView> ListImageView = new ArrayList<ImageView>();
    /**
     * True while the pager reports a drag, so the auto-scroll tick skips advancing.
     */
    private boolean mIsDragging;
    private static final long AUTO_SCROOL = 4000L;
    private Handler mHandler = new Handler();
    private Runnable mRun;
    private static  final int BANNER_COUNT=1000;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_banner, container, false);
        mViewPager = (ViewPager) mainView.findViewById(R.id.viewPager1);
        mViewPager.setOnPageChangeListener(new PageChangeListenerImpl());
        linearLayout1 = (LinearLayout) mainView.findViewById(R.id.linearLayout1);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers data that was set before the view existed; removeAllViews drops old page views
        // before a new adapter is attached.
        if (adBeanArrayList != null && adBeanArrayList.size() > 0) {
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }

    /**
     * Stores the given list itself rather than a copy, and rebuilds dots and pages only when the
     * view exists.
     */
    public void notifyDataSetChanged(ArrayList<AdBean> imageUrlList) {
        adBeanArrayList = imageUrlList;
        if (mViewPager!=null){
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        autoScrollBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRun);
    }

    /**
     * 定时滚动
     */

    private void autoScrollBanner() {
        mRun = new Runnable() {
            @Override
            public void run() {
                // Skipping while dragging avoids fighting the user's swipe; the runnable still
                // reposts itself, so the loop keeps going.
                if (!mIsDragging) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (adBeanArrayList != null && adBeanArrayList.size() != 0) {
                        mViewPager.setCurrentItem(++currentItem);
                    }


                }
                mHandler.postDelayed(this, AUTO_SCROOL);
            }
        };

        mHandler.postDelayed(mRun, AUTO_SCROOL);
    }


    /**
     * 初始化viewpagere
     */
    private void initViewPager() {
        FragmentManager fm = getChildFragmentManager();
        BannerAdapter bannerAdapter = new BannerAdapter(fm);
        mViewPager.setAdapter(bannerAdapter);
        // Starts at page BANNER_COUNT/2 = 500; with 3 ads, 500 % 3 = 2, so the third ad is shown
        // first.
        mViewPager.setCurrentItem(BANNER_COUNT/2);
    }

    /**
     * 初始化下边的小点的布局
     */
    private void initImgItdi() {
        ListImageView.clear();
        linearLayout1.removeAllViews();
        // The size > 1 condition means a single ad gets no dots at all.
        for (int i = 0; adBeanArrayList != null && adBeanArrayList.size() > 1 && i < adBeanArrayList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setImageResource(R.drawable.banner_select);
            } else {
                imageView.setImageResource(R.drawable.banner_normal);
            }
            ListImageView.add(imageView);
            imageView.setPadding(5, 0, 5, 0);
            linearLayout1.addView(imageView);
        }

    }

    class BannerAdapter extends FragmentStatePagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Maps the virtual position to an ad: position 1001 with 4 ads gives 1001 % 4 = 1, the
            // second ad.
            Fragment f = ImageFragment.newInstance(adBeanArrayList.get(position % adBeanArrayList.size()));
            return f;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages, one ad gives 1 page with no looping, and two or
            // more give BANNER_COUNT.
            return adBeanArrayList != null && adBeanArrayList.size() != 0 && adBeanArrayList.size() != 1 ? BANNER_COUNT : (adBeanArrayList != null ? adBeanArrayList.size() : 0);
        }

    }

    /**
     * 监听页面改变帧听者实现类
     */
    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING; idle and settling both clear the flag.
            mIsDragging = (1 == state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; adBeanArrayList != null && i < adBeanArrayList.size(); i++) {
                ImageView imageView = ListImageView.get(i);
                // Highlights the dot whose index equals the virtual position modulo the ad count
                // and resets all the others.
                if (position % adBeanArrayList.size() == i) {
                    imageView.setImageResource(R.drawable.banner_select);
                } else {
                    imageView.setImageResource(R.drawable.banner_normal);
                }

            }

        }
    }

}

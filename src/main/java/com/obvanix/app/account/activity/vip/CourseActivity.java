/*
 * Shows one course as a set of tabbed pages. onCreate reads the ClassBean extra, and initData
 * builds parallel lists of fragments and tab labels, adding a page only for each content kind
 * whose count is non-zero. The SelectItemsView and the ViewPager drive each other: a tap on a
 * label moves the pager, and a page change moves the highlight. currentIndex follows the selected
 * page and decides both whether the header's download button shows and which download screen it
 * opens.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterDownActivity;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.fragment.VipChapterFragment;
import com.obvanix.app.account.fragment.VipLiveFragment;
import com.obvanix.app.account.fragment.VipRetryFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:共同课程页面
 */
public class CourseActivity extends BaseFragmentActivity {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    /**
     * Pages in tab order; index i here matches label i in listItems, which the adapter and the
     * download click both rely on.
     */
    private List<Fragment> listFragments;// viewpage分页数据源
    private ArrayList<String> listItems;
    private ClassBean classBean;
    /**
     * Starts at 0, the pager's first page, and changes only in onPageSelected.
     */
    private int currentIndex = 0;//当前时哪一个分页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // The intent must carry a ClassBean under "classBean"; setTitle and initData dereference
        // it right away.
        classBean = (ClassBean) getIntent().getSerializableExtra("classBean");
        // Must follow setContentView, because the binder looks the views up in the inflated layout
        // and fails on a missing one.
        ButterKnife.bind(this);
        setTitle(classBean.title);
        initData(classBean.course_id);
        //下载入口
        tvHeadRight.setText("下载");
        tvHeadRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.head_down_icon),null,null,null);
        tvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItems == null || classBean == null) {
                    return;
                }
                // The current tab's label picks the target: replay opens VipDownActivity and video
                // opens ChapterDownActivity, both given the course id and title; the live label
                // matches neither branch.
                if (TextUtils.equals("回放", listItems.get(currentIndex))) {
                    Intent intent = new Intent(CourseActivity.this, VipDownActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", classBean.course_id);
                    bundle.putString("coursename", classBean.title);
                    intent.putExtras(bundle);
                    CourseActivity.this.startActivity(intent);
                } else if (TextUtils.equals("视频", listItems.get(currentIndex))) {
                    Intent intent = new Intent(CourseActivity.this, ChapterDownActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", classBean.course_id);
                    bundle.putString("coursename", classBean.title);
                    intent.putExtras(bundle);
                    CourseActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void initData(String courseId) {
        listFragments = new ArrayList<>();
        listItems = new ArrayList<>();
        // Pages go in the fixed order live, replay, video, each only if its count is non-zero;
        // e.g. room_count 0, video_count 3, chapter_amount 5 gives the labels replay and video.
        if (classBean.room_count != 0) {
            VipLiveFragment vipLiveFragment = VipLiveFragment.newInstance(courseId);
            listFragments.add(vipLiveFragment);
            listItems.add("直播");
        }

        if (classBean.video_count != 0) {
            VipRetryFragment vipRetryFragment = VipRetryFragment.newInstance(courseId);
            listFragments.add(vipRetryFragment);
            listItems.add("回放");
        }

        if (classBean.chapter_amount != 0) {
            VipChapterFragment vipChapterFragment = VipChapterFragment.newInstance(courseId, classBean.title);
            listFragments.add(vipChapterFragment);
            listItems.add("视频");
        }

        // Hidden when there are no pages or the first page, where the pager starts, is live; in
        // the example above the first label is replay, so the button shows.
        tvHeadRight.setVisibility(listItems.size() == 0 || TextUtils.equals("直播", listItems.get(0)) ? View.GONE : View.VISIBLE);
        if (listItems.size() == 0) {
            ToastBetter.show("暂无任何课程", Toast.LENGTH_SHORT);
        } else {
            // A single page leaves nothing to switch to, so the selector bar is hidden.
            mSelectItems.setVisibility(listFragments.size() <= 1 ? View.GONE : View.VISIBLE);
            mSelectItems.setItems(listItems.toArray(new String[listItems.size()]), new ItemListener() {
                @Override
                public void onSelectItems(int pos) {
                    mViewPager.setCurrentItem(pos);
                }
            }, mViewPager);

            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            });
            ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the highlight, currentIndex and the download button in step with the
                    // page shown, including pages reached by swiping.
                    CourseActivity.this.mSelectItems.changeSelected(position);
                    currentIndex = position;
                    CourseActivity.this.tvHeadRight.setVisibility(TextUtils.equals("直播", listItems.get(currentIndex)) ? View.GONE : View.VISIBLE);
                }
            });
        }
    }
}

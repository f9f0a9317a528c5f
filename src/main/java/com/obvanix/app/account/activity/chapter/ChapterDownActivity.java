/*
 * Shows the chapters of one course for download, together with the phone's storage use. onCreate
 * inflates and binds the views, wires the manage actions, fills the storage text and bar, and then
 * requests the course detail using the "id" extra. On success the chapter list goes through
 * ObvaNixModel, is deep-copied into copyList, and init builds the pager with a single video
 * fragment, whose tab selector is kept in step with the pager but hidden. On failure the activity
 * finishes and shows a toast, and onDestroy saves DataSet.
 */
package com.obvanix.app.account.activity.chapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownFloderActivity;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.SelectItemsView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择下载课的 具体课程
 */
public class ChapterDownActivity extends BaseFragmentActivity implements ChapterDownVideoFragment.OnFragmentInteractionListener {

    /**
     * Chapters from the server response, null until onSuccess runs, and handed to the video
     * fragment.
     */
    private List<Chapter> list;
    /**
     * Deep copy taken after modelChapterList has run; it stays null if the copy throws.
     */
    private List copyList;
    /**
     * Backs the pager adapter; only one fragment is added, so the pager has a single page even
     * though the selector has two labels.
     */
    private List<Fragment> listFragments;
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
        setContentView(R.layout.activity_chapter_down);
        setTitle("精品课下载");
        // Must follow setContentView, because binding looks up views in the inflated layout; until
        // it runs, the @Bind fields are null.
        ButterKnife.bind(this);

        initData();
        changeSize();
        initData();

        // Sent last so the callbacks find every view already bound.
        applyNetWork();
    }

    public void applyNetWork() {
        HashMap<String, String> map = new HashMap<>();
        // The intent needs an extras bundle, otherwise getExtras() returns null and this line
        // throws.
        map.put("course_id", getIntent().getExtras().getString("id"));
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_getcoursewithdetail, map, new BetterListener<FirstDetailNode>() {
            @Override
            public void onSuccess(FirstDetailNode data) {
                list = data.list;
                // Runs before the deep copy, so copyList holds the list as modelChapterList left
                // it.
                ObvaNixModel.modelChapterList(list);
                try {
                    // On either exception below, only the stack trace is printed and init still
                    // runs with the original list.
                    copyList = (List) BaseUtil.deepCopy(list);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                init();
            }

            @Override
            public void onFail() {
                super.onFail();
                finish();
                ToastBetter.show("出问题了，正在抓紧修复~", Toast.LENGTH_SHORT);
            }
        });
    }

    private void init() {
        listFragments = new ArrayList<Fragment>();
        // Gets the same list instance, the "video" type and the course name taken from the intent
        // extras.
        ChapterDownVideoFragment mVideoFragment = ChapterDownVideoFragment.newInstance(list, "video", getIntent().getExtras().getString("coursename"));
        listFragments.add(mVideoFragment);

        // A tap on a label moves the pager to that position.
        mSelectItems.setItems(new String[]{"视频", "讲义"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);
        // ViewPager clamps a requested item to count minus one, so asking for page 1 here would
        // stay on page 0.
        mSelectItems.setVisibility(View.GONE);
        // The adapter reads listFragments on every call, so it must be filled before the adapter
        // is set.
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
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float posi8tionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selector highlight in step when the user swipes.
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        mBtnBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DownFloderActivity.class);
            }
        });


        // The header's right action and the button both open DownFloderActivity.
        showHideRight("管理", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startActivity(DownFloderActivity.class);
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        if ("refresh".equals(uri.getPath())) {
        }
    }

    public void changeSize() {
        try {
            mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
            // With a max of 1000, a value of 500 from getPercentSDSize fills half the bar.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the finish after a failed request.
        DataSet.saveData();
    }
}

/*
 * Shows a three-page first-run guide and then moves on to the login or main screen. onCreate
 * inflates the layout, binds the views and calls initData, which marks the guide as seen, builds
 * the three fragments into list and hands them to the pager through MyPagerAdapter. The pager
 * listener lights the indicator matching the selected page and, using misScrolled, detects a drag
 * past the last page to start the next activity and finish this one.
 */
package com.obvanix.app.account.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.fragment.GuideFragment1;
import com.obvanix.app.account.fragment.GuideFragment2;
import com.obvanix.app.account.fragment.GuideFragment3;
import com.obvanix.app.account.util.log.ALog;

import java.util.ArrayList;

public class GuidePageActivity extends FragmentActivity {
    @Bind(R.id.viewPager)
    ViewPager mBannerPager;
    /*** 指示器的ImageView */
    @Bind(R.id.iv_point1)
    ImageView iv_point1;
    @Bind(R.id.iv_point2)
    ImageView iv_point2;
    @Bind(R.id.iv_point3)
    ImageView iv_point3;

    /**
     * Set false when a drag starts and true once the pager settles or returns to idle; still false
     * at idle means the drag moved no page.
     */
    private boolean misScrolled;
    private ArrayList<Fragment> list = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ALog.d("welcome", "oncreate2");
        // Must follow setContentView so the bound IDs exist in the view tree, and precede
        // initData, which uses the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 重置 指示器状态
     */
    protected void clearPointState() {
        iv_point1.setImageResource(R.drawable.banner_normal);
        iv_point2.setImageResource(R.drawable.banner_normal);
        iv_point3.setImageResource(R.drawable.banner_normal);
    }



    private void initData() {
        //修改欢迎标志 只显示一次
        SharedPreferences firstPref = getSharedPreferences("first", MODE_PRIVATE);
        firstPref.edit().putBoolean("first_comming", false).apply();

        list = new ArrayList<Fragment>();
        Fragment mWelcomeDesFragment1 = new GuideFragment1();
        Fragment mWelcomeDesFragment2 = new GuideFragment2();
        Fragment mWelcomeDesFragment3 = new GuideFragment3();

        list.add(mWelcomeDesFragment1);
        list.add(mWelcomeDesFragment2);
        list.add(mWelcomeDesFragment3);

        mBannerPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 exceeds the three pages, so every fragment stays attached while the user
        // swipes.
        mBannerPager.setOffscreenPageLimit(4);
        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets all three dots to normal first, so only the selected page's dot shows
                // banner_select; a position beyond 2 leaves all of them normal.
                clearPointState();
                switch (position) {
                    case 0:
                        iv_point1.setImageResource(R.drawable.banner_select);
                        break;
                    case 1:
                        iv_point2.setImageResource(R.drawable.banner_select);
                        break;
                    case 2:
                        iv_point3.setImageResource(R.drawable.banner_select);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                ALog.v("onPageSelected", "arg0 == " + arg0);
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Example: swiping from the second page to the third (index 2) goes
                        // DRAGGING, SETTLING, IDLE, so misScrolled is true and nothing happens;
                        // dragging again on the third page has no page to settle on, so IDLE
                        // arrives with misScrolled false and the guide is left.
                        if (mBannerPager.getCurrentItem() == mBannerPager.getAdapter().getCount() - 1 && !misScrolled) {
                            // A user who is not logged in goes to LoginPreActivity, otherwise
                            // straight to MainActivity.
                            if (!BaseApplication.getLoginStatus()) {
                                startActivity(new Intent(GuidePageActivity.this, LoginPreActivity.class));
                            } else {
                                startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                            }
                            // Closes the guide so Back from the next screen does not return here.
                            finish();
                        }
                        // Marks the gesture as handled; only a new drag sets it back to false.
                        misScrolled = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * 用于加载加载fragment的适配器
     *
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance from list, so each position maps to the same fragment
            // object every time.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Both overrides only delegate to FragmentPagerAdapter, which detaches rather than
            // removes the fragments.
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}

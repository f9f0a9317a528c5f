/*
 * Hosts search results in a ViewPager whose layout depends on the "bVipSearch" argument. In VIP
 * mode, it shows a single VIP search page and hides the tab strip. Otherwise, it shows a course
 * page and a user page, with a tab strip kept in step with the pager. search passes the keyword to
 * whichever child pages exist, running it at once in attached ones and storing it in the others.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    /**
     * This is read from the arguments in onCreate and decides which pages onCreateView builds.
     */
    private boolean bVipSearch;           // true : vip搜索    false : 课程、用户搜索
    private SearchLiveInfoFragment mainFragment1; //课程搜索
    private SearchUsersFragment mainFragment2; //用户搜索
    private SearchVipFragment mainFragment3; // vip搜索

    /**
     * The page list is rebuilt on every onCreateView, and the adapter reads it by position.
     */
    private List<Fragment> listFragments;
    private ViewPager mViewPager;
    private SelectItemsView mSelectItemView;
    public MyResultAdapter myResultAdapter;


    public static SearchResultFragment newInstance(boolean bVipSearch) {
        SearchResultFragment searchFragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putBoolean("bVipSearch", bVipSearch);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bVipSearch = getArguments().getBoolean("bVipSearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_search_result, null);
        mSelectItemView = (SelectItemsView) mainView.findViewById(R.id.selectItems);
        mViewPager = (ViewPager) mainView.findViewById(R.id.viewpager);

        listFragments = new ArrayList<Fragment>();

        if (bVipSearch) {
            // FragmentPagerAdapter reuses a child already registered under its tag instead of
            // calling getItem. Reusing that restored instance here keeps mainFragment3 pointing at
            // the page actually shown, so search reaches it.
            Fragment restored3 = getChildFragmentManager().findFragmentByTag(pagerTag(0));
            mainFragment3 = restored3 instanceof SearchVipFragment
                    ? (SearchVipFragment) restored3 : new SearchVipFragment();
            listFragments.add(mainFragment3);
            mSelectItemView.setVisibility(View.GONE);
        } else {
            // Position 0 is the course page and position 1 the user page. Both are looked up so
            // each field refers to the fragment the pager will display.
            Fragment restored1 = getChildFragmentManager().findFragmentByTag(pagerTag(0));
            Fragment restored2 = getChildFragmentManager().findFragmentByTag(pagerTag(1));
            mainFragment1 = restored1 instanceof SearchLiveInfoFragment
                    ? (SearchLiveInfoFragment) restored1 : new SearchLiveInfoFragment();
            mainFragment2 = restored2 instanceof SearchUsersFragment
                    ? (SearchUsersFragment) restored2 : new SearchUsersFragment();
            listFragments.add(mainFragment1);
            listFragments.add(mainFragment2);
            mSelectItemView.setVisibility(View.VISIBLE);
        }

        // The child fragment manager is used so the pages are nested inside this fragment and
        // found again by tag after re-creation.
        myResultAdapter = new MyResultAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myResultAdapter);

        // Tapping a tab moves the pager. The tab labels are set even in VIP mode, where the strip
        // is hidden.
        mSelectItemView.setItems(new String[]{"课程", "用户"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);

        // 设置viewpager
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping a page updates the tab highlight. Together with the tab listener, this
                // keeps the strip and the pager in step in both directions.
                mSelectItemView.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return mainView;
    }

    /**
     * This rebuilds the tag FragmentPagerAdapter gives each page, made from the pager id and the
     * position, since the default item id is the position.
     */
    private String pagerTag(int position) {
        return "android:switcher:" + R.id.viewpager + ":" + position;
    }

    public class MyResultAdapter extends FragmentPagerAdapter {

        public MyResultAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when no fragment with the page's tag exists yet.
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
    }

    /**
     * Only one mode's fields are set: mainFragment3 in VIP mode, mainFragment1 and mainFragment2
     * otherwise. Before onCreateView runs, all three are null and the keyword is dropped. For
     * pages that are not attached yet, setData stores the keyword, and SearchLiveInfoFragment then
     * runs it from initLoading.
     */
    public void search(String preEdStr) {
        if (mainFragment1 != null) {
            if (mainFragment1.isAdded()) {
                mainFragment1.search(preEdStr);
            } else {
                mainFragment1.setData(preEdStr);
            }
        }
        if (mainFragment2 != null) {
            if (mainFragment2.isAdded()) {
                mainFragment2.search(preEdStr);
            } else {
                mainFragment2.setData(preEdStr);
            }
        }
        if (mainFragment3 != null) {
            if (mainFragment3.isAdded()) {
                mainFragment3.search(preEdStr);
            } else {
                mainFragment3.setData(preEdStr);
            }
        }
    }
}

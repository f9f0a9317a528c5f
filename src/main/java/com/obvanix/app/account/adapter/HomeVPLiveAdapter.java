/*
 * Pages a ViewPager through a caller's fragment list: page i is element i, and the page count is
 * the list size.
 */
package com.obvanix.app.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomeVPLiveAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> liveFragmentList = new ArrayList<>();

    public HomeVPLiveAdapter(FragmentManager fm, ArrayList<Fragment> liveFragmentList) {
        super(fm);
        // The list reference is kept, not copied, so later changes by the caller show up in
        // getItem and getCount.
        this.liveFragmentList = liveFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return liveFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return liveFragmentList.size();
    }
}

/*
 * Static UI and data helpers. switchItems and changeItems run a row of tabs in which the selected
 * entry is disabled and the others are enabled. setTranslucentStatus sets the status bar text
 * style through reflection on MIUI V6 or Flyme. openAllList flattens a Chapter tree into a display
 * list, while modelChapterList links each node to its parent, next sibling and next node.
 * setViewPagerAdapter builds a FragmentPagerAdapter for a Fragment or FragmentActivity host and
 * keeps an optional SelectItemsView in step with page swipes.
 */
package com.obvanix.app.account.modle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ObvaNixModel {
    /**
     * Entry 0 is selected first; clicking rls[i] then reselects i and notifies
     * itemListener.onSelectItems(int). The three arrays are indexed in parallel, so ivs and tvs
     * must be at least as long as rls.
     */
    public static void switchItems(final RelativeLayout[] rls, final ImageView[] ivs, final TextView[] tvs, final ItemListener itemListener) {
        changeItems(rls, ivs, tvs, 0);
        for (int i = 0; i < rls.length; i++) {
            // Each anonymous listener captures its own final copy of the position, because Java
            // does not allow it to capture the changing loop variable.
            final int index = i;
            rls[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    changeItems(rls, ivs, tvs, index);
                    itemListener.onSelectItems(index);
                }
            });
        }
    }

    /**
     * Disabling marks the selected entry. For example, index 1 of 3 disables item 1 and enables
     * items 0 and 2; a disabled view also ignores clicks, so tapping the current tab does nothing.
     */
    public static void changeItems(RelativeLayout[] rls, ImageView[] ivs, TextView[] tvs, int index) {
        for (int i = 0; i < rls.length; i++) {
            if (index == i) {
                rls[i].setEnabled(false);
                ivs[i].setEnabled(false);
                tvs[i].setEnabled(false);
            } else {
                rls[i].setEnabled(true);
                ivs[i].setEnabled(true);
                tvs[i].setEnabled(true);
            }
        }
    }

    /**
     * This returns true only when flags were applied. It returns false on other systems or when
     * reflection throws, and setTranslucentStatus ignores the result.
     */
    private static boolean setStatusBarTextColor(Activity context, int type) {
        boolean result = false;
        if (BaseUtil.isMiUIV6()) {
            Window window = context.getWindow();
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The MIUI layout-params class is found by name at runtime; if the class or a
                // field is missing, the exception lands in the empty catch and result stays false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                int tranceFlag = field.getInt(layoutParams);


                darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Type 0 passes only the transparent flag, and type 1 passes it ORed with the
                // dark-mode flag. Any other type passes 0 with the dark-mode flag as the second
                // argument.
                if (type == 0) {
                    extraFlagField.invoke(window, tranceFlag, tranceFlag);
                } else if (type == 1) {
                    extraFlagField.invoke(window, tranceFlag | darkModeFlag, tranceFlag | darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }

                result = true;
            } catch (Exception e) {

            }
        } else if (BaseUtil.isFlyme()) {
            try {
                Window window = context.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // On Flyme the branch ignores type: it always ORs the dark-icon bit into the
                    // meizuFlags field of the current attributes, then reapplies them with
                    // setAttributes.
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // getInt(null) works because the flag field is static, whereas meizuFlags is
                    // read from this window's own LayoutParams instance.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    value |= bit;
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * type: 0:亮 1:暗
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Activity context, int type) {
        // On a system that is neither MIUI V6 nor Flyme, nothing changes.
        setStatusBarTextColor(context, type);

    }

    /**
     * This returns null for null input and an empty list for an empty input. Each top-level
     * chapter is added, followed by each child and grandchild whose bExpand is false, which are
     * then marked true. For example, top A with child B and grandchild C gives [A, B, C], while a
     * second call on the same tree gives only [A]. Children of second-level nodes must be
     * non-null.
     */
    public static List<Chapter> openAllList(List<Chapter> courseListTemp) {
        List<Chapter> openList;
        if (courseListTemp == null) {
            openList = null;
        } else {
            openList = new ArrayList<Chapter>();
            for (Chapter info : courseListTemp) {
                openList.add(info);
                if (info.children != null) {
                    for (Chapter ch1 : info.children) {//二级节点
                        if (!ch1.bExpand) {
                            openList.add(ch1);
                            ch1.bExpand = true;
                        }
                        for (Chapter ch2 : ch1.children) {//二级子节点
                            if (!ch2.bExpand) {
                                openList.add(ch2);
                                ch2.bExpand = true;
                            }
                        }
                    }
                }
            }
        }
        return openList;
    }

    /**
     * Each node gets parentChapter and, except the last sibling, bHasLBrother and lBrotherChapter
     * set to the next sibling. nextChapter is the first child if there is one, otherwise
     * lBrotherChapter. For example, with siblings [A, B] where A has child A1, A.next becomes A1.
     * The last sibling keeps whatever lBrotherChapter it already held, and the children lists must
     * be non-null.
     */
    public static void modelChapterList1(Chapter parentListInfo, List<Chapter> listInfos) {
        Log.e("test", "-1");
        // The empty statement makes a null or empty list return without changes.
        if (listInfos == null || listInfos.size() == 0) ;
        else {
            for (int i = 0; i < listInfos.size(); i++) {
                Log.e("test", "" + i);
                listInfos.get(i).parentChapter = parentListInfo;
                if (i != listInfos.size() - 1) {
                    listInfos.get(i).bHasLBrother = true;
                    listInfos.get(i).lBrotherChapter = listInfos.get(i + 1);
                }
                if (listInfos.get(i).children.size() == 0) {
                    listInfos.get(i).nextChapter = listInfos.get(i).lBrotherChapter;
                } else {
                    listInfos.get(i).nextChapter = listInfos.get(i).children.get(0);
                }
                if (listInfos.get(i).children.size() != 0) {
                    // Recursion descends one level per call, passing the current node as parent,
                    // so depth equals the tree's depth.
                    modelChapterList1(listInfos.get(i), listInfos.get(i).children);
                }
            }
        }
    }

    public static void modelChapterList(List<Chapter> listInfos) {
        // Top-level chapters get a null parentChapter.
        modelChapterList1(null, listInfos);
    }

    /**
     * The offscreen limit equals the fragment count, so all pages stay alive. A Fragment host uses
     * its child manager and a FragmentActivity its support manager; any other object leaves the
     * adapter null, and that null is set on the pager and returned.
     */
    public static FragmentPagerAdapter setViewPagerAdapter(Object object, ViewPager mViewPager, final List<Fragment> listFragments, final SelectItemsView selectItemsView) {
        mViewPager.setOffscreenPageLimit(listFragments.size());
        FragmentPagerAdapter fragmentPagerAdapter = null;
        if (object instanceof Fragment) {
            fragmentPagerAdapter = new FragmentPagerAdapter(((Fragment) object).getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        } else if (object instanceof FragmentActivity) {
            fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) object).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        }
        mViewPager.setAdapter(fragmentPagerAdapter);
        // When a SelectItemsView is given, only page selection updates it; the two other callbacks
        // do nothing.
        if (selectItemsView != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectItemsView.changeSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return fragmentPagerAdapter;
    }
}

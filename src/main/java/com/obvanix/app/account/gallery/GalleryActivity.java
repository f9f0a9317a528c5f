/*
 * Shows recommended subjects in a looping ViewPager that lets the user pick one as the current
 * chapter subject. The list comes from a network request or its cache. Either path builds a
 * GalleryAdapter that repeats the list three times, then starts at a saved index or in the middle
 * copy. A delayed page-change callback jumps silently from pages near either end back into the
 * middle copy, so swiping seems endless. Tapping a page calls submit, which either just closes the
 * screen or stores the choice (posting it to the server first when a user is logged in), opens
 * MainActivity and posts the updated login info on EventBus.
 */
package com.obvanix.app.account.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.WeakHandler;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryActivity extends BaseFragmentActivity {
    @Bind(R.id.view_pager)
    GalleryViewPager mViewPager;
    @Bind(R.id.rl)
    RelativeLayout mContainer;

    /**
     * Number of back-to-back copies of the subject list; getCount is NUMBER times the list size,
     * and NUMBER / 2 is 1 with integer division, which selects the middle copy.
     */
    private int NUMBER = 3;

    private WeakHandler myHandler;
    GalleryAdapter adapter;

    private List<PSubject> pSubjectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        setTitle("请选择课程");
        initData();
    }

    public void initData() {

        myHandler = new WeakHandler();

        mViewPager.setPageMargin(40);
        mViewPager.setCurrentItem(0);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Defers the jump by 100 ms. With 4 subjects (12 pages), landing on page 1 moves
                // to page 5, and landing on page 10 moves to page 6; each pair shows the same
                // subject, and false skips the scroll animation.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // jump back to the same subject in the middle copy when nearing either end
                        if (position == 1) {
                            mViewPager.setCurrentItem(pSubjectList.size() + 1, false);
                        } else {
                            if (position == adapter.getCount() - 2) {
                                mViewPager.setCurrentItem(pSubjectList.size() * 2 - 2, false);
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Forwards every touch on the surrounding layout to the pager, so swipes outside the
        // pager's own bounds still turn pages.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        applyNetWork();
    }

    class GalleryAdapter extends FragmentStatePagerAdapter {
        private final List<PSubject> pSubjectList = GalleryActivity.this.pSubjectList; // 每个适配器只用创建它时的列表

        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {

            // Maps a pager position onto the list with modulo; with 4 subjects, position 9 shows
            // subject 1.
            ItemFragment fragment =
                    ItemFragment.create(pSubjectList.get(position % pSubjectList.size()).cover_url, pSubjectList.get(position % pSubjectList.size()).name);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Sets the click listener each time a page is instantiated, including fragments the
            // state adapter restores; the listener ignores selectedPosition and uses this pager
            // position instead.
            ItemFragment fragment = (ItemFragment) super.instantiateItem(container, position);
            fragment.setOnClickListener(new ItemListener() {
                @Override
                public void onSelectItems(int selectedPosition) {
                    int index = position % pSubjectList.size();
                    submit(pSubjectList.get(index), index);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            // Zero while no list is held; otherwise three copies, so 4 subjects give 12 pages.
            return pSubjectList == null ? 0 : NUMBER * pSubjectList.size();
        }
    }

    private void submit(final PSubject pSubject, final int position) {
        // Choosing the subject already set in BaseApplication only closes the screen; pSubject.id
        // must parse as an int, or parseInt throws NumberFormatException.
        if (Integer.parseInt(pSubject.id) == BaseApplication.chapter_subject_id) {
            finish();
        } else if (BaseApplication.getLoginInfo().user_id == null) {
            LoginInfo loginInfo = BaseApplication.getLoginInfo();
            loginInfo.subject_id = pSubject.id;
            loginInfo.subject_name = pSubject.name;
            BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
            BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
            startActivity(MainActivity.class);
            // Stores the list index (0 to size - 1), which applyNetWork reads back as the starting
            // pager position.
            MySharedPreferences.getInstance().putInt("index", position);
            EventBus.getDefault().post(BaseApplication.getLoginInfo());
            finish();

        } else {
            BetterDialog betterDialog = new BetterDialog(GalleryActivity.this);
            betterDialog.setTextTip("正在提交");

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("subject_id", pSubject.id);
            map.put("subject_child_ids", "*");
            // Performs the same local update as the logged-out branch, but only after the server
            // accepts the change; the dialog is passed along with the request.
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_editsubject, map, null, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    LoginInfo loginInfo = BaseApplication.getLoginInfo();
                    loginInfo.subject_id = pSubject.id;
                    loginInfo.subject_name = pSubject.name;
                    BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                    BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
                    startActivity(MainActivity.class);
                    MySharedPreferences.getInstance().putInt("index", position);
                    EventBus.getDefault().post(BaseApplication.getLoginInfo());
                    finish();
                }
            }, betterDialog);
        }
    }

    public void applyNetWork() {
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_recommendlist, null, new BetterListener<List<PSubject>>() {
            @Override
            public void onSuccess(List<PSubject> list) {
                pSubjectList = list;
                if (pSubjectList == null || pSubjectList.size() == 0) {
                    return;
                }
                // A limit of three times the list size reaches every page on both sides, so once
                // built, no page is destroyed for being offscreen.
                mViewPager.setOffscreenPageLimit(pSubjectList.size() * 3);
                mViewPager.setAdapter(adapter = new GalleryAdapter(getSupportFragmentManager()));
                int index = MySharedPreferences.getInstance().getInt("index", -1);
                // A saved index is used only if it falls inside the page count; otherwise the
                // pager starts at the middle copy, which is page 4 for 4 subjects.
                if (index >= 0 && index < adapter.getCount()) {
                    mViewPager.setCurrentItem(index);
                } else {
                    mViewPager.setCurrentItem(NUMBER / 2 * pSubjectList.size());
                }
            }

            @Override
            public void onCache(String cache) {
                // Rebuilds the list from cached JSON and repeats the onSuccess setup; a null or
                // empty result leaves the pager without an adapter.
                pSubjectList = BaseApplication.gson.fromJson(cache, new TypeToken<List<PSubject>>() {
                }.getType());

                if (pSubjectList == null || pSubjectList.size() == 0) {
                    return;
                }
                mViewPager.setOffscreenPageLimit(pSubjectList.size() * 3);
                mViewPager.setAdapter(adapter = new GalleryAdapter(getSupportFragmentManager()));
                int index = MySharedPreferences.getInstance().getInt("index", -1);
                if (index >= 0 && index < adapter.getCount()) {
                    mViewPager.setCurrentItem(index);
                } else {
                    mViewPager.setCurrentItem(NUMBER / 2 * pSubjectList.size());
                }
            }
        }, true);
    }
}

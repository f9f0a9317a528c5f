/*
 * Shows the user's VIP courses as one pager tab per subject, preceded by an aggregate tab holding
 * every subject's classes. onCreate requests the subject list; the response fills list, initData
 * puts the aggregate entry at index 0 and builds one ClassFragment per entry, and TabAdapter reads
 * titles from the same list, so tabs, pages and list share indexes. When a ClassFragment opens a
 * class, showPro either starts CourseActivity or shows a reusable dialog of unsigned protocols,
 * which EventBus events shrink until it closes. A full-screen popup of subject buttons jumps to
 * any tab.
 */
package com.obvanix.app.account.activity.vip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.VipProtocolAdapter;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.MyVipClass;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.photoview.SubjectButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyVipCourseActivity extends BaseFragmentActivity implements View.OnClickListener, ClassFragment.ProtocolInter {
    @Bind(R.id.tab)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.iv_select)
    ImageView mIvEdit;
    @Bind(R.id.view_select)
    View mViewSelect;

    /**
     * Holds the server's subjects and, after initData, the aggregate entry at index 0; pager
     * titles and the popup's index lookup both read it, so its order must stay fixed once the
     * pager is set.
     */
    List<MyVipClass> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvipcourse);
        setTitle("我的VIP");
        ButterKnife.bind(this);
        applyNetWork();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends an empty parameter map and runs initData on success. On fail or error the screen
     * closes only if no subject list has arrived yet, since there is then nothing to show.
     */
    private void applyNetWork() {
        HashMap<String, String> map = new HashMap<>();
        BetterHttpService.getInstance().post(R.string.url_get_myviplist, map, new BetterListener<List<MyVipClass>>() {
            @Override
            public void onSuccess(List<MyVipClass> data) {
                super.onSuccess(data);
                list = data;
                initData();
            }

            @Override
            public void onFail() {
                super.onFail();
                if (list==null)
                {
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (list==null)
                {
                    finish();
                }
            }
        });
    }

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // Width and height of -1 are MATCH_PARENT, and the true flag makes the popup focusable so
        // it takes input before the activity.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
        LinearLayout mLLCourses = (LinearLayout) contentView.findViewById(R.id.ll_scrollview_courses);//添加课程名字
        initLLcourses(list, mLLCourses, popupWindow);
        contentView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Touches that no course button consumes reach this listener, so tapping empty space
        // dismisses the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(baseHead);
    }

    /**
     * Lays out one SubjectButton per entry in rows that wrap like text: surplusW is the width left
     * in the current row, and a button that does not fit starts a new horizontal LinearLayout.
     * With a 1080 px screen and 300 px buttons, the first starts a row leaving 780, the next two
     * leave 480 and 180, and the fourth starts a new row leaving 780.
     */
    private void initLLcourses(final List<MyVipClass> listCourses, LinearLayout mLLCourses, final PopupWindow popupWindow) {
        mLLCourses.removeAllViews();
        int sreenWidth = BaseUtil.getScreenWidth();
        int everyW = BaseUtil.dip2px(16f);
        int surplusW = 0; //当前行剩余宽度
        LinearLayout layoutLine = null;
        // Because surplusW starts at 0, a first button of any positive width takes the new-row
        // branch, which assigns layoutLine before the else branch uses it.
        for (final MyVipClass nameBean : listCourses) {
            SubjectButton btnCourse = new SubjectButton(this);
            //控制空间的大小
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, BaseUtil.dip2px(32F));
            // Half of 16 dp on every side gives a 16 dp gap between neighbouring buttons and
            // between rows.
            layoutParams.setMargins(everyW / 2, everyW / 2, everyW / 2, everyW / 2);//均分Button之间的空隙
            btnCourse.setLayoutParams(layoutParams);
            //设置Button的padding值
            btnCourse.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btnCourse.setPadding(everyW, 0, everyW, 0);
            btnCourse.initView(nameBean.subject_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        // listCourses is the activity's list with the aggregate at 0, so indexOf
                        // returns the matching pager position; the isShowing check skips the jump
                        // once the popup is gone.
                        mViewPager.setCurrentItem(listCourses.indexOf(nameBean));
                    }
                }
            });

            int textSize = btnCourse.initBtnWidth(everyW);//计算每个按钮的宽
            if (surplusW < textSize) { //每行剩下的空间不够容量这个课程的大小的时候
                //新建一行
                surplusW = sreenWidth - textSize;//剩下的减去该课程按钮的大小
                layoutLine = new LinearLayout(this);
                layoutLine.addView(btnCourse);
                mLLCourses.addView(layoutLine);
            } else {
                //够放一行剩下的宽度
                surplusW = surplusW - textSize;//剩下的宽度
                layoutLine.addView(btnCourse);
            }
        }
    }

    @Override
    @OnClick(R.id.iv_select)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                showPopupWindow();
                break;
        }
    }

    @Override
    public void showProtocol(ClassBean classBean) {
        showPro(classBean);
    }

    /**
     * An empty list only reveals the empty-state layout and leaves the pager without an adapter.
     */
    private void initData() {
        if (list.size() == 0) {
            findViewById(R.id.ll_nullinfo).setVisibility(View.VISIBLE);
        } else {
            // Builds the leading aggregate tab: subject_id -1 marks it, and its vip_list
            // concatenates every subject's classes, skipping subjects whose vip_list is null.
            MyVipClass myVipClass = new MyVipClass();
            myVipClass.subject_name = "全部";
            myVipClass.subject_id = "-1";
            myVipClass.vip_list = new ArrayList<>();
            for (MyVipClass vipClass : list) {
                if (vipClass.vip_list != null)
                    myVipClass.vip_list.addAll(vipClass.vip_list);
            }
            // Inserting after the loop keeps the aggregate out of its own concatenation; from here
            // on list indexes equal pager positions.
            list.add(0, myVipClass);

            // The count includes the aggregate, so the selector icon and view appear once the
            // server returns four or more subjects: 4 subjects plus the aggregate make 5 tabs.
            if (list.size() > 4) {
                mIvEdit.setVisibility(View.VISIBLE);
                mViewSelect.setVisibility(View.VISIBLE);
            }

            List<Fragment> listFragments = new ArrayList<>();
            for (MyVipClass mvc : list) {
                listFragments.add(ClassFragment.newInstance("", mvc.vip_list));
            }
            TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), listFragments);
            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // A limit equal to the tab count keeps every page's fragment alive, so switching tabs
            // does not rebuild them.
            mViewPager.setOffscreenPageLimit(list.size());
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * mDialog and vipProtocolAdapter are created together on the first protocol dialog and reused
     * afterwards; vipProtocolList is the list the open dialog shows.
     */
    private Dialog mDialog;
    List<VipProtocol> vipProtocolList;
    private VipProtocolAdapter vipProtocolAdapter;

    /**
     * Removes the posted protocol from the open dialog's list using VipProtocol's equals; the last
     * removal dismisses the dialog, otherwise the adapter is refreshed. Events that arrive while
     * no dialog is showing are ignored.
     */
    @Subscribe
    public void onEventMainThread(VipProtocol protocolSign) {
        if (vipProtocolList != null && vipProtocolAdapter != null) {
            if (mDialog != null && mDialog.isShowing()) {
                vipProtocolList.remove(protocolSign);
                if (vipProtocolList.size() == 0) {
                    mDialog.dismiss();
                } else {
                    vipProtocolAdapter.notifyDataSetChanged(vipProtocolList);
                }
            }
        }
    }

    /**
     * Asks the server for the class's unsigned protocols by class id. An empty result starts
     * CourseActivity and marks the class signed locally, a non-empty one opens the protocol
     * dialog, and errors or failures also start the course, so a network problem does not block
     * entry.
     */
    public void showPro(final ClassBean classBean) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", classBean.id);
        BetterHttpService.getInstance().post(R.string.url_protocal_nosign, hashMap, new BetterListener<List<VipProtocol>>() {
            @Override
            public void onSuccess(List<VipProtocol> data) {
                if (data.size() == 0) {
                    startCourseActivity(classBean);
                    classBean.protocol_signed = 1;
                } else {
                    openProtocolDialog(classBean, data);
                }
            }

            @Override
            public void onError() {
                super.onError();
                startCourseActivity(classBean);
            }

            @Override
            public void onFail() {
                super.onFail();
                startCourseActivity(classBean);
            }
        });
    }

    /**
     * The dialog view is inflated only when the dialog or the adapter is missing; later calls swap
     * in the new list and show the same dialog again.
     */
    private void openProtocolDialog(final ClassBean classBean, List<VipProtocol> data) {
        if (mDialog == null || vipProtocolAdapter == null) {
            mDialog = new DialogUp(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_protocol, null);
            view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            ListView listView = (ListView) view.findViewById(R.id.listView);
            vipProtocolAdapter = new VipProtocolAdapter(this,false);
            listView.setAdapter(vipProtocolAdapter);
            mDialog.setContentView(view);
        }
        vipProtocolList = data;
        vipProtocolAdapter.notifyDataSetChanged(vipProtocolList);
        mDialog.show();
    }

    public void startCourseActivity(ClassBean classBean) {
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("classBean", classBean);
        startActivity(intent);
    }

    /**
     * Serves the prebuilt fragments by position, while titles come from the outer list, which
     * initData keeps the same length and order as the fragments.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).subject_name;
        }
    }
}

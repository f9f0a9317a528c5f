/*
 * Shows the detail page of one VIP course package and lets the user buy it. The top area is filled
 * at once from the VipPackage passed in the launching Intent. A detail request then returns a
 * VipDetailBean that feeds the introduction, outline and teacher fragments in a ViewPager, the
 * sub-course check row and the share button. The pager sits inside a SlidingUpPanelLayout whose
 * scrollable view is switched whenever the page or the introduction content changes. Buying runs
 * through a login check, an optional sub-course selection in CourseCheckDialog and then
 * CourseBuyActivity, started for a result that may lock the buy button.
 */
package com.obvanix.app.account.activity.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.OutLineJsonBean;
import com.obvanix.app.account.bean.OutlineType2Bean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.BuySuccessDialog;
import com.obvanix.app.account.dialog.CourseCheckDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.fragment.CourseItemFragment;
import com.obvanix.app.account.fragment.CourseTeacherFragment;
import com.obvanix.app.account.fragment.IntroduceFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnFragmentRefresh so IntroduceFragment can ask the activity to re-pick the panel's
 * scrollable view.
 */
public class CourseDetailsActivity extends BaseFragmentActivity implements IntroduceFragment.OnFragmentRefresh {


    @Bind(R.id.tv_course_name)
    TextView mTvName;
    @Bind(R.id.tv_label)
    TextView mTvLabel;
    @Bind(R.id.iv_tuijian)
    ImageView mIvTuijian;
    @Bind(R.id.tv_course_bottom_num)
    TextView mTvNum;
    @Bind(R.id.tv_course_time)
    TextView mTvTime;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @Bind(R.id.tv_course_bottom_alert)
    TextView mTvAlert;
    @Bind(R.id.btn_course_bottom_buy)
    Button mBtnBuy;
    @Bind(R.id.tv_course_check)
    TextView mTvCheck;
    @Bind(R.id.ll_content)
    LinearLayout mLinearContent;
    @Bind(R.id.tv_course)
    TextView mTvCourse;
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.rl_course_check)
    RelativeLayout rlCheck;

    /**
     * Created in initViewPage; setScrollView reads their public view fields directly, so the
     * fragments' views must exist by then.
     */
    private IntroduceFragment mIntroduceFragment;
    private CourseItemFragment mOutlineFragment;
    private CourseTeacherFragment mTeacherFragment;

    /**
     * Read from the "VipPackage" extra in initInfo; startNetWor dereferences its id without a
     * check, so the extra is required.
     */
    private VipPackage vipPackage;

    private List<Chapter> mListChapters;
    /**
     * Selected pager page (0 introduction, 1 outline, 2 teachers), set in onPageSelected and read
     * by setScrollView.
     */
    private int mCurrentIndex = 0;
    /**
     * Built lazily by the first openDialogCheck and then reused; while it is null, isTrunBuy falls
     * back to the package minimum price and no textbook.
     */
    private CourseCheckDialog mDialog;
    /**
     * Null until the first detail response arrives and replaced on every later one, so buy and
     * check actions do nothing before the first response.
     */
    private VipDetailBean vipDetailBean;

    /**
     * Request code for CourseBuyActivity, matched in onActivityResult.
     */
    private static final int IS_BUY_SUCCESSS = 161;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_course_detail);
        // Views must be bound before initMyView writes to them, and initInfo must run before
        // initMyView because initTopView reads vipPackage.
        ButterKnife.bind(this);

        initInfo();
        initMyView();

        // The first request shows a loading dialog and is the only one that sizes the sliding
        // panel.
        startNetWor(true);
    }

    @Override
    protected void onRestart() {
        // Re-fetches details silently when the user returns, for example from login or the
        // purchase page, so purchase state and the sub-course row reflect the server.
        startNetWor(false);
        super.onRestart();
    }

    /**
     * Posts the measurement because the heights are only known after layout. The panel's collapsed
     * height is the whole layout minus the top content minus 10dp. For example, with a 1800 px
     * layout, 600 px of content and dip2px(10) giving 30 px, the panel height is 1170 px. The tab
     * strip is shown only after this.
     */
    private void initHeight() {
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                mLayout.setPanelHeight(mLayout.getHeight() - mLinearContent.getHeight() - BaseUtil.dip2px(10));
                showSelectItem();
            }
        });
        // Set immediately as the initial drag target; setScrollView replaces it once a page is
        // selected or the introduction refreshes.
        mLayout.setScrollableView(mIntroduceFragment.layoutView);
    }

    public void initInfo() {
        if (getIntent() != null) {
            vipPackage = (VipPackage) getIntent().getSerializableExtra("VipPackage");
        }
    }

    public void showSelectItem() {
        mSelectItems.setVisibility(View.VISIBLE);
        // Labels must stay in the same order as the fragments added in initViewPage; tapping a tab
        // moves the pager, and the view also receives the pager to follow swipes.
        mSelectItems.setItems(new String[]{"课程介绍", "课程大纲", "老师介绍"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);
    }

    private void initMyView() {
        setTitle("课程详情");
        initTopView(vipPackage);
        initViewPage();

        // The share button is added here but hidden on the next line; initData shows it only when
        // the detail's share content is non-empty, which keeps share() from running before
        // share_info exists.
        showHideRight("", R.drawable.course_detail_share_btn, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                showShareDialog();
            }
        });
        tvHeadRight.setVisibility(View.GONE);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user_id means not logged in: the user is sent to LoginActivity and
                // onRestart refreshes the details afterwards.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(new Intent(CourseDetailsActivity.this, LoginActivity.class));
                    return;
                } else {
                    // A visible check row means there are sub-courses or a textbook to choose, so
                    // selection comes before purchase.
                    if (rlCheck.getVisibility() == View.VISIBLE) {
                        openDialogCheck(vipDetailBean);
                    } else {
                        isTrunBuy(vipDetailBean);
                    }
                }
            }
        });
    }

    /**
     * Fills the header from the package passed in the Intent; the parameter is a VipPackage
     * despite its name. This runs before the detail request, so the header never waits on the
     * network.
     */
    private void initTopView(VipPackage vipDetailBean) {
        if (vipDetailBean != null) {
            initTextName(mTvName, vipDetailBean);
            mTvNum.setText(BaseUtil.formatATM(vipDetailBean.price_min));
            mTvTime.setText(BaseUtil.getTime(vipDetailBean.class_begin_time, vipDetailBean.class_end_time, vipDetailBean.expire_time, vipDetailBean.expire_type));
            // For example, live_count_max 3 and chapter_amount_max 12 give "直播3课时    视频12课时"; when
            // both are 0 the text is empty and the row is hidden.
            mTvCourse.setText((vipDetailBean.live_count_max != 0 ? "直播".concat(String.valueOf(vipDetailBean.live_count_max)).concat("课时    ") : "")
                    .concat((vipDetailBean.chapter_amount_max != 0 ? "视频".concat(String.valueOf(vipDetailBean.chapter_amount_max)) + "课时" : "")));
            if (TextUtils.isEmpty(mTvCourse.getText())) {
                mTvCourse.setVisibility(View.GONE);
            } else {
                mTvCourse.setVisibility(View.VISIBLE);
            }

            // selling_sec is the time left until sales stop. Zero or less shows the stopped text;
            // otherwise parseTimes gives a value shown in red and a suffix shown after it.
            long tingDays = vipDetailBean.selling_sec;
            StringBuilder salesStr = new StringBuilder("");
            if (tingDays <= 0) {
                salesStr.append("已停售<br />");
            } else {
                String[] times = BaseUtil.parseTimes(tingDays);
                salesStr.append("距离停售<font color='" + getResources().getString(R.string.course_red) + "'>" + times[0] + "</font>" + times[1]+"<br/>");
            }
            // A buy_limit of 0 means unlimited, so only the sold count (real plus set count) is
            // shown.
            if (vipDetailBean.buy_limit == 0) {
                salesStr.append("已售<font color='" + getResources().getString(R.string.course_red) + "'>" + (vipDetailBean.buy_count + vipDetailBean.buy_count_set) + "</font>席");
            } else {
                // Remaining seats are clamped at zero. For example, limit 50, buy_count 45 and
                // buy_count_set 8 give -3, which shows 0 and switches the button to sold out.
                int limit_count = vipDetailBean.buy_limit - vipDetailBean.buy_count - vipDetailBean.buy_count_set;
                if (limit_count <= 0) {
                    limit_count = 0;
                    updateBtnState(2);
                }
                salesStr.append("限售"+vipDetailBean.buy_limit +"席，还剩<font color='" + getResources().getString(R.string.course_red) + "'>" + limit_count + "</font>席");
            }
            // Runs after the sold-out check so that, for negative time, the stopped state
            // overrides sold out. None of these branches ever re-enables the button.
            if (tingDays < 0) {
                updateBtnState(1);
            }
            mTvAlert.setText(Html.fromHtml(salesStr.toString()));
        }
    }

    /**
     * Builds the title as a span string with drawables drawn over placeholder text. For a
     * recommended course it starts with "level ", whose first five characters carry the recommend
     * icon; a label becomes " label " plus a spacer space, then the title follows. With label
     * "VIP" the string is "level  VIP  Title": the icon covers 0 to 5 and the label background
     * covers 6 to 11.
     */
    private void initTextName(TextView mTvName, VipPackage vipDetailBean) {
        String label = "";
        String tag = "";
        if (!TextUtils.isEmpty(vipDetailBean.label)) {
            label = " " + vipDetailBean.label + " ";
            tag = " ";
        }

        // "level " is a placeholder that gets covered by the recommend icon span
        String strname = (vipDetailBean.is_recommend == 1 ? "level " : "").concat(label).concat(tag).concat(vipDetailBean.title);
        final SpannableString spanned = new SpannableString(strname);

        if (!TextUtils.isEmpty(label) && vipDetailBean.is_recommend == 1) {
            // INVISIBLE rather than GONE keeps the icon view's space in this branch only; both
            // other branches remove it from layout.
            mIvTuijian.setVisibility(View.INVISIBLE);
            mTvLabel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil
                    .dip2px(13));
            spanned.setSpan(new VerticalImageSpan(drawable), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            mTvLabel.setText(label);

            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            // The background is as wide as the label measured at 10dp text size and 14dp tall;
            // mTvLabel carries the label text itself.
            drawable2.setBounds(0, 0, (int) paint.measureText(label), BaseUtil
                    .dip2px(14));
            spanned.setSpan(new VerticalImageSpan(drawable2), 6, label.length() + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else if (vipDetailBean.is_recommend == 1) {
            mIvTuijian.setVisibility(View.GONE);
            mTvLabel.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil
                    .dip2px(13));
            spanned.setSpan(new VerticalImageSpan(drawable), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (!TextUtils.isEmpty(label)) {
            mIvTuijian.setVisibility(View.GONE);
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(label);


            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            drawable2.setBounds(0, 0, (int) paint.measureText(label), BaseUtil
                    .dip2px(14));
            // Without the recommend prefix the label starts at index 0, so its span covers 0 to
            // label.length().
            spanned.setSpan(new VerticalImageSpan(drawable2), 0, label.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        mTvName.setText(spanned);
        mTvName.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initViewPage() {
        List<Fragment> listFragments = new ArrayList<>();
        mIntroduceFragment = IntroduceFragment.newInstance();
        mOutlineFragment = CourseItemFragment.newInstance(true);
        mTeacherFragment = CourseTeacherFragment.newInstance();
        listFragments.add(mIntroduceFragment);
        listFragments.add(mOutlineFragment);
        listFragments.add(mTeacherFragment);
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);
        // Page changes keep three things in step: the tab highlight, mCurrentIndex and the panel's
        // scrollable view.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
                mCurrentIndex = position;
                setScrollView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The sliding panel must know which inner view scrolls so that dragging inside it scrolls
     * content instead of moving the panel. On page 0, scrollView1 is used when visible, otherwise
     * scrollView; pages 1 and 2 use each fragment's recycler.
     */
    public void setScrollView() {
        switch (mCurrentIndex) {
            case 0:
                if (mIntroduceFragment.scrollView1.getVisibility() == View.VISIBLE) {
                    mLayout.setScrollableView(mIntroduceFragment.scrollView1);
                } else {
                    mLayout.setScrollableView(mIntroduceFragment.scrollView);
                }
                break;
            case 1:
                mLayout.setScrollableView(mOutlineFragment.mRecycler);
                break;
            case 2:
                mLayout.setScrollableView(mTeacherFragment.mRecycler);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rl_course_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_course_check:
                openDialogCheck(vipDetailBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFramgentRefresh() {
        // Re-picks the scroll target so the panel follows whichever introduction scroll view is
        // currently visible.
        setScrollView();
    }


    /**
     * Posts course_id to the detail URL and keeps the call in mActivityCall. Only the first load
     * passes a BetterDialog with a loading tip; both paths store the response before calling
     * initData with the same flag.
     */
    private void startNetWor(boolean bFrist) {
        HashMap<String, String> mapParm = new HashMap<>();
        mapParm.put("course_id", vipPackage.id);
        if (bFrist) {
            BetterDialog betterDialog = new BetterDialog(this);
            betterDialog.setTextTip("正在获取");
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_vip_detail, mapParm, new BetterListener<VipDetailBean>() {
                @Override
                public void onSuccess(VipDetailBean data) {
                    vipDetailBean = data;
                    initData(data, bFrist);
                }
            }, betterDialog);
        } else {
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_vip_detail, mapParm, new BetterListener<VipDetailBean>() {
                @Override
                public void onSuccess(VipDetailBean data) {
                    vipDetailBean = data;
                    initData(data, bFrist);
                }
            });
        }

    }

    /**
     * Runs on every response. Purchased courses lock the button, the check row is re-evaluated,
     * all three fragments reload, and the panel height is set only on the first load.
     */
    private void initData(VipDetailBean vipDetailBean, boolean bFirst) {
        if (vipDetailBean != null) {
            if (vipDetailBean.purchased == 1) {
                updateBtnState(4);
            }
            isRlCheckVisable(vipDetailBean);
            if (bFirst) {
                initHeight();
            }
            updateIntroduce(vipDetailBean.overview_pics, vipDetailBean.overview_text);
            updateOutline(vipDetailBean.outline);
            updateTeacher(vipDetailBean.teachers);

            if (vipDetailBean.share_info != null && !TextUtils.isEmpty(vipDetailBean.share_info.content)) {
                tvHeadRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The row is hidden when there is nothing to choose: no sub-courses, or exactly one whose
     * textbook price is 0. Any other case shows it.
     */
    private void isRlCheckVisable(VipDetailBean vipDetailBean) {
        boolean isVisable = true;
        if (vipDetailBean.sub_courses == null || vipDetailBean.sub_courses.size() == 0) {
            isVisable = false;
        } else if (vipDetailBean.sub_courses.size() == 1 && vipDetailBean.sub_courses.get(0).textbook_price == 0) {
            isVisable = false;
        }
        rlCheck.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    private void updateIntroduce(List listIntroduce, String text) {
        mIntroduceFragment.loadData(listIntroduce, text);
    }

    /**
     * When lives or chapters is non-null, up to two groups are built (type 0 live, type 1 video),
     * each skipped if empty; otherwise class_tags is passed as is. For example, lives null and
     * chapters an empty list take the first branch and give an empty outline. The outline bean
     * itself must be non-null.
     */
    private void updateOutline(OutLineJsonBean outLineJsonBean) {
        List listOutline = new ArrayList();
        if (outLineJsonBean.lives != null || outLineJsonBean.chapters != null) {
            if (outLineJsonBean.lives != null && outLineJsonBean.lives.size() > 0) {
                OutlineType2Bean outlineType2Bean = new OutlineType2Bean(0, "直播", outLineJsonBean.lives);
                listOutline.add(outlineType2Bean);
            }
            if (outLineJsonBean.chapters != null && outLineJsonBean.chapters.size() > 0) {
                OutlineType2Bean outlineType2Bean = new OutlineType2Bean(1, "视频", outLineJsonBean.chapters);
                listOutline.add(outlineType2Bean);
            }
        } else {
            listOutline = outLineJsonBean.class_tags;
        }
        mOutlineFragment.loadData(listOutline);
    }

    private void updateTeacher(List listTeachers) {
        mTeacherFragment.loadData(listTeachers);
    }


    private void initBottom() {
        initTextColor(mTvAlert, "20");
    }

    private void initTextColor(TextView textView, String msg) {
        String colorMessage = "<font color='#999999'>" + msg + "分(</font><font color='#B092FE'>查看详情</font></font><font color='#999999'>)</font>";
        textView.setText(Html.fromHtml(colorMessage));
    }


    /**
     * The first call builds and shows the dialog; later calls only call updateView on the existing
     * one. The dialog keeps the bean it was built with, so it is not rebuilt when later refreshes
     * replace vipDetailBean.
     */
    private void openDialogCheck(final VipDetailBean vipDetailBean) {
        if (vipDetailBean != null) {
            if (mDialog == null) {
                mDialog = new CourseCheckDialog(this, vipDetailBean, new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        if (BaseApplication.getLoginInfo().user_id == null) {
                            ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                            startActivity(new Intent(CourseDetailsActivity.this, LoginActivity.class));
                        } else {
                            isTrunBuy(vipDetailBean);
                        }
                    }
                });
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss the price shows the dialog's computed amount, or the package
                        // minimum price when that amount is 0; the selection summary is copied
                        // only when isDanxuan is false.
                        if (mDialog.getAtm() != 0) {
                            mTvNum.setText(BaseUtil.formatATM(mDialog.getAtm()));
                        } else {
                            mTvNum.setText(BaseUtil.formatATM(vipPackage.price_min));
                        }
                        if (!mDialog.isDanxuan)
                            mTvCheck.setText(mDialog.checkStr());
                    }
                });
                mDialog.show();
            } else {
                mDialog.updateView();
            }
        }

    }

    /**
     * Builds the comma-separated sub-course id list. With exactly one sub-course its id is used
     * whether or not it is checked; otherwise only checked ids are used, and none when the list is
     * null. For example, checked ids 11 and 14 give "11,14," and then "11,14" after the trailing
     * comma is cut.
     */
    private void isTrunBuy(VipDetailBean vipDetailBean) {
        if (vipDetailBean != null) {
            StringBuffer courseIds = new StringBuffer();
            if (vipDetailBean.sub_courses == null || vipDetailBean.sub_courses.size() != 1) {
                for (CourseNameBean nameBean : vipDetailBean.sub_courses != null ? vipDetailBean.sub_courses : new ArrayList<CourseNameBean>()) {
                    if (nameBean.isCheck) {
                        courseIds.append(nameBean.id + ",");
                    }
                }
            } else {
                courseIds.append(vipDetailBean.sub_courses.get(0).id + ",");
            }
            if (TextUtils.isEmpty(courseIds)) {
                // Nothing selected means nothing to buy, so the user is asked to choose.
                ToastBetter.show("请选择课程", Toast.LENGTH_SHORT);
            } else {
                String courseIdsStr = courseIds.substring(0, courseIds.length() - 1);
                // With a dialog, isCalculatePrize must accept the id list before the purchase page
                // opens; without one, the price is the package minimum and no textbook is bought.
                if (mDialog == null || mDialog.isCalculatePrize(courseIdsStr)) {
                    CourseBuyBean courseBuyBean = new CourseBuyBean();
                    courseBuyBean.title = vipDetailBean.title;
                    courseBuyBean.course_id = vipDetailBean.id;
                    courseBuyBean.amount = mDialog != null ? mDialog.getAtm() : vipDetailBean.price_min;
                    courseBuyBean.buy_textbook = mDialog != null ? mDialog.isBook() : 0;
                    courseBuyBean.sub_course_ids = courseIdsStr;
                    Intent intent = new Intent(this, CourseBuyActivity.class);
                    intent.putExtra("courseBuyBean", courseBuyBean);
                    // Started for a result so onActivityResult can show the success dialog; the
                    // selection dialog is dismissed afterwards.
                    startActivityForResult(intent, IS_BUY_SUCCESSS);
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED for the buy request counts as a completed
        // purchase.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IS_BUY_SUCCESSS:
                    showSuccessDialog();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the success dialog with the course title, resets the price to the package minimum and
     * clears the selection summary. The button is locked when no selection dialog exists or when
     * that dialog reports isBuySuccess.
     */
    public void showSuccessDialog() {
        new BuySuccessDialog(this, "恭喜您成功购买 " + vipDetailBean.title);
        mTvNum.setText(BaseUtil.formatATM(vipPackage.price_min));
        mTvCheck.setText("");
        if (mDialog == null) {
            updateBtnState(4);
        } else if (mDialog.isBuySuccess()) {
            updateBtnState(4);
        }
    }

    public void updateBtnState(int style) {
        /**0，立即购买  1，停售  2，售罄  3，过期   4，已购买**/
        switch (style) {
            case 0:
                // State 0 is the only one that enables the button; all others disable it and grey
                // the text.
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("立即购买");
                mBtnBuy.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("停售");
                mBtnBuy.setTextColor(getResources().getColor(R.color.center_gray_color));
                break;

            case 2:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("售罄");
                mBtnBuy.setTextColor(getResources().getColor(R.color.center_gray_color));
                break;
            case 3:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("过期");
                mBtnBuy.setTextColor(getResources().getColor(R.color.center_gray_color));
                break;
            case 4:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("已购买");
                mBtnBuy.setTextColor(getResources().getColor(R.color.center_gray_color));
                break;
            default:
                break;
        }
    }


    /**
     * Builds a bottom dialog with four share targets and a cancel button. Each target first checks
     * that its client app is installed, showing a toast and leaving the dialog open when it is
     * missing; otherwise it shares and dismisses. Only the circle target passes true as the second
     * argument.
     */
    public void showShareDialog() {
        final DialogUp shareDialog = new DialogUp(CourseDetailsActivity.this);
        View mShareView = getLayoutInflater().inflate(R.layout.dialog_share_live_tran, null);
        mShareView.findViewById(R.id.tv_wx_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(CourseDetailsActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.WEIXIN, false);
                    shareDialog.dismiss();
                }
            }
        });
        mShareView.findViewById(R.id.tv_wxcircle_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isWeixinAvilible(CourseDetailsActivity.this)) {
                    ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                    shareDialog.dismiss();
                }
            }
        });

        mShareView.findViewById(R.id.tv_qq_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(CourseDetailsActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.QQ, false);
                    shareDialog.dismiss();
                }
            }
        });
        mShareView.findViewById(R.id.tv_qqzone_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseUtil.isQQClientAvailable(CourseDetailsActivity.this)) {
                    ToastBetter.show("请先安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    share(SHARE_MEDIA.QZONE, false);
                    shareDialog.dismiss();
                }
            }
        });
        mShareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(mShareView);
        shareDialog.show();
    }


    /**
     * 分享
     *
     * @param platform
     */
    public void share(SHARE_MEDIA platform, boolean wxcircle) {
        // Uses the image URL from share_info when present, otherwise the launcher icon bitmap.
        UMImage image = null;
        if (!TextUtils.isEmpty(vipDetailBean.share_info.image))
            image = new UMImage(CourseDetailsActivity.this, vipDetailBean.share_info.image);
        else
            image = new UMImage(CourseDetailsActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Title, target URL and text all come from share_info, which exists here because the share
        // button only appears after initData has seen non-empty share content.
        String title = vipDetailBean.share_info.title;
        String url = vipDetailBean.share_info.url;

        String content = vipDetailBean.share_info.content;

        new ShareAction(this).setPlatform(platform)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .share();
    }
}

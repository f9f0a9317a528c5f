/*
 * Shows a course's chapters in two tabs, video and lecture, each a ChapterContentFragment inside a
 * ViewPager under a sliding panel that carries progress figures and a "currently learning" row.
 * onCreate binds views, sizes the panel, builds the tabs and starts a request. setData then stores
 * the summary head and chapter tree, carries expanded groups over, hands the list to both
 * fragments and posts message 0x111 so the handler animates the progress rings and numbers. The
 * page listener, the handler and the name-row click all read currentIndex and mChpaterHead to
 * choose between video and lecture values. A ChapterEvent from the event bus triggers a fresh
 * request.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.fragment.ChapterContentFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.obvanix.app.account.view.SelectItemsView;
import com.nineoldandroids.animation.ValueAnimator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * (含视频、讲义的页面)
 */
public class ChapterContentActivity extends BaseFragmentActivity
{
    @Bind(R.id.selectItems)
    SelectItemsView     mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager           mViewPager;
    @Bind(R.id.tv_total)
    TextView            mTvTotal;
    @Bind(R.id.tv_over)
    TextView            mTvOVer;
    @Bind(R.id.tv_percent)
    TextView            mTvPercent;
    @Bind(R.id.roundProgressBar1)
    BetterRoundProgressBar mProgress1;
    @Bind(R.id.roundProgressBar2)
    BetterRoundProgressBar mProgress2;
    @Bind(R.id.roundProgressBar3)
    BetterRoundProgressBar mProgress3;
    @Bind(R.id.sliding_layout)
    SlidingUpPanelLayout   mLayout;
    @Bind(R.id.tv_name)
    TextView            mTvName;
    @Bind(R.id.iv_name)
    ImageView            mIvName;
    @Bind(R.id.ll_name)
    LinearLayout            mLinearName;
    @Bind(R.id.ll_content)
    LinearLayout          mLinearContent;
    @Bind(R.id.tv_chapter_tag)
    TextView mTvChapterTag;

    /**
     * Created in initData after the page listener is registered. The listener uses it, so it must
     * exist before any page change is delivered.
     */
    private      WeakHandler mHandler        = null;

    /**
     * 0 for the video tab, 1 for the lecture tab. It is set on page selection and read by the
     * animator, setLastStudy and the name-row click.
     */
    private      int         currentIndex;
    /**
     * Flat list last handed to the fragments, including children inserted under expanded groups.
     * setData reads its bExpand flags to keep those groups open in new data.
     */
    public    CopyOnWriteArrayList<Chapter> list;
    /**
     * Chapter tree from the latest response, searched by parseList.
     */
    private   List<Chapter> mListChapters;
    /**
     * Progress summary from the latest response. It stays null until the first success, which
     * keeps the handler and setLastStudy on their placeholder paths.
     */
    private   ChapterHead mChpaterHead;

    private ChapterContentFragment mVideoFragment;
    private ChapterContentFragment mPptFragment;
    private boolean bStart;//加载完成后是否自动打开正在学习的内容

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_content);
        ButterKnife.bind(this);

        MobclickAgent.onEvent(this, "ENTER_CHAPTER");
        MobclickAgent.onEvent(this, "PAGE_CHAPTER");

        // ButterKnife.bind must come first because initHeight posts on mLayout and reads
        // mLinearContent.
        initHeight();

        initData();

        //下载按钮
        showHideRight("下载", R.drawable.head_down_icon, new ItemListener()
        {
            @Override public void onSelectItems(int position)
            {
                Bundle bundle=new Bundle();
                // The course id is passed as a Serializable and intro as the course name for the
                // download screen.
                bundle.putSerializable("id",getIntent().getExtras().getString("id"));
                bundle.putString("coursename",getIntent().getExtras().getString("intro"));
                Intent intent=new Intent(ChapterContentActivity.this,ChapterDownActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Registered last, after initData has started the request. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到章节事件后重新请求数据
     */
    @Subscribe public void onEventMainThread(ChapterEvent event) {
        // Any chapter event simply repeats the course request. The running call is cancelled
        // inside applyNetWork.
        applyNetWork();
    }

    /**
     * The first time, the panel height is unknown until layout, so a runnable posted to mLayout
     * measures it as layout height minus content height and caches it in BaseApplication. Later
     * openings use the cached value at once. Both branches then attach the two-item selector,
     * whose taps move the pager.
     */
    private void initHeight() {
        if (BaseApplication.getInstance().getChapterHeight() == 0) {
            mLayout.post(new Runnable()
            {
                @Override public void run() {
                    mLayout.setPanelHeight(
                            mLayout.getHeight() - mLinearContent.getHeight());
                    BaseApplication.getInstance().setChapterHeight(
                            mLayout.getHeight() - mLinearContent.getHeight());
                    mSelectItems.setItems(new String[] { "视频", "讲义" },
                            new ItemListener()
                            {
                                @Override public void onSelectItems(int position) {
                                    mViewPager.setCurrentItem(position);
                                }
                            }, mViewPager);
                }
            });
        } else {
            mLayout.setPanelHeight(BaseApplication.getInstance().getChapterHeight());
            mSelectItems.setItems(new String[] { "视频", "讲义" },
                    new ItemListener()
                    {
                        @Override public void onSelectItems(int position) {
                            mViewPager.setCurrentItem(position);
                        }
                    }, mViewPager);
        }
    }

    private void initData() {
        BaseApplication.setChapterShare(getIntent().getExtras().getString("chapterShare"));
        setTitle(getIntent().getExtras().getString("intro"));
        // Auto-open is enabled only when the extra is exactly the string "true".
        bStart=TextUtils.equals(getIntent().getExtras().getString("bStart"),"true");

        List<Fragment> listFragments = new ArrayList<Fragment>();
        mVideoFragment = ChapterContentFragment
                .newInstance("video",getIntent().getExtras().getString("intro"));
        mPptFragment = ChapterContentFragment
                .newInstance("ppt",getIntent().getExtras().getString("intro"));
        listFragments.add(mVideoFragment);
        listFragments.add(mPptFragment);
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
                currentIndex = position;
                // Skips sending if an update is already queued, so quick swipes start one
                // animation rather than several.
                if (!mHandler.hasMessages(0x111)) {
                    mHandler.sendEmptyMessage(0x111);
                }
                // Refreshes the "currently learning" row for the newly selected tab.
                setLastStudy();
                if (position == 0) {
                    // Points the sliding panel's nested scrolling at the visible tab's list.
                    mLayout.setScrollableView(mVideoFragment.mRecycler);
                    mTvChapterTag.setText("总学时");
                } else if (position == 1) {
                    mLayout.setScrollableView(mPptFragment.mRecycler);
                    mTvChapterTag.setText("总章节");
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        mHandler = new WeakHandler(new Handler.Callback()
        {
            @Override public boolean handleMessage(Message msg) {
                // Messages that arrive before any response have nothing to show and are ignored.
                if (mChpaterHead != null) {
                    refreshAnimator();
                }
                return false;
            }
        });

        mLinearName.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) {
                // setLastStudy shows the icon only when the current tab has a last-studied item,
                // so GONE means there is nothing to open.
                if (mIvName.getVisibility() != View.GONE) {
                    Bundle bundle=new Bundle();
                    if (currentIndex == 0
                            && mChpaterHead.learn_video_last != null && mChpaterHead.learn_video_last.id != 0) {
                        // Looks up the full Chapter in the tree using a probe that carries only
                        // the id. A null result means that id is not in the loaded tree.
                        Chapter chapter = parseList(new Chapter(mChpaterHead.learn_video_last.id));
                        if (chapter == null) {
                            ToastBetter.show("出问题了，正在努力修复", Toast.LENGTH_SHORT);
                        } else {
                            bundle.putSerializable("chapter",chapter);
                            bundle.putString("coursename",getIntent().getExtras().getString("intro"));
                            Intent intent=new Intent(ChapterContentActivity.this,ChapterPlayActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if (currentIndex == 1
                            && mChpaterHead.learn_lecture_last != null && mChpaterHead.learn_lecture_last.id != 0) {
                        Chapter chapter = parseList(new Chapter(mChpaterHead.learn_lecture_last.id));
                        if (chapter == null) {
                            ToastBetter.show("出问题了，正在努力修复", Toast.LENGTH_SHORT);
                        } else {
                            bundle.putSerializable("chapter",chapter);
                            bundle.putString("coursename",getIntent().getExtras().getString("intro"));
                            Intent intent=new Intent(ChapterContentActivity.this,ChapterPPTActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The bCache argument is not read by load; it always shows loading and fetches.
        load(false);
    }

    /**
     * Animates a value from 0 to 100 over 500 ms. Each frame sets all three rings and scales every
     * figure by value/100, so the numbers count up with the rings. Each call builds and starts a
     * new animator.
     */
    private void refreshAnimator() {
        ValueAnimator mAnimator = ValueAnimator.ofInt(0, 100);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mProgress1.setProgress(value);
                mProgress2.setProgress(value);
                mProgress3.setProgress(value);
                if (currentIndex == 0) {//视频
                    // Multiplying by value/360000.0 equals dividing by 3600 at value 100. For
                    // example, a sum of 7200 shows "2.0 h". The format keeps one decimal place.
                    String total = new DecimalFormat("0.0").format(mChpaterHead.video_duration_sum * value / 360000.0) + "<font color='#cccccc'><small> h</small><font>";
                    mTvTotal.setText(Html.fromHtml(total));
                    String over = new DecimalFormat("0.0").format(mChpaterHead.learn_video_total_duration * value / 360000.0) + "<font color='#cccccc'><small> h</small><font>";//小时保留一位
                    mTvOVer.setText(Html.fromHtml(over));
                    String percent = "0<font color='#cccccc'><small> %</small><font>";
                    if (mChpaterHead.video_duration_sum != 0) {
                        // learned*value/sum is learned/sum*100 at the last frame. For example,
                        // 1800 of 7200 gives 25.0. A zero sum keeps the literal 0 and avoids
                        // dividing by zero.
                        percent = new DecimalFormat("0.0").format(mChpaterHead.learn_video_total_duration*value*1.0 / (mChpaterHead.video_duration_sum*1.0)) + "<font color='#cccccc'><small> %</small><font>";
                    }
                    mTvPercent.setText(Html.fromHtml(percent));
                } else {//讲义
                    // Integer arithmetic, so the count rises in whole items. For example, 12
                    // lectures show 6 at value 50.
                    String total = mChpaterHead.lecture_num_count * value / 100 + "<font color='#cccccc'><small> 个</small><font>";
                    mTvTotal.setText(Html.fromHtml(total));
                    String over = mChpaterHead.learn_lecture_total_count * value / 100 + "<font color='#cccccc'><small> 个</small><font>";
                    mTvOVer.setText(Html.fromHtml(over));
                    String percent = "0<font color='#cccccc'><small> %</small><font>";
                    if (mChpaterHead.lecture_num_count != 0) {
                        percent = new DecimalFormat("0.0").format(mChpaterHead.learn_lecture_total_count*value*1.0 / (mChpaterHead.lecture_num_count*1.0)) + "<font color='#cccccc'><small> %</small><font>";
                    }
                    mTvPercent.setText(Html.fromHtml(percent));
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Searches three levels in turn: top level, children, then grandchildren. It returns the
     * stored instance equal to the probe, so the caller gets the full chapter data. Matching uses
     * Chapter.equals. It returns null when no tree is loaded or no level matches. Each top-level
     * node and child it visits must have a non-null children list.
     */
    private Chapter parseList(Chapter chapter) {
        if (mListChapters == null) {
            return null;
        } else if (mListChapters.contains(chapter)) {
            return mListChapters.get(mListChapters.indexOf(chapter));
        } else {
            for (int i = 0; i < mListChapters.size(); i++) {
                List<Chapter> chpaters=mListChapters.get(i).children;
                if (chpaters.contains(chapter)) {
                    return chpaters.get(chpaters.indexOf(chapter));
                }else{
                    for(int j=0;j<chpaters.size();j++){
                        List<Chapter> sChpaters=chpaters.get(j).children;
                        if (sChpaters.contains(chapter)) {
                            return sChpaters.get(sChpaters.indexOf(chapter));
                        }
                    }

                }
            }
            return null;
        }
    }

    /**
     * For the current tab, shows a prompt with a hidden icon and a non-clickable row when there is
     * no head or no last item (null or id 0). Otherwise it shows the item name with a play icon
     * for video or a view icon for lectures, and makes the row clickable. A currentIndex outside 0
     * and 1 leaves the row unchanged.
     */
    public void setLastStudy(){
        if(mChpaterHead==null){
            mTvName.setText("资深教师精品课，赶紧开始学习吧!");
            mIvName.setVisibility(View.GONE);
            mLinearName.setClickable(false);
        }else{
            if (currentIndex == 0
                    && (mChpaterHead.learn_video_last == null || mChpaterHead.learn_video_last.id == 0)) {
                mTvName.setText("资深教师精品课，赶紧开始学习吧!");
                mIvName.setVisibility(View.GONE);
                mLinearName.setClickable(false);
            } else if (currentIndex == 0 && mChpaterHead.learn_video_last != null && mChpaterHead.learn_video_last.id != 0) {//视频
                mTvName.setText("正在学习：" + mChpaterHead.learn_video_last.name);
                mIvName.setVisibility(View.VISIBLE);
                mIvName.setImageResource(R.drawable.btn_chapter_play);
                mLinearName.setClickable(true);
            } else if (currentIndex == 1 && (mChpaterHead.learn_lecture_last == null || mChpaterHead.learn_lecture_last.id == 0)) {
                mTvName.setText("资深教师精品课，赶紧开始学习吧!");
                mIvName.setVisibility(View.GONE);
                mLinearName.setClickable(false);
            } else if (currentIndex == 1 && mChpaterHead.learn_lecture_last != null && mChpaterHead.learn_lecture_last.id != 0) {
                mTvName.setText("正在学习：" + mChpaterHead.learn_lecture_last.name);
                mIvName.setVisibility(View.VISIBLE);
                mIvName.setImageResource(R.drawable.btn_chapter_look);
                mLinearName.setClickable(true);
            }
        }
    }

    /**
     * Only fragments already attached can show the loading state. The others get their data later
     * through setData.
     */
    private void load(boolean bCache) {
        if (mVideoFragment != null && mVideoFragment.isAdded()) {
            mVideoFragment.showLoading();
        }
        if (mPptFragment != null && mPptFragment.isAdded()) {
            mPptFragment.showLoading();
        }
        applyNetWork();
    }

    public void applyNetWork() {
        // Cancels an unfinished earlier request before starting the new one, so only the latest
        // call's listener is expected to act.
        if (mActivityCall != null && !mActivityCall.isCanceled()) {
            mActivityCall.cancel();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("course_id", getIntent().getExtras().getString("id"));
        mActivityCall = BetterHttpService.getInstance()
                .post(R.string.url_getcoursewithdetail, map, new BetterListener<FirstDetailNode>()
                {
                    @Override public void onSuccess(FirstDetailNode data) {
                        setData(data);
                    }

                    @Override public void onFail() {
                        // The retry state appears only when nothing has been shown yet. If a list
                        // is already on screen, a failure leaves it in place. The retry listener
                        // simply repeats this request.
                        if (mVideoFragment != null&&(list == null || list.size() == 0)) {
                            mVideoFragment.showNullContent(4, null, null, new ItemListener()
                            {
                                @Override public void onSelectItems(int position) {
                                    applyNetWork();
                                }
                            });
                        }
                        if (mPptFragment != null&&(list == null || list.size() == 0)) {
                            mPptFragment.showNullContent(4, null, null, new ItemListener()
                            {
                                @Override public void onSelectItems(int position) {
                                    applyNetWork();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Stores the head first and updates the row, then prepares the list. Message 0x111 is sent at
     * the end, so the animation reads the new head.
     */
    public void setData(FirstDetailNode data) {
        mChpaterHead = data.top_node;
        setLastStudy();
        mListChapters = data.list;

        ObvaNixModel.modelChapterList(mListChapters);
        // When a list is already on screen, expansion is carried over by position. Each old
        // top-level entry with bExpand marks the new entry at the same index and inserts that
        // entry's children right after it, so the flat list keeps showing them.
        if (list != null && list.size() != 0 && data.list != null) {
            CopyOnWriteArrayList<Chapter> listNet = data.list;
            ObvaNixModel.modelChapterList(listNet);
            for (int i = 0; i < list.size() && i < listNet.size(); i++) {
                if (list.get(i).bExpand) {
                    listNet.get(i).bExpand = true;
                    listNet.addAll(i + 1, listNet.get(i).children);
                }
            }
            list = listNet;
        } else {
            list = data.list;
            ObvaNixModel.modelChapterList(list);
        }
        if (list != null) {
            if (mVideoFragment != null) {
                mVideoFragment.loadData(list);
            }
            if (mPptFragment != null) {
                mPptFragment.loadData(list);
            }
        } else {
            // Reached only when the response has no list; both tabs then show an empty state.
            if (mVideoFragment != null&&(list == null || list.size() == 0)) {
                mVideoFragment.showNullContent(5,new ArrayList());
            }
            if (mPptFragment != null&&(list == null || list.size() == 0)) {
                mPptFragment.showNullContent(5,new ArrayList());
            }
        }

        setScrollView();
        // Triggers refreshAnimator for the new figures.
        mHandler.sendEmptyMessage(0x111);
        if(bStart){
            // Opens the last-studied item once, 500 ms after data arrives, by simulating a tap on
            // the name row. The flag is then cleared so later refreshes don't reopen it.
            mHandler.postDelayed(new Runnable()
            {
                @Override public void run() {
                    mLinearName.performClick();
                    bStart=false;
                }
            }, 500);
        }
    }

    /**
     * Same tab-to-list mapping as onPageSelected, but it skips a tab whose recycler is still null,
     * for example before that fragment's view exists.
     */
    public void setScrollView(){
        if (mViewPager.getCurrentItem() == 0 && mVideoFragment != null && mVideoFragment.mRecycler != null) {
            mLayout.setScrollableView(mVideoFragment.mRecycler);
        } else if (mViewPager.getCurrentItem() == 1 && mPptFragment != null && mPptFragment.mRecycler != null) {
            mLayout.setScrollableView(mPptFragment.mRecycler);
        }
    }
}

/*
 * Plays the video chapters of one course, with a pager of lecture, chapter list and comments under
 * the player. onCreate resolves the current chapter from the intent, either a serialized Chapter
 * or only a chapter_id, builds the pager, and then requests the course's chapter tree; when only
 * an id was given, the reply finds that chapter in the tree and starts playback. Playback uses a
 * DWMediaPlayer that is created again on start or resume and released on pause, on surface loss
 * and on destroy; prepareAsync leads to onPrepared, which resumes from a locally saved position. A
 * one-second timer drives the progress bar through a WeakHandler, and pausing, skipping and
 * completion save the position and upload progress. A successful upload posts a ChapterEvent,
 * which this activity also receives and answers by fetching the tree again; touch drags on the
 * video change brightness or volume, and a download sheet fragment is shown or hidden by tag.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.FirstDetailNode;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.db.DataHelper;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.fragment.ChapterCommentFragment;
import com.obvanix.app.account.fragment.ChapterContentFragment;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.fragment.ChapterPPTIntroFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LiveModel;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.SelectItemsView;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChapterPlayActivity extends BaseFragmentActivity implements ChapterDownVideoFragment.OnFragmentInteractionListener, ChapterPPTIntroFragment.OnFragmentInteractionListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = ChapterPlayActivity.class.getSimpleName();
    // 课程的章节列表
    private CopyOnWriteArrayList<Chapter> list;
    private FragmentManager fragmentManager;
    private ChapterDownVideoFragment mChapterDownVideoFragment;


    private View view;

    List<Fragment> listFragments;
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.btn_comment)
    Button mBtnComment;

    ChapterContentFragment mChapterSelectFragment;
    ChapterPPTIntroFragment mCourseIntroFragment;
    ChapterCommentFragment mTeacherFragment;
    private BetterDialog betterDialog;
    @Bind(R.id.rl_vedio)
    RelativeLayout mRlVedio;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.better_screen)
    ImageView mIvScreen;
    @Bind(R.id.setting_view_bright_seekbar)
    SeekBar mSkbProgress;
    @Bind(R.id.tv_duration)
    TextView mTvTime;
    @Bind(R.id.tv_maxduration)
    TextView mTvMaxTime;
    @Bind(R.id.ll_bottomcontrol)
    RelativeLayout mLinearBottomControl;
    @Bind(R.id.iv_playstop)
    ImageView mIvPlayStop;
    @Bind(R.id.iv_next)
    ImageView mIvNext;
    @Bind(R.id.surfaceView1)
    SurfaceView surfaceView;
    @Bind(R.id.better_loading)
    ProgressBar mIvBetterLoading;
    @Bind(R.id.better_logo)
    ImageView mIvBetterLogo;
    @Bind(R.id.tv_titlename)
    TextView mTvTitleName;
    @Bind(R.id.ll_bottoms)
    LinearLayout llBottoms;

    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_down)
    ImageView ivDown;
    @Bind(R.id.iv_ask)
    ImageView ivAsk;

    private SurfaceHolder surfaceHolder;
    private DWMediaPlayer player;
    private int drmServerPort;
    private DialogUp mDialog;
    private EditText mEditContent;
    private RatingBar mRatingBar;
    private Button mBtnPost;
    private LiveModel mLiveModel;
    private DataHelper dataHelper;
    /**
     * Last value reported by the seek bar, including the updates the progress timer makes; it is
     * only applied to the player when the user lifts the thumb.
     */
    private int currentProgress;
    private WeakHandler mHandler;
    private TimerTask timerTask;
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mMaxVolume;

    @Bind(R.id.tv_tiaojie)
    TextView mTvTiaojie;

    /**
     * Set true in onPrepared and false whenever a new chapter is loaded or a completion is
     * handled. It gates saving the position, handling completion, and showing the controls on a
     * tap, so none of these act on a player that is still preparing.
     */
    private boolean isPreparedPlay = false;

    /**
     * Set false by onPause when it releases a player, and set true by surfaceDestroyed. onStop
     * pauses and onStart restarts the player only while this is false.
     */
    private boolean hasSurface = true;
    // 真正的onPause，用户切后台/跳转页面
    private boolean truePauseNoStop = false;
    private DialogUp mDialogShare;
    private View mShareView;
    /**
     * Four fields split from the share setting: 0 is the text (also the title for the circle
     * share), 1 is the title, 2 is the target link and 3 is the image link. It stays null when the
     * setting is empty, and the share button is hidden in that case.
     */
    private String[] shareSplits;
    /**
     * Chapter being played. It is null after onCreate when the intent carried only chapter_id, and
     * it is filled in by the first chapter tree reply.
     */
    private Chapter mCurrentChapter;
    /**
     * Filled in asynchronously by the comment stats request and set true after a comment is
     * posted. Until a reply arrives it keeps its previous value.
     */
    private boolean hasComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the video screen is open. requestWindowFeature must run before
        // any content view is set, which is why these calls come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bHasStatusBar(false);
        MobclickAgent.onEvent(this, "PAGE_CHAPTERPLAYING");
        super.onCreate(savedInstanceState);
        setbShowFloatingFalse();
        mAudioManager = (AudioManager) getSystemService(
                Context.AUDIO_SERVICE);
        // Cached once so that onVolumeSlide can turn a swipe fraction into volume steps and show a
        // percentage.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_chapter_play);
        bShowHeadView(false);
        ButterKnife.bind(this);

        // 根据 chapter 或 chapter_id 拿到需要播放的章节

        String chapter_id = null;
        // Expects extras to be present. With a full Chapter, playback can start during onCreate;
        // with only chapter_id, mCurrentChapter stays null, and playDRMVideo returns early until
        // applyNetWork resolves the chapter.
        if(getIntent().getExtras().containsKey("chapter")){
            mCurrentChapter = (Chapter) getIntent().getExtras().getSerializable("chapter");
            chapter_id = String.valueOf(mCurrentChapter.id);
        } else {
            chapter_id = getIntent().getExtras().getString("chapter_id");
        }
        // init must run before initData, because initData starts the player through initSurface
        // and playDRMVideo, and those call refreshData, which uses mCourseIntroFragment created
        // here.
        init(chapter_id);

        initData();
        applyNetWork();
        // 用于更新学习进度
        EventBus.getDefault().register(this);
    }

    /**
     * Any ChapterEvent, such as one posted after a progress upload or a favorite change, fetches
     * the tree again so the chapter list reflects the new state.
     */
    @Subscribe
    public void onEventMainThread(ChapterEvent chapterEvent){
        applyNetWork();
    }

    /**
     * 网络请求，获取数据
     */
    public void applyNetWork() {
        // Uses the course id stored on the chapter when one is known, and otherwise the "id" extra
        // from the intent.
        HashMap<String, String> map = new HashMap<>();
        if(mCurrentChapter == null){
            map.put("course_id", getIntent().getExtras().getString("id"));
        }else{
            map.put("course_id", mCurrentChapter.course_id);
        }

        mActivityCall = BetterHttpService
                .getInstance()
                .post(R.string.url_getcoursewithdetail, map,
                        new BetterListener<FirstDetailNode>() {
                            @Override
                            public void onSuccess(FirstDetailNode data) {
                                // Each reply replaces the list with a fresh tree and passes it to
                                // modelChapterList before any lookup or expansion.
                                list = data.list;
                                ObvaNixModel.modelChapterList(list);

                                // Only the first reply after an id-only start gets here. Later
                                // refreshes keep the chapter that is already playing and only
                                // rebuild the list.
                                if (mCurrentChapter == null) {
                                    mCurrentChapter = getCurrentChapter(list,getIntent().getExtras().getString("chapter_id"));
                                    playDRMVideo();
                                }

                                // 展开并移动到指定位置
                                int index = openList(mCurrentChapter, list);
                                // 传入点位
                                mChapterSelectFragment.loadData(list,index);
                            }

                            @Override
                            public void onFail() {
                                super.onFail();
                                // A failed tree request closes the screen, because without the
                                // tree there is no chapter list to show.
                                finish();
                                ToastBetter.show("出问题了，正在抓紧修复~", Toast.LENGTH_SHORT);
                            }
                        });
    }

    /**
     * 展开当前章节所在的分支，将子节点插入到列表中，并返回当前章节的位置
     */
    private int openList(Chapter mCurrentChapter, CopyOnWriteArrayList<Chapter> list) {
        // Walks the top-level snapshot. A top-level match is marked expanded when it has children,
        // and those children are inserted right after it. A second-level match, or a parent of a
        // third-level match, expands both levels: the parent's children go after the parent, then
        // the subchapter's children go after the subchapter. Example: tree [A,B], where B has
        // children [B1,B2] and the current chapter is B2. The result is [A,B,B1,B2,...B2's
        // children], and the method returns 3. It returns -1 if the chapter is not found.
        for (Chapter chapter : list) {
            if(chapter.equals(mCurrentChapter)){
                chapter.bExpand = chapter.children.size() != 0;
                list.addAll(list.indexOf(chapter) + 1, chapter.children);
                continue;
            }
            for (Chapter subChapter : chapter.children) {
                if (subChapter.equals(mCurrentChapter) || subChapter.children.contains(mCurrentChapter)) {
                    chapter.bExpand = true;
                    subChapter.bExpand = subChapter.children.size() != 0;

                    // 插入二级的子节点
                    list.addAll(list.indexOf(chapter) + 1, chapter.children);
                    // 插入三级的子节点
                    list.addAll(list.indexOf(subChapter) + 1, subChapter.children);
                }
            }
        }
        return list.indexOf(mCurrentChapter);
    }


    /**
     * 根据 chapter_id 在章节树中查找章节
     */
    private Chapter getCurrentChapter(List<Chapter> list, String chapter_id) {
        // chapter_id 是字符串类型
        Chapter myChapter = new Chapter(Integer.parseInt(chapter_id));
        // Searches the top level first, then the second level, then the third, and returns the
        // tree's own object rather than the probe, so the caller gets that node's fields. It
        // returns null when no level holds the id.
        if(!list.contains(myChapter)){
            for (Chapter chapter : list) {
                if(chapter.children != null && chapter.children.contains(myChapter)){
                    return chapter.children.get(chapter.children.indexOf(myChapter));
                }
                for (Chapter subChapter : chapter.children) {
                    if(subChapter.children != null && subChapter.children.contains(myChapter)){
                        return subChapter.children.get(subChapter.children.indexOf(myChapter));
                    }
                }
            }
        } else {
            return list.get(list.indexOf(myChapter));
        }

            return null;
    }

    /**
     * Asks the server whether the user has already commented on this chapter (source type 2). It
     * is called in init and again each time playDRMVideo loads a chapter.
     */
    public void hasComment(String chapter_id){
        HashMap<String, String> map = new HashMap<>();
        map.put("source_type", "2");
        map.put("source_id", chapter_id);
        BetterHttpService.getInstance().postUserId(R.string.url_comment_tongji, map, new BetterListener<CommentTongji>() {
            @Override
            public void onSuccess(CommentTongji data) {
                hasComment = data.has_comment;
            }
        });
    }
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        mLiveModel = new LiveModel(this);
        dataHelper = new DataHelper(this);
        if (TextUtils.isEmpty(BaseApplication.getChapterShare())) {
            mIvShare.setVisibility(View.GONE);
        } else {
            shareSplits = BaseApplication.getChapterShare().split("#&&#");

            // The share button stays visible only when the setting has exactly four parts and the
            // first one is not empty. share() reads indexes 0 to 3 without checking them.
            if (shareSplits.length != 4 || "".equals(shareSplits[0]))
                mIvShare.setVisibility(View.GONE);
        }
        // 初始化自定义控制
        initHandler();
        // initHandler must come before initPlayHandler, because the timer fires its first tick
        // with no delay on its own thread and sends that tick to mHandler.
        initSurface();
        initPlayHandler();
        initSurfaceWidgetControl();
        initListener();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlVedio
                .getLayoutParams();
        // Sets the video box height from the screen width, for example a width of 1080 gives
        // (int)(1080 × 0.5714286) = 617.
        layoutParams.height = (int) (BaseUtil.getScreenWidth() * 0.5714286F);
        mRlVedio.setLayoutParams(layoutParams);

        // The flag is cleared before the hint is shown, so the hint appears once per install of
        // the setting, even if the dialog is dismissed at once.
        if(BaseApplication.getInstance().getbFirstInVideo()){
            HintDialog mHintDialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mHintDialog.setImageView(R.drawable.hint_dialog_video);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.getInstance().setbFirstInVideo(false);
            mHintDialog.show();
        }

        // Hides the download sheet if a fragment is already registered under its tag; otherwise
        // the transaction commits empty.
        setTabSelection(false);
        initComment();
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        // A favorited value of 0 shows the plain icon and any other value shows the collected
        // icon. The lecture pane is then pointed at this chapter's lecture link and video.
        if(mCurrentChapter.favorited == 0){
            ivCollect.setImageResource(R.drawable.chapter_collect_icon);
        }else{
            ivCollect.setImageResource(R.drawable.chapter_collect_downed);
        }

        mCourseIntroFragment.setLectureUrl(mCurrentChapter.lecture_url, mCurrentChapter.video_id);
    }

    /**
     * 初始化
     */
    public void init(String chapter_id) {
        // Pager index 0 is the lecture, 1 the chapter list and 2 the comments, matching the order
        // of the three tab labels. An offscreen limit of 3 keeps all of them alive. The comment
        // fragment starts on the initial chapter_id, and playChapter later points it at other
        // chapters through refreshList.
        hasComment(chapter_id);
        listFragments = new ArrayList<>();
        mChapterSelectFragment = ChapterContentFragment.newInstance("select", getIntent().getExtras().getString("coursename"));
        mCourseIntroFragment = ChapterPPTIntroFragment.newInstance("", "");
        mTeacherFragment = ChapterCommentFragment.newInstance(chapter_id, "2");

        listFragments.add(mCourseIntroFragment);
        listFragments.add(mChapterSelectFragment);
        listFragments.add(mTeacherFragment);

        mViewPager.setOffscreenPageLimit(3);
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
        mSelectItems.setItems(new String[]{"讲义", "课程表", "评论"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager);
    }

    private void initComment() {
        betterDialog = new BetterDialog(this);
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment dialog opens only for a logged-in user who has not yet commented.
                // The view and dialog are inflated once and reused, while the post listener is set
                // again on each open.
                if (BaseApplication.getLoginInfo().user_id == null) {
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                } else if(hasComment){
                        ToastBetter.show("您已经评论过了~", Toast.LENGTH_SHORT);
                    } else {
                        if (mDialog == null) {
                            view = getLayoutInflater().inflate(
                                    R.layout.dialog_comment,
                                    new LinearLayout(ChapterPlayActivity.this), false);
                            mDialog = new DialogUp(ChapterPlayActivity.this);
                            mDialog.setContentView(view);
                        }
                        mRatingBar = (RatingBar) view.findViewById(R.id.dialog_comment_ratingbar);
                        mEditContent = (EditText) view.findViewById(R.id.dialog_comment_content);
                        mBtnPost = (Button) view.findViewById(R.id.dialog_comment_btn);
                        mBtnPost.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                betterDialog.setTextTip("正在提交");
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("source_type", "2");
                                map.put("source_id", mCurrentChapter.id + "");
                                map.put("nickname", BaseApplication.getLoginInfo().nickname);
                                map.put("content", mEditContent.getText().toString());
                                // The score is the rating bar's progress value. On success the
                                // comment list reloads and hasComment turns true, which blocks a
                                // second submission.
                                map.put("score", mRatingBar.getProgress() + "");
                                map.put("source", "2");
                                BetterHttpService.getInstance().post(
                                        R.string.url_comment_add, map,
                                        new BetterListener<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                if (mTeacherFragment != null)
                                                    mTeacherFragment.refresh();
                                                hasComment = true;
                                                mDialog.dismiss();
                                            }
                                        });
                            }
                        });
                        mDialog.show();
                    }
                }
        });
    }

    private void initListener() {
        // Every control is routed to this activity's onClick, which switches on the view id.
        mIvPlayStop.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvScreen.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivDown.setOnClickListener(this);
        ivAsk.setOnClickListener(this);

    }

    /**
     * 初始化播放进度定时
     */
    private void initPlayHandler() {
        // Posts message 546 every 1000 ms, starting at once. The task is cancelled in onDestroy,
        // and ticks do nothing while no player is playing.
        Timer timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(546);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 546 refreshes the progress bar and time labels. Message 273 hides the
                // controls and is sent with a delay by setLayoutVisibility.
                switch (msg.what) {
                    case 546:
                        // 进度条更新
                        if (player != null && player.isPlaying()) {
                            // The seek bar's max is set to the duration in onPrepared, so progress
                            // and position share milliseconds. For example, at 65000 ms the bar
                            // sits at 65000 of the duration.
                            mSkbProgress.setProgress(player.getCurrentPosition());
                            mTvTime.setText(BaseUtil.millsecondsToStr(player.getCurrentPosition()));
                            mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
                        }
                        break;
                    case 273:
                        setLayoutVisibility(false);
                        break;
                }
                return false;
            }
        });
    }

    private void initSurfaceWidgetControl() {
        mSkbProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化SurfaceView参数
     */
    private void initSurface() {
        // Registers this activity for surface callbacks and touch handling on the video view, then
        // creates the player.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnTouchListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        initPlayInfo();
    }

    /**
     * 设置视频信息
     */
    private void initPlayInfo() {
        // Builds a fresh player with this activity as its listener. It is called from initSurface,
        // from onStart when the player is null, and from onResume after a pause without a stop.
        isPreparedPlay = false;
        player = new DWMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        playDRMVideo();
    }

    /**
     * 播放DRM视频
     */
    private void playDRMVideo() {
        // Returns without work while the player or the chapter is missing, for example before the
        // tree reply sets the chapter.
        if(player == null || mCurrentChapter == null){
            return;
        }

        // Chapters without a video are skipped by following nextChapter; when the next one also
        // lacks a video, playChapter calls back in here and walks on. Example: for A (no video) →
        // B (no video) → C (video), A moves to B, then playChapter(B) moves to C and plays it. At
        // the end of the chain a toast is shown and nothing plays.
        if(mCurrentChapter.video_id == null || TextUtils.isEmpty(mCurrentChapter.video_id)){
            if(mCurrentChapter.nextChapter == null){
                ToastBetter.show("所有章节已经播完", Toast.LENGTH_SHORT);
                return;
            }
            mCurrentChapter = mCurrentChapter.nextChapter;
            if(mCurrentChapter.video_id == null || TextUtils.isEmpty(mCurrentChapter.video_id)){
                playChapter(mCurrentChapter);
                return;
            }
        }

        refreshData();

        mIvBetterLogo.setVisibility(View.VISIBLE);
        // Resets the player before giving it a new source, and shows the logo and loading spinner
        // until onPrepared hides them.
        player.reset();
        player.setDRMServerPort(drmServerPort);
        mIvBetterLoading.setVisibility(View.VISIBLE);

        hasComment(String.valueOf(mCurrentChapter.id));
        mTvTitleName.setText(mCurrentChapter.name);
        String videoId = mCurrentChapter.video_id;
        // Plays the local .pcm file when a "downchapter" record for this video exists, its status
        // equals 400 and the file is present. If that fails, or any of these conditions is not
        // met, it streams by video id.
        File file = MediaUtil.createFile(videoId, ".pcm");
        if (DataSet.hasDownloadInfo("downchapter", mCurrentChapter.video_id)
                && DataSet.getDownloadInfo("downchapter", mCurrentChapter.video_id).status == 400
                && file.exists()) {
            try {
                player.setDataSource(file.getAbsolutePath());
            } catch (IOException e) {
                player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID",
                        "YOUR_CC_API_KEY", this);
            }
        } else {
            // videoId 播放的视频的ID，userId 用户ID，
            // playcode 播放密码，context 上下文
            player.setVideoPlayInfo(videoId, "YOUR_CC_USER_ID",
                    "YOUR_CC_API_KEY", this);
        }
        // Preparation is asynchronous; playback begins in onPrepared.
        player.prepareAsync();
    }

    public void onFragmentInteraction(Uri uri) {
        // The download fragment sends a "closeDown" path to ask for the sheet to be hidden.
        if ("closeDown".equals(uri.getPath())) {
            setTabSelection(false);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the display only if a player exists when the surface appears; a player created
        // later is not attached here.
        if (player != null) {
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears pending progress ticks and releases the player. Nulling it makes later ticks,
        // taps and clicks see no player, and onStart creates a new one.
        hasSurface = true;
        if (player != null) {
            mHandler.removeMessages(546);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases any player, stops the progress timer task and closes
        // the local database helper.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.release();
            player = null;
        }
        timerTask.cancel();
        dataHelper.Close();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // A saved position other than "0" is parsed as milliseconds and sought to; for example
        // "125000" resumes at 2:05. Completion stores "0", so a finished video restarts from the
        // beginning.
        if (player != null) {
            // 开始播放
            player.start();
            //重新刷新当前最长播放时间

            mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
            isPreparedPlay = true;
            VedioTime videoTime = dataHelper.getVedioTime(mCurrentChapter.video_id);
            if (videoTime != null && !"0".equals(videoTime.getLen())) {
                player.seekTo(Integer.parseInt(videoTime.getLen()));
            }

            mIvPlayStop.setImageResource(R.drawable.play_icon);
            // 设置总时长
            mSkbProgress.setMax(player.getDuration());

            mIvBetterLogo.setVisibility(View.GONE);
            mIvBetterLoading.setVisibility(View.GONE);
        }

    }

    /************************************
     * 进度更改事件
     ***************************************/
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // This fires for programmatic updates from the timer as well as for drags; only
        // onStopTrackingTouch applies the value.
        currentProgress = progress;
    }

    /************************************
     * 进度开始事件
     ***************************************/
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPause() {
        // Saves and uploads the position before releasing the player, because
        // chapterInsertOrUpdateDuration needs a live, prepared player.
        super.onPause();
        truePauseNoStop = true;
        if (player != null) {
            hasSurface = false;
            chapterInsertOrUpdateDuration();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        // Clearing the flag means that onResume after onStart does not create a second player,
        // because onStart has already created one.
        super.onStop();
        truePauseNoStop = false;
        if (!hasSurface) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KsyUtils.volumeTopFloating();
        // Restarts a player kept across a pause, or creates one when none exists, for example
        // after onPause or surfaceDestroyed released it.
        if (!hasSurface && player != null) {
            player.start();
        } else if (player == null) {
            initPlayInfo();
        }
    }
    /**
     * 上传学习进度
     */
    public void uploadProgress(int chapterId, long second) {
        HashMap<String, String> map = new HashMap<>();
        // Progress is sent as "chapterId:seconds", for example "42:125". Success posts a
        // ChapterEvent, which this activity also receives, so the tree is fetched again.
        map.put("video_progress", chapterId + ":" + second);
        BetterHttpService
                .getInstance()
                .postUserId(R.string.url_chapter_learnprogress, map,
                        new BetterListener<String> () {
                            @Override
                            public void onSuccess(String s) {
                                // 更新学习进度
                                EventBus.getDefault().post(new ChapterEvent());
                            }

                            @Override
                            public void onOver() {
                            }
                        });
    }

    /************************************
     * 进度停止事件
     ***************************************/
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the last reported bar value, which is in milliseconds.
        player.seekTo(currentProgress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector is created in onResume. Its result decides whether the surface consumes the
        // touch.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Showing the controls restarts a 3-second hide timer by dropping any pending 273 message
     * first. Taps at 0 s and at 2 s therefore hide the controls at 5 s.
     */
    public void setLayoutVisibility(boolean layoutVisibility) {
        mLinearBottomControl.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        mTvTitleName.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        if (layoutVisibility) {
            if (mHandler.hasMessages(273)) {
                mHandler.removeMessages(273);
            }
            mHandler.sendEmptyMessageDelayed(273, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_playstop:
                // Toggles the player and swaps the icon. When no player exists, the click does
                // nothing.
                if (player != null && player.isPlaying()) {
                    player.pause();
                    mIvPlayStop.setImageResource(R.drawable.stop_icon);
                } else if (player != null && !player.isPlaying()) {
                    player.start();
                    mIvPlayStop.setImageResource(R.drawable.play_icon);
                }
                break;
            case R.id.iv_next:
                // Saves the current position before switching, because playChapter clears
                // isPreparedPlay and later saves would be skipped.
                chapterInsertOrUpdateDuration();
                Chapter chapter = getNextChapter("iv_next");
                if (chapter == null) {
                    ToastBetter.show("本章所有课已播放完，请选择其他章", Toast.LENGTH_SHORT);
                    return;
                }
                isPreparedPlay = false;
                mCurrentChapter = chapter;
                playChapter(mCurrentChapter);
                break;

            case R.id.better_screen:
                // 全屏切换
                mLiveModel.onScreen(mRlVedio, mViewPager, null, mIvScreen,
                        true);
                break;
            case R.id.iv_back:// 退出全屏或返回
                onExit();
                break;
            case R.id.iv_collect://收藏
                if(BaseApplication.getLoginInfo().user_id == null){
                    ToastBetter.show("请先登录", Toast.LENGTH_SHORT);
                    startActivity(LoginActivity.class);
                    return;
                }

                // Flips the icon at once, before the request. The URL is chosen from the current
                // state: favorited 1 cancels, anything else adds.
                if(mCurrentChapter.favorited == 0) {
                    ivCollect.setImageResource(R.drawable.chapter_collect_downed);
                } else{
                    ivCollect.setImageResource(R.drawable.chapter_collect_icon);
                }

                int urlId = mCurrentChapter.favorited == 1 ? R.string.url_cancel_bysource : R.string.url_add_coursefavorite;
                HashMap<String, String> map = new HashMap<>();
                map.put("source_id", mCurrentChapter.id+ "");
                map.put("source_type", "2");
                BetterHttpService.getInstance().post(urlId, map, new BetterListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Toggles between 0 and 1, so 1 becomes 0 and 0 becomes 1. The
                        // ChapterEvent makes the list refresh with the new state.
                        mCurrentChapter.favorited = (mCurrentChapter.favorited + 1) % 2;
                        if(mCurrentChapter.favorited == 1){
                            ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
                        }
                        // 收藏完成通知刷新列表
                        EventBus.getDefault().post(new ChapterEvent());
                    }

                    @Override
                    public void onError() {
                        // favorited is unchanged on error or failure, so the icon is put back to
                        // match it.
                        if(mCurrentChapter.favorited == 1){
                            ivCollect.setImageResource(R.drawable.chapter_collect_downed);
                            ToastBetter.show("取消收藏失败", Toast.LENGTH_SHORT);
                        } else {
                            ivCollect.setImageResource(R.drawable.chapter_collect_icon);
                            ToastBetter.show("收藏失败", Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onFail() {
                        if(mCurrentChapter.favorited == 1){
                            ivCollect.setImageResource(R.drawable.chapter_collect_downed);
                        } else {
                            ivCollect.setImageResource(R.drawable.chapter_collect_icon);
                        }
                    }
                });
                break;
            case R.id.iv_ask:
                ToastBetter.show("咨询即将上线", Toast.LENGTH_SHORT);
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_down://下载
                setTabSelection(true);
                break;
        }
    }

    /**
     * 分享
     */
    private void share(){
        // The share dialog is inflated once; its button listeners are set again on each open.
        if (mDialogShare == null) {
            mShareView = getLayoutInflater().inflate(
                    R.layout.dialog_share, null);
            mDialogShare = new DialogUp(this);
            mDialogShare.setContentView(mShareView);
        }

        mShareView.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogShare.dismiss();
                    }
                });

        mShareView.findViewById(R.id.iv_chat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.WEIXIN, false);
                    }
                });

        mShareView.findViewById(R.id.iv_friend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                    }
                });

        mShareView.findViewById(R.id.iv_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.QQ, false);
                    }
                });

        mShareView.findViewById(R.id.iv_qqzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(SHARE_MEDIA.QZONE, false);
                    }
                });

        mDialogShare.show();
    }

    public void share(SHARE_MEDIA platform, boolean wxcircle) {
        // The image link gets "@200w" appended. The circle share uses the text as its title, and
        // other platforms use the title field.
        UMImage image = new UMImage(this,
                shareSplits[3] + "@200w");
        String title = shareSplits[1];
        if (wxcircle) {
            title = shareSplits[0];
        }
        new ShareAction(ChapterPlayActivity.this).setPlatform(platform)
                .withText(shareSplits[0]).withTitle(title)
                .withTargetUrl(shareSplits[2]).withMedia(image).share();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes whether the new orientation is landscape to the full-screen layout helper.
        mLiveModel.full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void onExit() {
        // In landscape it restores the pager, the portrait height ratio and the portrait
        // orientation instead of leaving. Otherwise it closes the screen.
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mViewPager.setVisibility(View.VISIBLE);
            // 回到竖屏尺寸
            ViewGroup.LayoutParams layoutParams = mRlVedio.getLayoutParams();
            layoutParams.width = BaseUtil.getScreenHeight();
            layoutParams.height = (int) (BaseUtil.getScreenHeight() * 0.5714286F);
            mRlVedio.setLayoutParams(layoutParams);
            // 设置为竖屏
            setRequestedOrientation(orientation);
            mIvScreen.setImageResource(R.drawable.chapter_live_big);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mViewPager.setVisibility(View.VISIBLE);
            // 回到竖屏尺寸
            ViewGroup.LayoutParams layoutParams = mRlVedio.getLayoutParams();
            layoutParams.width = BaseUtil.getScreenHeight();
            layoutParams.height = (int) (BaseUtil.getScreenHeight() * 0.5714286F);
            mRlVedio.setLayoutParams(layoutParams);
            // 设置为竖屏
            setRequestedOrientation(orientation);
            mIvScreen.setImageResource(R.drawable.chapter_live_big);
        } else if(mChapterDownVideoFragment != null && mChapterDownVideoFragment.isVisible()){
            setTabSelection(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The prepared flag and a positive position filter out completions that arrive before
        // playback really started. The flag is cleared so that one completion is handled only
        // once.
        if (player != null && player.getCurrentPosition() > 0 && isPreparedPlay) {
            isPreparedPlay = false;
            // Stores "0" so the next onPrepared starts this video from the beginning.
            if (dataHelper.getVedioTime(mCurrentChapter.video_id) == null) {
                dataHelper.insertVedioTime(new VedioTime(mCurrentChapter.video_id, "0"));
            } else {
                dataHelper.updateVedioTime(new VedioTime(mCurrentChapter.video_id, "0"));
            }

            // 播放结束，学习进度更新为视频时长
            uploadProgress(mCurrentChapter.id, mCurrentChapter.video_duration);
            Chapter chapter = getNextChapter("completion");
            if (chapter != null) {
                // Moves on to the next chapter when there is one; at the end of the chain,
                // playback simply stops.
                playChapter(chapter);
            }
        }
    }

    public void chapterInsertOrUpdateDuration() { // 保存当前播放位置并上传学习进度
        // Stores the position in milliseconds and uploads it in whole seconds, for example 125400
        // ms is saved as "125400" and uploaded as 125.
        if (player != null && player.getCurrentPosition() > 0 && isPreparedPlay) {
            int length = player.getCurrentPosition();
            if (dataHelper.getVedioTime(mCurrentChapter.video_id) == null) {
                dataHelper.insertVedioTime(new VedioTime(mCurrentChapter.video_id, ""
                        + length));
            } else {
                dataHelper.updateVedioTime(new VedioTime(mCurrentChapter.video_id,
                        "" + length));
            }
            uploadProgress(mCurrentChapter.id,
                    length / 1000);
        }
    }


    public void playChapter(Chapter chapter){
        // playDRMVideo can move mCurrentChapter past chapters without video, so the lecture pane
        // and the comment list are updated after it, using the chapter that actually plays.
        isPreparedPlay = false;
        mCurrentChapter = chapter;
        if (mCurrentChapter.favorited == 0) {
            ivCollect.setImageResource(R.drawable.chapter_collect_icon);
        } else {
            ivCollect.setImageResource(R.drawable.chapter_collect_downed);
        }
        playDRMVideo();
        if (mCourseIntroFragment != null){
            mCourseIntroFragment.setLectureUrl(mCurrentChapter.lecture_url, mCurrentChapter.video_id);
        }
        if (mTeacherFragment != null) {
            mTeacherFragment.refreshList("" + mCurrentChapter.id, "2");
        }

    }

    public Chapter getNextChapter(String from) {
        // Follows the chapter's nextChapter link; the result is null at the end of the chain.
        return mCurrentChapter.nextChapter;
    }

    /**
     *  设置屏幕亮度
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative window brightness means the window follows the system setting. In that case
        // the step starts from the system value scaled from 0–255, with 128 as the fallback.
        if (lp.screenBrightness < 0) { // 未设置窗口亮度时，从系统亮度开始调
            lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0f;
        }
        // Each call moves the brightness by brightness/255 and clamps it to the range 0.1–1.
        // Example: a system value of 128 gives 0.502; adding 10/255 gives 0.541, shown as "54%".
        lp.screenBrightness += (brightness / 255.0f);
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = (float) 0.1;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (lp.screenBrightness * 100) + "%");
        getWindow().setAttributes(lp);
    }

    /**
     * 音量调节
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        // The step is mMaxVolume × percent, truncated, and the result is clamped to 0..max.
        // Example: with a max of 15 and a step of 0.1, the volume goes from 7 to 8 and shows
        // 8×100/15 = 53% by integer division.
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolume += (int)(mMaxVolume * percent);
        if (mVolume > mMaxVolume) {
            mVolume = mMaxVolume;
        } else if (mVolume < 0){
            mVolume = 0;
        }
        if (mVolume == 0) {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        } else {
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }
        mTvTiaojie.setText(mVolume * 100 / mMaxVolume + "%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
    }

    @Override
    public void onResume() {
        // Builds the gesture detector again on each resume and, after a pause without a stop,
        // creates the player again.
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 一次单击事件
                mTvTiaojie.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                // Action 0 is ACTION_DOWN. Returning true makes onTouch consume the down event, so
                // the surface keeps receiving the move events that onScroll needs.
                if (event.getAction() == 0) {
                    if (isPreparedPlay) {
                        setLayoutVisibility(mLinearBottomControl.getVisibility() == View.GONE);
                    }
                }
                return true;
            }

            /**
             * 此方法在ACTION_DOWN触发，表示用户的手指按住触屏，还没有松开或拖动，一般应用在按钮上。
             */
            @Override
            public void onShowPress(MotionEvent e) {

            }

            /**
             * 此方法在ACTION_UP触发，表示用户用力抛或滑动已经松开的动作
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 用户甩动屏幕
                mTvTiaojie.setVisibility(View.GONE);
                return true;
            }

            /**
             * 此方法在ACTION_MOVE触发。表示用户在触摸屏上拖拽
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 用户按下后拖动
                if (e1.getY() - e2.getY() > 1 && Math.abs(distanceY) > 6) {
                    // 向上滑动
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {// 亮度调节
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        setBrightness(10);
                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5) {// 音量调节
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        onVolumeSlide(0.1f);
                    }
                }
                if (e1.getY() - e2.getY() < 1 && Math.abs(distanceY) > 6) {
                    // 向下滑动
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {// 亮度调节
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        setBrightness(-10);
                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5) {// 音量调节
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        onVolumeSlide(-0.1f);
                    }
                }
                return true;
            }

            /**
             * 此方法在ACTION_DOWN触发，表示用户长按事件
             */
            @Override
            public void onLongPress(MotionEvent e) {
                mTvTiaojie.setVisibility(View.GONE);
            }

        });
        if (truePauseNoStop) {
            initPlayInfo();
        }
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach the activity. Lifting the finger there hides
        // the brightness and volume indicator.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 结束手势
     */
    private void endGesture() {
        mTvTiaojie.setVisibility(View.GONE);
    }


    public void setTabSelection(boolean bShow) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looks up the sheet by tag on each call. Showing reuses it only when the chapter list is
        // non-empty; otherwise a new sheet is built from the current list and added under the same
        // tag. Hiding applies only when the sheet exists.
        mChapterDownVideoFragment = (ChapterDownVideoFragment) fragmentManager.findFragmentByTag("TAGDOWN");
        if (bShow) {
            if (mChapterDownVideoFragment != null && list != null && list.size() != 0) {
                transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
                transaction.show(mChapterDownVideoFragment);
            } else {
                mChapterDownVideoFragment = ChapterDownVideoFragment.newInstance(list, "video_popup", getIntent().getExtras().getString("coursename"));
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_from_top);
                transaction.add(R.id.chapter_content, mChapterDownVideoFragment, "TAGDOWN");
            }
        } else {
            if (mChapterDownVideoFragment != null) {
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_from_top);
                transaction.hide(mChapterDownVideoFragment);
            }
        }
        // 提交事务
        transaction.commit();
    }
}

/*
 * Hosts the app's main screen: a four-tab bar (live, chapter, VIP, mine) that swaps fragments
 * inside R.id.content, plus start-up work done once per creation. onCreate binds views, may check
 * for an app upgrade, builds the tabs, starts the web socket and push setup, and fires three
 * requests that need a logged-in user id. onDestroy cancels the pending requests and undoes the
 * EventBus registration and VodSite init. Tabs change from the tab bar, from fragments through
 * switchPosition, and subjects through onFragmentName. currentFragment, set on each switch,
 * decides which fragment gets badge refreshes from EventBus and onResume.
 */
package com.obvanix.app.account.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.activity.live.LiveAnchorActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseFragmentActivity;
import com.obvanix.app.account.bean.FollowerIds;
import com.obvanix.app.account.bean.GsonMessage;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.fragment.BaseFragment;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.ExamPsubjectFragment;
import com.obvanix.app.account.fragment.FollowFragment;
import com.obvanix.app.account.fragment.ImageFragment;
import com.obvanix.app.account.fragment.LiveFragment;
import com.obvanix.app.account.fragment.MineFragment;
import com.obvanix.app.account.fragment.VipFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.service.UpdateService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LogManager;
import com.obvanix.app.account.util.ToastBetter;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements the callbacks of the tab and dialog fragments so they can ask this activity to switch
 * tabs, change subjects or open the subject dialog.
 */
public class MainActivity extends BaseFragmentActivity implements VipFragment.OnFragmentInteractionListener, ChapterFragment.OnFragmentInteractionListener, ExamPsubjectFragment.OnFragmentInteractionListener, LiveFragment.OnFragmentInteractionListener, FollowFragment.OnFragmentInteractionListener, ImageFragment.ChangePosition {

    /**
     * Filled by ButterKnife.bind in onCreate. Each tab index 0 to 3 (live, chapter, VIP, mine) has
     * an icon, a label and a clickable container, and these groups are passed to ObvaNixModel in
     * that index order.
     */
    @Bind(R.id.home_iv_live)
    ImageView homeIvLive;
    @Bind(R.id.home_tv_live)
    TextView homeTvLive;
    @Bind(R.id.home_rl_live)
    RelativeLayout homeRlLive;
    @Bind(R.id.home_iv_chapter)
    ImageView homeIvChapter;
    @Bind(R.id.home_tv_chapter)
    TextView homeTvChapter;
    @Bind(R.id.home_rl_chapter)
    RelativeLayout homeRlChapter;
    @Bind(R.id.home_iv_vip)
    ImageView homeIvVip;
    @Bind(R.id.home_tv_vip)
    TextView homeTvVip;
    @Bind(R.id.home_rl_vip)
    RelativeLayout homeRlVip;
    @Bind(R.id.home_iv_mine)
    ImageView homeIvMine;
    @Bind(R.id.home_tv_mine)
    TextView homeTvMine;
    @Bind(R.id.tv_messagenum)
    TextView tvMessagenum;
    @Bind(R.id.home_rl_mine)
    RelativeLayout homeRlMine;
    /**
     * Cached tab fragments; they are re-read from the fragment manager by tag on each switch, and
     * onFragmentName checks their visibility to decide which tab a subject change applies to.
     */
    private ChapterFragment mChapterFragment;
    private LiveFragment mLiveFragment;
    private VipFragment mVipFragment;

    private FragmentManager fragmentManager;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime;
    /**
     * While true, the next selection of the chapter or VIP tab adds a new fragment instead of
     * reusing the tagged one; both start true and onNewIntent sets them true again.
     */
    private  boolean bChapterFirst=true;
    private  boolean bVipFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initData, because
        // initData reads the bound tab views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The upgrade check is skipped when BaseApplication.bUpgradeService is set.
        if (!BaseApplication.bUpgradeService) checkUpgrade();
        initData();
        // The init result callback ignores its outcome; VodSite.release in onDestroy is the
        // counterpart.
        VodSite.init(BaseApplication.getInstance(), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
        WebSocketManager.getInstance().startConnect();
        // Registered here and unregistered in onDestroy; onEventMainThread receives unread totals
        // only while registered.
        EventBus.getDefault().register(this);
        applyNetWork();
        setTag();
        applyUnCloseRoom();
        // Push delivery follows the notification setting: resumed when BaseApplication.bNotify is
        // true, stopped otherwise.
        if (BaseApplication.bNotify)
            JPushInterface.resumePush(getApplicationContext());
        else JPushInterface.stopPush(getApplicationContext());
        LogManager.getInstance().initLogs();
        BaseApplication.getInstance().initSocket();
    }

    /**
     * Pending unclosed-room request, kept so onDestroy can cancel it.
     */
    private Call unCloseCall;

    /**
     * Runs only with a logged-in user id. When the server reports a room with a non-empty room_id
     * and source_type 1, asks whether to re-enter it. Choosing to enter calls
     * KsyUtils.releaseTopFloating and opens LiveAnchorActivity with the room and video ids, but
     * only if camera and audio are usable. Any other response, or an error, does nothing.
     */
    private void applyUnCloseRoom() {
        if (BaseApplication.getLoginInfo().user_id != null)
            unCloseCall = BetterHttpService.getInstance().post(R.string.url_exception_room, null, new BetterListener<LiveInfo>() {
                @Override
                public void onSuccess(final LiveInfo liveInfo) {
                    if (liveInfo != null && liveInfo.room_id != null && !TextUtils.isEmpty(liveInfo.room_id) && liveInfo.source_type == 1) {//用户有未关闭的直播
                        new DialogCenter(MainActivity.this, 2, "您还有未关闭的直播，是否进入？", new String[]{"取消", "立即进入"}, true, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                if (BaseUtil.cameraAudioIsCanUses()) {
                                    KsyUtils.releaseTopFloating();
                                    Intent intent = new Intent(MainActivity.this, LiveAnchorActivity.class);
                                    intent.putExtra("room_id", liveInfo.room_id);
                                    intent.putExtra("video_id", liveInfo.video_id);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
    }

    private Call unJpushCall;

    /**
     * Fetches push tags for the logged-in user and registers them with JPush under an alias made
     * of the jpush_prefix string followed by the user id. Empty entries are dropped and the
     * LinkedHashSet removes duplicates while keeping server order, so ["a", "", "a", "b"] becomes
     * {"a", "b"}, before JPush filters out tags it treats as invalid. The result callback is
     * ignored. onNewIntent calls this again.
     */
    private void setTag() {
        if (BaseApplication.getLoginInfo().user_id != null)
            unJpushCall = BetterHttpService.getInstance().postUserId(R.string.url_jpushtag, null, new BetterListener<String[]>() {
                @Override
                public void onSuccess(String[] data) {
                    Set<String> tagSet = new LinkedHashSet<String>();
                    for (String sTagItme : data) {
                        if (!TextUtils.isEmpty(sTagItme))
                            tagSet.add(sTagItme);
                    }
                    tagSet = JPushInterface.filterValidTags(tagSet);
                    JPushInterface.setAliasAndTags(getApplicationContext(), getResources().getString(R.string.jpush_prefix) + BaseApplication.getLoginInfo().user_id, tagSet, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });
                }
            });
    }

    /**
     * Fetches the ids the user follows and stores them in BaseApplication as a Gson JSON string;
     * skipped without a user id, and the Call is held in unFollowerIds for cancelling in
     * onDestroy.
     */
    private void applyNetWork() {
        if (BaseApplication.getLoginInfo().user_id != null)
            unFollowerIds = BetterHttpService.getInstance().post(R.string.url_getmyal_focus, null, new BetterListener<FollowerIds>() {
                @Override
                public void onSuccess(FollowerIds data) {
                    BaseApplication.setFocusString(BaseApplication.gson.toJson(data));
                }
            });
    }

    @Override
    public void onResume() {
        // Refreshes the current fragment's unread badge each time the screen returns to the
        // foreground, before the superclass resume runs.
        showNewMessagePoint();
        super.onResume();
    }

    /**
     * Hides the base activity's header, gives all four tab labels the same colour selector, and
     * hands the tab views to ObvaNixModel.switchItems, whose listener switches fragments by tab
     * position. Must run after ButterKnife.bind; it ends by selecting tab 0, the live tab.
     */
    private void initData() {
        bShowHeadView(false);
        fragmentManager = getSupportFragmentManager();
        homeTvLive.setTextColor(getResources().getColorStateList(R.color.selector_color_maintab));
        homeTvChapter.setTextColor(getResources().getColorStateList(R.color.selector_color_maintab));
        homeTvVip.setTextColor(getResources().getColorStateList(R.color.selector_color_maintab));
        homeTvMine.setTextColor(getResources().getColorStateList(R.color.selector_color_maintab));
        ObvaNixModel.switchItems(new RelativeLayout[]{homeRlLive, homeRlChapter, homeRlVip, homeRlMine}, new ImageView[]{homeIvLive, homeIvChapter, homeIvVip, homeIvMine}, new TextView[]{homeTvLive, homeTvChapter, homeTvVip, homeTvMine}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                setTabSelection(position);
            }
        });
        setTabSelection(0);
    }

    /**
     * Shows the fragment for tab index 0 to 3 in one transaction. All four tagged fragments are
     * hidden first. The tab's fragment is then found by tag and shown if already added, added if
     * it exists but is not, or created and added under that tag if missing. Indexes map to tags as
     * 0 to TAB0 (live), 1 to TAB1 (chapter), 2 to TAB3 (VIP) and 3 to TAB2 (mine), so index and
     * tag number differ for the last two. Any other index commits an empty transaction and leaves
     * currentFragment unchanged.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                hideFragments(transaction);
                mLiveFragment = (LiveFragment) fragmentManager.findFragmentByTag("TAB0");
                if (mLiveFragment == null) {
                    mLiveFragment = new LiveFragment();
                    transaction.add(R.id.content, mLiveFragment, "TAB0");
                } else {
                    if (!mLiveFragment.isAdded()) {
                        transaction.add(R.id.content, mLiveFragment, "TAB0");
                    } else {
                        transaction.show(mLiveFragment);
                    }
                }
                currentFragment = mLiveFragment;
                break;
            case 1:
                hideFragments(transaction);
                mChapterFragment = (ChapterFragment) fragmentManager.findFragmentByTag("TAB1");
                // While bChapterFirst is true a new chapter fragment is added even if TAB1 is
                // already registered; this happens on the first selection and after each
                // onNewIntent, and later selections reuse the found fragment.
                if (mChapterFragment == null || bChapterFirst) {
                    mChapterFragment = new ChapterFragment();
                    transaction.add(R.id.content, mChapterFragment, "TAB1");
                    bChapterFirst=false;
                } else {
                    if (!mChapterFragment.isAdded()) {
                        transaction.add(R.id.content, mChapterFragment, "TAB1");
                    } else {
                        transaction.show(mChapterFragment);
                    }
                }
                currentFragment = mChapterFragment;
                break;
            case 2:
                hideFragments(transaction);
                mVipFragment = (VipFragment) fragmentManager.findFragmentByTag("TAB3");
                // Same first-selection rule as the chapter tab, driven by bVipFirst.
                if (mVipFragment == null || bVipFirst) {
                    mVipFragment = new VipFragment();
                    transaction.add(R.id.content, mVipFragment, "TAB3");
                    bVipFirst=false;
                } else {
                    if (!mVipFragment.isAdded()) {
                        transaction.add(R.id.content, mVipFragment, "TAB3");
                    } else {
                        transaction.show(mVipFragment);
                    }
                }
                currentFragment = mVipFragment;
                break;
            case 3:
                hideFragments(transaction);
                // The mine fragment is kept only in a local, so onFragmentName never considers it.
                MineFragment mMineFragment = (MineFragment) fragmentManager.findFragmentByTag("TAB2");
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.content, mMineFragment, "TAB2");
                } else {
                    if (!mMineFragment.isAdded()) {
                        transaction.add(R.id.content, mMineFragment, "TAB2");
                    } else {
                        transaction.show(mMineFragment);
                    }
                }
                currentFragment = mMineFragment;
                break;
        }
        // commit schedules the change rather than applying it at once, but currentFragment is
        // already set, so the badge refresh below targets the newly chosen tab.
        transaction.commit();
        showNewMessagePoint();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launching intent re-registers push tags and makes the chapter and VIP tabs build
        // fresh fragments on their next selection; the intent itself is not read.
        setTag();
        bChapterFirst=true;
        bVipFirst=true;
    }

    /**
     * Hides whichever of the four tab fragments exist; tags not yet in the fragment manager are
     * skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        hideFragments(transaction, "TAB0");
        hideFragments(transaction, "TAB1");
        hideFragments(transaction, "TAB2");
        hideFragments(transaction, "TAB3");
    }

    private void hideFragments(FragmentTransaction transaction, String tag) {
        // The cast requires every fragment under these tags to extend BaseFragment.
        BaseFragment mBaseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (mBaseFragment != null) {
            transaction.hide(mBaseFragment);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        if (TextUtils.equals(uri.getPath(), "hot_showsubject") || TextUtils.equals(uri.getPath(), "hot_showlive") || TextUtils.equals(uri.getPath(), "hot_showvip")) {
            ExamPsubjectFragment dialogFragment = (ExamPsubjectFragment) fragmentManager.findFragmentByTag("basicDialog");
            if (dialogFragment == null) dialogFragment = ExamPsubjectFragment.newInstance("", "basicDialog");
            dialogFragment.show(getSupportFragmentManager(), "basicDialog");
        } else if (TextUtils.equals(uri.getPath(), "FollowFragment")) {
            mLiveFragment = (LiveFragment) fragmentManager.findFragmentByTag("TAB0");
            if (mLiveFragment != null) {
                mLiveFragment.changePosition();
            }
        }
    }

    private DialogUpGrade upGradeDialog;
    private Call<GsonMessage<UpdateVersion>> updateCall;

    /**
     * Asks the server for the latest version for device type 2 and records show_invoice in
     * BaseApplication; an empty latest version stops there. Version strings are compared as
     * integers with the installed version code, so they must parse as int. If newer, a dialog
     * offers the update. It is forced when a non-empty force version also exceeds the installed
     * code: installed 10, latest 12, force 11 is forced, force 9 is not. If current, files in
     * ObvaNix/NewVersion on external storage are deleted.
     */
    private void checkUpgrade() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_type", "2");
        updateCall=BetterHttpService.getInstance().post(R.string.url_versionupgrade, map, new BetterListener<UpdateVersion>() {
            @Override
            public void onSuccess(final UpdateVersion updateVersion) {
                BaseApplication.show_invoice = updateVersion.show_invoice;
                if (!TextUtils.isEmpty(updateVersion.latest_version_number)) {
                    if (Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.latest_version_number)) {
                        boolean bForce = false;
                        if (!TextUtils.equals("", updateVersion.force_update_version_number) && Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.force_update_version_number))
                            bForce = true;
                        upGradeDialog = new DialogUpGrade(MainActivity.this, updateVersion, bForce, new OnDialogListener() {
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                                upGradeDialog.dismiss();
                            }

                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                upGradeDialog.dismiss();
                                // Accepting hands the download to UpdateService with the app name
                                // resource, the target version and the download URL.
                                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                                updateIntent.putExtra("titleId", R.string.app_name);
                                updateIntent.putExtra("version_code", updateVersion.latest_version_number);
                                updateIntent.putExtra("url", updateVersion.download_url);
                                startService(updateIntent);
                            }
                        });
                        final boolean finalBForce = bForce;
                        // For a forced update, any dismissal closes this activity, including the
                        // one that follows accepting.
                        upGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (finalBForce) finish();
                            }
                        });
                    } else {
                        File files = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/NewVersion");
                        if (files.exists()) {
                            File[] fileChild = files.listFiles();
                            for (File file : fileChild) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastBetter.show("再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            EventBus.getDefault().post(new DownEvent("downclose"));
            BaseApplication.getInstance().closeSocket();
            BaseApplication.getInstance().finishActivitys();
        }
    }

    @Override
    public void onFragmentName(String name, int id, boolean bChange)//切换科目,刷新
    {
        if (bChange) {
            if (mChapterFragment != null && mChapterFragment.isVisible()) {
                if (id!=BaseApplication.chapter_subject_id){
                    BaseApplication.setChapterSubject(id, id == 0 ? "全部课程" : name);
                    mChapterFragment.loadRefresh();
                }
            } else if (mLiveFragment != null && mLiveFragment.isVisible()) {
                if (id!=BaseApplication.live_subject_id){
                    BaseApplication.setLiveSubject(id, id == 0 ? "热门" : name);
                    mLiveFragment.loadRefresh();
                }
            } else if (mVipFragment != null && mVipFragment.isVisible()) {
                if (id!=BaseApplication.vip_subject_id){
                    BaseApplication.setVipSubject(id, id == 0 ? "全部VIP课" : name);
                    mVipFragment.loadRefresh();
                }
            }
        }
    }

    /**
     * Set by setTabSelection, which onCreate already calls for tab 0.
     */
    private BaseFragment currentFragment;

    /**
     * Forwards a badge refresh to the current fragment when it is the live, mine or chapter tab;
     * the VIP tab is not notified.
     */
    public void showNewMessagePoint() {
        if (currentFragment instanceof LiveFragment) ((LiveFragment) currentFragment).showNewMessagePoint();
        if (currentFragment instanceof MineFragment) ((MineFragment) currentFragment).showNewMessagePoint();
        if (currentFragment instanceof ChapterFragment) ((ChapterFragment) currentFragment).showNewMessagePoint();
    }

    public LiveInfo liveInfo;
    private Call unFollowerIds;

    @Override
    protected void onDestroy() {
        // Cancels each request held in a field that was started, then undoes the EventBus
        // registration and the VodSite init from onCreate.
        super.onDestroy();
        if (unCloseCall != null) unCloseCall.cancel();
        if (unJpushCall != null) unJpushCall.cancel();
        if(updateCall!=null)updateCall.cancel();
        if(unFollowerIds!=null)unFollowerIds.cancel();
        EventBus.getDefault().unregister(this);
        VodSite.release();
    }

    @Override
    public void switchPosition(int position) {
        setTabSelection(position);
        ObvaNixModel.changeItems(new RelativeLayout[]{homeRlLive, homeRlChapter, homeRlVip, homeRlMine}, new ImageView[]{homeIvLive, homeIvChapter, homeIvVip, homeIvMine}, new TextView[]{homeTvLive, homeTvChapter, homeTvVip, homeTvMine}, position);
    }

    @Subscribe
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        BaseApplication.msgNewTotal = msgNewTotal.total;
        showNewMessagePoint();
    }
}

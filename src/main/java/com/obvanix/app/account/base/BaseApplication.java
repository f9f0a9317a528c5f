/*
 * Holds app-wide state in static fields and sets up services once per process. onCreate installs
 * the default EventBus with a generated index, the crash handler, share-platform keys and push. It
 * then loads preferences, registers a connectivity receiver, builds the OSS client and counts
 * started activities. Static setters write to the in-memory field and to the same key in private
 * SharedPreferences through one shared editor, so they require onCreate to have run first. Login
 * data is stored as JSON under "logininfo" and parsed into LoginInfo, with a random guest name
 * when it is absent.
 */
package com.obvanix.app.account.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.ParseCallBackImpl;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.kuaiji.eventbusindex;
import com.obvanix.app.account.receiver.ConnectionChangeReceiver;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.util.LogManager;
import com.google.gson.Gson;
import com.tencent.rtmp.TXLivePlayer;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends MultiDexApplication {
    /**
     * Created in onCreate, filled by BaseActivity.onCreate, emptied entry by entry in
     * BaseActivity.onDestroy and replaced wholesale by finishActivitys.
     */
    public static List<Activity> listActivitys;
    public static String focusString;
    public static String chapter_subject_name,vip_subject_name, live_subject_name;
    public static int chapter_subject_id, vip_subject_id,live_subject_id;
    public static int show_invoice;
    public static boolean getToRetry = false;
    public static boolean isInvoice = false;
    public static boolean bUpgradeService = false;
    public static boolean bHardWare = true;  // 是否硬件编码
    public static boolean bNotify;
    public static boolean bExitLivingPage;
    public static boolean isAnchoring;    // 当前用户是否是主播

    /**
     * Copy-on-write lists let readers iterate while other threads add, because each write copies
     * the backing array.
     */
    public static CopyOnWriteArrayList<String> alsetMessagelist = new CopyOnWriteArrayList<>();
    public static AddressBean addressBean;  // 邮寄地址
    public static String wxReqState;
    public static FloatingBean mFloatingBean;

    public static CopyOnWriteArrayList<Gift> giftConfiglist = new CopyOnWriteArrayList<>();
    public static String giftImagePrefix;
    public static TXLivePlayer mLivePlayer;

    public static int msgNewTotal = 0; // 未读消息数目
    public static boolean isMain = false;

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static BaseApplication instance;
    private static SharedPreferences sp;
    public static Gson gson;
    /**
     * The single editor shared by every setter. sp and editor are assigned in initData, so no
     * setter may run before onCreate.
     */
    private static SharedPreferences.Editor editor;
    /**
     * A cached value where 0 means not yet loaded. getChapterHeight falls back to the stored
     * preference in that case.
     */
    private int chapterHeight;

    //OSS相关
    private OSS oss;

    /** token相关　**/
    private static LoginInfo loginInfo;  // 用户信息
    private static boolean loginStatus;
    public static String token;

    /**
     * Non-empty JSON is stored, the login status is set to true and the token is copied through
     * setToken. Null or "" clears the stored JSON and creates a guest named with a number from 0
     * to 99999, leaving the status and token as they were.
     */
    public static synchronized void setLoginInfo(String result) {
        if (result != null && !"".equals(result)) {
            editor.putString("logininfo", result);
            editor.putBoolean("loginStatus", true);
            loginInfo = gson.fromJson(result, LoginInfo.class);
            if (loginInfo.token != null && !TextUtils.isEmpty(loginInfo.token)) {
                setToken(loginInfo.token);
            }
        } else {
            editor.putString("logininfo", "");
            loginInfo = new LoginInfo("游客" + Math.abs(new Random().nextInt(100000)));
        }
        // setToken applies the same editor, which already writes the pending entries; this apply
        // covers the guest branch and the case where the JSON has no token.
        editor.apply();
    }

    public static synchronized LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * indexOf matches via Gift.equals, so the result is the configured instance equal to the
     * argument, or null when the list is empty or has no match.
     */
    public static synchronized Gift getGift(Gift gift) {
        if( giftConfiglist != null && giftConfiglist.size() >0){
            int index = giftConfiglist.indexOf(gift);
            if (index < 0) return null;
            return giftConfiglist.get(index);
        }else return null;
    }

    public static synchronized void setLoginStatus(boolean loginStatus) {
        BaseApplication.loginStatus = loginStatus;
        editor.putBoolean("loginStatus", loginStatus).apply();
    }

    public static synchronized boolean getLoginStatus() {
        // Rereads the preference on every call, so a status written through the editor is seen
        // even if the field was not updated.
        BaseApplication.loginStatus = sp.getBoolean("loginStatus", false);
        return BaseApplication.loginStatus;
    }
    public static int get_color(int id){return BaseApplication.getInstance().getResources().getColor(id);}

    /**
     * Returns "" instead of null when there is no login info or no user id.
     */
    public static String getUserId_2(){return BaseApplication.getLoginInfo()==null ||
            BaseApplication.getLoginInfo().user_id==null ? "":BaseApplication.getLoginInfo().user_id;}
    public void setChapterHeight(int chapterHeight) {
        this.chapterHeight = chapterHeight;
        editor.putInt("chapterHeight2",chapterHeight).apply();
    }
    public int getChapterHeight() {
        // A stored 0 cannot be told apart from "not loaded", so in that case the preference is
        // reread on each call.
        if(chapterHeight==0) chapterHeight = sp.getInt("chapterHeight2",0);
        return chapterHeight;
    }
    public void setbFirstInVideo(boolean bFirstInVideo) {
        editor.putBoolean("bFirstInVideo",bFirstInVideo).apply();
    }
    public boolean getbFirstInVideo() {
        // Defaults to true until setbFirstInVideo(false) is stored.
        return sp.getBoolean("bFirstInVideo",true);
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        BaseApplication.token = token;
        editor.putString("token", token).apply();
    }
    public static void setbNotify(boolean bNotify) {
        BaseApplication.bNotify = bNotify;
        editor.putBoolean("bNotify", bNotify).apply();
    }
    public static void setFocusString(String focusString) {
        BaseApplication.focusString = focusString;
        editor.putString("focusString", focusString).apply();
    }

    public static void setBianMa(boolean bianMa) {
        BaseApplication.bHardWare = bianMa;
        editor.putBoolean("bHardWare", bianMa).apply();
    }
    public static void setChapterShare(String chapterShare){
        editor.putString("chapterShare", chapterShare).apply();
    }
    public static String getChapterShare(){
        return sp.getString("chapterShare", "");
    }


    private static boolean BFloating = false;
    public static boolean getBFloating() {
        return BFloating;
    }
    public static void setBFloating(boolean BFloating) {
        BaseApplication.BFloating = BFloating;
        // The key contains the version code, so after a version change the flag reads as false
        // again; initData reads the same key.
        editor.putBoolean("BFloating_" + BaseUtil.getVersionCode(), BFloating).apply();
    }

    /**
     * The callback is bound before startConnect, so the handler has a parser when the first
     * messages arrive.
     */
    public void initSocket(){
        //绑定回调
        WebSocketManager.getInstance().getWebSocketHandler().setCallBack(new ParseCallBackImpl());
        WebSocketManager.getInstance().startConnect();
    }
    public void closeSocket(){
        // Disconnects first and only then clears the callback, so messages still in flight during
        // the disconnect find it set.
        WebSocketManager.getInstance().disconnect();
        WebSocketManager.getInstance().getWebSocketHandler().setCallBack(null);
    }

    private void initALiOss(){
        String endpoint = getString(R.string.oss_endpoint);
        // The client signs requests with a plain-text key pair and uses the endpoint from string
        // resources; the timeouts are 15 * 1000 = 15000 ms.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID",
                "YOUR_OSS_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    public OSS getOSS(){return oss;}


    @Override
    public void onCreate() {
        super.onCreate();
        // installDefaultEventBus must precede any EventBus.getDefault() call, because the library
        // rejects installing a default once one exists.
        EventBus.builder()
                .addIndex(new eventbusindex())
                .installDefaultEventBus();
        //捕获程序崩溃日志
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        // The list is created before any activity can start, because BaseActivity.onCreate adds to
        // it.
        listActivitys = new ArrayList<>();
        instance = this;
        // Gson must exist before initData, because initLoginInfo parses the stored JSON with it.
        gson = new Gson();
        {   //分享平台配置
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        }
        JPushInterface.init(this);

        initData();
        registerReceiver();
        initALiOss();
        lifecycleCallbacks();

    }

    private void initData() {
        // DataSet initialization and creation of the external directory run on a background thread
        // alongside the rest of onCreate; mkdir creates only the last path level.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSet.init(BaseApplication.getInstance());
                File dirFile = new File(Environment.getExternalStorageDirectory(),
                        "ObvaNix");
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
            }
        }).start();
        // sp and editor are created on the calling thread before initLoginInfo, whose setToken
        // call writes through the editor.
        sp = getSharedPreferences("com.obvanix.app.account", Context.MODE_PRIVATE);
        editor = sp.edit();

        bHardWare = sp.getBoolean("bHardWare", true);
        bNotify = sp.getBoolean("bNotify", true);
        BFloating = sp.getBoolean("BFloating_" + BaseUtil.getVersionCode(), false);

        focusString = sp.getString("focusString", "");
        chapter_subject_id = sp.getInt("chapter_subject_id", 0);
        chapter_subject_name = sp.getString("chapter_subject_name", "全部课程");
        vip_subject_id = sp.getInt("vip_subject_id", 0);
        vip_subject_name = sp.getString("vip_subject_name", "全部VIP课");
        // The key "live_subject_ids" matches the one written by setLiveSubject, so the two must
        // stay the same.
        live_subject_id = sp.getInt("live_subject_ids", 0);
        live_subject_name = sp.getString("live_subject_name", "热门");
        token = sp.getString("token", "");

        initLoginInfo();

    }

    /**
     * Counts activities that are started but not yet stopped.
     */
    private static int count = 0;
    private void lifecycleCallbacks(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                count ++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count --;
                // Reaching 0 means no activity is visible. For example, A starts (1), B starts
                // (2), A stops (1) and B stops (0), and only then are the logs committed.
                if(count == 0){
                    LogManager.getInstance().startCommit();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * The id and name are updated in memory and written together with one apply.
     */
    public static void setChapterSubject(int id, String name) {
        chapter_subject_id = id;
        chapter_subject_name = name;
        editor.putInt("chapter_subject_id", id);
        editor.putString("chapter_subject_name", name);
        editor.apply();
    }

    public static void setVipSubject(int id, String name) {
        vip_subject_id = id;
        vip_subject_name = name;
        editor.putInt("vip_subject_id", id);
        editor.putString("vip_subject_name", name);
        editor.apply();
    }

    public static void setLiveSubject(int id, String name) {
        live_subject_id = id;
        live_subject_name = name;
        editor.putInt("live_subject_ids", id);
        editor.putString("live_subject_name", name);
        editor.apply();
    }

    private void initLoginInfo() {
        String sbStr = sp.getString("logininfo", "");
        if (TextUtils.isEmpty(sbStr)) {
            // No stored JSON yields a guest with a number from 0 to 99999, just like the empty
            // branch of setLoginInfo.
            loginInfo = new LoginInfo("游客" + Math.abs(new Random().nextInt(100000)));
        } else {
            // 从json转换成class
            loginInfo = gson.fromJson(sbStr, LoginInfo.class);
            if (loginInfo.token != null && !TextUtils.isEmpty(loginInfo.token)) {
                setToken(loginInfo.token);
            }
        }
    }

    public void finishActivitys() {
        for (Activity activity : listActivitys) {
            // finish is asynchronous, so each activity's later onDestroy removes it from the fresh
            // list assigned below, where it is not present.
            activity.finish();
        }
        listActivitys = new ArrayList<>();
        KsyUtils.releaseTopFloating();
        RoomQuit req= new RoomQuit();
        // Sends a RoomQuit message over the socket after the floating view is released.
        WebSocketManager.getInstance().sendObjectMessage(req);

    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectionChangeReceiver myReceiver = new ConnectionChangeReceiver();
        // The connectivity receiver is registered on the application context and stays registered
        // for the life of the process.
        registerReceiver(myReceiver, filter);
    }

    public static void setLoginInfo(LoginInfo loginInfo) {
        // Serializes to JSON and goes through the string overload, so the stored form and the
        // parsed form stay identical.
        setLoginInfo(gson.toJson(loginInfo));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

}

package com.obvanix.app.account;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;

import com.alipay.sdk.app.PayTask;
import com.gensee.download.VodDownLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Drives the app in its host against the stand-in servers; each test begins as a fresh start of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshProcessApplication.class, shadows = DeviceDebug.class)
public abstract class AppTestBase {

    @Before
    public void servers() {
        BackendServer.start(18080, 18081);
        BackendServer.reset();
    }

    /** Robolectric keeps static state between tests; clear what a new app process would not have. */
    @After
    public void endProcess() throws Exception {
        // Threads of this test must not reach the next one before its application exists: the calls in flight are
        // answered, the screens' timers and players stop as the screens are destroyed, and the windows are closed.
        waitFor(() -> !calling());
        List<Activity> screens = ((FreshProcessApplication) RuntimeEnvironment.getApplication()).screens;
        for (Activity screen : new ArrayList<>(screens)) new Instrumentation().callActivityOnDestroy(screen);
        waitFor(() -> !calling());
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        ShadowLooper.idleMainLooper();
        WebSocketManager.getInstance().getWebSocketHandler().setCallBack(null); // a late socket answer reaches no one
        BaseApplication.bExitLivingPage = BaseApplication.getToRetry = BaseApplication.isMain = false;
        BaseApplication.mFloatingBean = null;
        launched = null;
        BaseApplication.msgNewTotal = 0;
        BaseApplication.addressBean = null;
        BaseApplication.alsetMessagelist.clear();
        BaseApplication.giftConfiglist.clear();
        PayTask.answerPaidForTest(false);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        if (WebSocketManager.getInstance().getConnection().isConnected()) {
            WebSocketManager.getInstance().disconnect();
        }
        clear(ToastBetter.class, "toast");
        clear(WebSocketManager.class, "instance");
        Field unsent = WebSocketManager.class.getDeclaredField("unsentMessages");
        unsent.setAccessible(true);
        ((List<?>) unsent.get(null)).clear();
        Field helper = DataSet.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null) ((SQLiteOpenHelper) helper.get(null)).close();
        helper.set(null, null);
        Field downloads = DataSet.class.getDeclaredField("downloadInfos");
        downloads.setAccessible(true);
        ((Map<?, ?>) downloads.get(null)).clear();
        clear(VodDownLoader.class, "instance");
        clear(EventBus.class, "defaultInstance"); // a test without this process's application may come next in the sandbox
    }

    /** A call of the app to the backend is in flight. */
    protected static boolean calling() throws Exception {
        Object service = Proxy.getInvocationHandler(field(BetterHttpService.getInstance(), "netService"));
        return ((OkHttpClient) ((Retrofit) field(service, "this$0")).callFactory()).dispatcher().runningCallsCount() > 0;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen launched last, which a test turns (configurationChange) as the system would. */
    protected static ActivityController<? extends Activity> launched;

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        launched = screen;
        return screen.get();
    }

    /** The intent the screen started (waiting for it). */
    protected static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen the given one started (waiting for it), launched the way the system would. */
    protected static Activity next(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Shadows.shadowOf(from).getNextStartedActivity();
                if (next[0] == null) next[0] = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    /** Runs the main looper (where Retrofit and the socket post their answers) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("condition not reached in 15 s");
    }

    /** The app's room socket has logged in: the server sends the gift list once it has taken the login. */
    protected static boolean socketLoggedIn() {
        return !BaseApplication.giftConfiglist.isEmpty();
    }

    /** Logs in through the app's own login screen, as a user who opened it from anywhere in the app. */
    protected static void login(String mobile, String password) throws Exception {
        final Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() && BaseApplication.getLoginStatus();
            }
        });
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Taps the control as a finger would: at least that many px of it each way must be on the screen. */
    protected static void tap(View control, int px) {
        Rect seen = onScreen(control);
        assertTrue(control + " is not shown " + px + " px each way", seen.width() >= px && seen.height() >= px);
        control.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the control that reads the label (a button, or a row holding it); the label must be on the screen, scrolled into view as a finger would. */
    protected static void tapLabel(Activity activity, String label) {
        View control = control(activity.getWindow().getDecorView(), label);
        assertTrue(label, control != null);
        control.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The part of the view on the screen once a finger has scrolled it into view (empty where it can't be). */
    private static Rect onScreen(View view) {
        Rect seen = new Rect();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!view.isShown() || !view.getGlobalVisibleRect(seen)) seen.setEmpty();
        return seen;
    }

    private static View control(View root, String label) {
        if (root.isClickable() && labelled(root, label)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = control(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean labelled(View root, String label) {
        if (!root.isShown()) return false;
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString()))
            return !onScreen(root).isEmpty();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (labelled(((ViewGroup) root).getChildAt(i), label)) return true;
        return false;
    }

    /** The lines of the room's message list, as they show when scrolled to. */
    protected static List<String> messages(Activity room) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.rv_message_live_tran);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder line = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(line, i);
            lines.add(((TextView) line.itemView.findViewById(R.id.tv_info_play_message)).getText().toString());
        }
        return lines;
    }

    protected static boolean says(Activity room, String line) {
        for (String s : messages(room)) if (s.contains(line)) return true;
        return false;
    }
}

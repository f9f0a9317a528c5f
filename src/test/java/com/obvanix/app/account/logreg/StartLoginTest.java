/*
 * Drives the start and login screens under Robolectric with AppTestBase's launch, next, click and
 * type helpers, and checks which activity each step starts and what BaseApplication holds
 * afterwards. The first test shows the guide runs only once: after it, the shared preferences file
 * "first" holds first_comming as false, and a new WelcomeActivity goes to LoginPreActivity. The
 * login tests cover success, which sets the login status, mobile and token, and refusals shown as
 * toasts, including WeChat and QQ when their clients are missing. The last test reaches login and
 * settings through visible labels alone.
 */
package com.obvanix.app.account.logreg;

import android.app.Activity;
import android.widget.TextView;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.GuidePageActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.kuaiji.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartLoginTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheLoginChoice() throws Exception {
        Activity guide = next(launch(WelcomeActivity.class));
        assertTrue(guide instanceof GuidePageActivity);
        // Reaching the guide has already stored first_comming as false. The default true is
        // returned only while the key is absent, so this fails if the flag is no longer written on
        // the way to the guide.
        assertFalse(guide.getSharedPreferences("first", 0).getBoolean("first_comming", true));
        guide.findViewById(R.id.btn_start).performClick();
        assertTrue(next(guide) instanceof LoginPreActivity);
        // A second start, with the flag now false and no login done in this test, skips the guide
        // and lands on the login choice.
        assertTrue(next(launch(WelcomeActivity.class)) instanceof LoginPreActivity);
    }

    @Test
    public void loginWithPhoneAndPasswordOpensTheMainScreenAndTheNextStartToo() throws Exception {
        Activity pre = launch(LoginPreActivity.class);
        click(pre, R.id.btn_login);
        Activity login = next(pre);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        assertTrue(next(login) instanceof MainActivity);
        assertTrue(BaseApplication.getLoginStatus());
        assertEquals("13800000001", BaseApplication.getLoginInfo().mobile);
        assertFalse(BaseApplication.getToken().isEmpty());
        // The flag is set by hand because this test never passed the guide, and the first test
        // shows that an unset flag leads to the guide instead of the main screen.
        login.getSharedPreferences("first", 0).edit().putBoolean("first_comming", false).commit();
        assertTrue(next(launch(WelcomeActivity.class)) instanceof MainActivity);
    }

    @Test
    public void loginIsRefusedForEmptyFieldsAndAWrongPassword() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        // The wrong-password refusal is waited for, while the two empty-field toasts above are
        // read at once.
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(BaseApplication.getLoginStatus());
    }

    @Test
    public void weChatAndQqLoginSayTheirClientIsMissing() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.iv_chat);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_qq);
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // A null user_id shows that neither third-party attempt logged anyone in.
        assertNull(BaseApplication.getLoginInfo().user_id);
    }

    @Test
    public void aNewUserFindsLoginAndSettingsByWhatTheScreensShow() throws Exception {
        Activity pre = launch(LoginPreActivity.class);
        tapLabel(pre, "登录");
        Activity login = next(pre);
        assertEquals("请输入手机号", ((TextView) login.findViewById(R.id.et_account)).getHint().toString());
        assertEquals("请输入密码", ((TextView) login.findViewById(R.id.et_pwd)).getHint().toString());
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        tapLabel(login, "登录");
        Activity main = next(login);
        tapLabel(main, "我的");
        tapLabel(main, "设置");
        assertTrue(next(main) instanceof SettingActivity);
    }
}

/*
 * Drives the account screens through register, password reset, login, logout and the two ways a
 * session ends from outside: an expired token and a login on another device. The backend's
 * lastSmsCode supplies the texted code, so askCode must run before that code is typed. The outcome
 * is read from toasts, from the next screen started and from BaseApplication's login state and
 * info.
 */
package com.obvanix.app.account.logreg;

import android.app.Activity;

import com.obvanix.app.account.AppTestBase;
import com.obvanix.app.account.Member;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.FindPwdActivity;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.kuaiji.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    /**
     * Waiting for the toast naming the number ensures the server has issued the code before
     * lastSmsCode reads it.
     */
    private static void askCode(Activity screen, String mobile) throws Exception {
        type(screen, R.id.et_account, mobile);
        click(screen, R.id.tv_getvercode);
        waitForToast("验证码已发送至" + mobile);
    }

    @Test
    public void registerWithTheSmsCodeLandsLoggedInOnTheMainScreen() throws Exception {
        Activity pre = launch(LoginPreActivity.class);
        click(pre, R.id.btn_register);
        Activity register = next(pre);
        askCode(register, "13700000009");
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_vercode, BackendServer.lastSmsCode("13700000009"));
        click(register, R.id.btn_register);
        assertTrue(next(register) instanceof MainActivity);
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000009", BaseApplication.getLoginInfo().mobile);
        assertTrue(BaseApplication.getLoginStatus());
    }

    @Test
    public void registerWithAWrongCodeShowsTheServersMessageAndStays() throws Exception {
        Activity register = launch(LoginPreActivity.class);
        click(register, R.id.btn_register);
        register = next(register);
        click(register, R.id.tv_tag);
        Activity agreement = next(register);
        assertTrue(agreement instanceof WebViewActivity);
        // A seven-digit number is refused on the device, before any code is requested.
        type(register, R.id.et_account, "1370000");
        click(register, R.id.tv_getvercode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        askCode(register, "13700000008");
        type(register, R.id.et_pwd, "abc123");
        // A code the server never issued; the server's own message is shown and the screen stays
        // open.
        type(register, R.id.et_vercode, "0000");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
        assertFalse(BaseApplication.getLoginStatus());
    }

    @Test
    public void aResetPasswordWorksAndTheOldOneNoLonger() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.tv_forgetpwd);
        Activity find = next(login);
        assertTrue(find instanceof FindPwdActivity);
        askCode(find, "13800000002");
        type(find, R.id.et_pwd, "newpw1");
        type(find, R.id.et_vercode, BackendServer.lastSmsCode("13800000002"));
        click(find, R.id.btn_submit);
        // The anonymous Callable can only read a final local.
        final Activity found = find;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The reset screen finishes itself once the server has accepted the new password.
                return found.isFinishing();
            }
        });
        // Back on the login screen the old password is now refused.
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        login("13800000002", "newpw1");
        assertEquals("13800000002", BaseApplication.getLoginInfo().mobile);
    }

    @Test
    public void logoutFromSettingsGoesBackToTheLoginChoiceAndStaysLoggedOut() throws Exception {
        login("13800000001", "123456");
        Activity setting = launch(SettingActivity.class);
        assertEquals("退出登录", text(setting, R.id.btn_logout));
        click(setting, R.id.btn_logout);
        assertTrue(next(setting) instanceof LoginPreActivity);
        assertFalse(BaseApplication.getLoginStatus());
        assertNull(BaseApplication.getLoginInfo().user_id);
        // With first_comming false and the user logged out, the welcome screen is expected to lead
        // to the login choice.
        setting.getSharedPreferences("first", 0).edit().putBoolean("first_comming", false).commit();
        assertTrue(next(launch(WelcomeActivity.class)) instanceof LoginPreActivity);
    }

    @Test
    public void anExpiredTokenSendsTheUserBackToLogin() throws Exception {
        login("13800000001", "123456");
        // After the reset the token from login is expected to be refused, which the "登录已过期" toast
        // confirms.
        BackendServer.reset();
        Activity account = launch(MyAccountActivity.class);
        waitForToast("登录已过期");
        assertTrue(next(account) instanceof LoginActivity);
        assertFalse(BaseApplication.getLoginStatus());
    }

    @Test
    public void loggingInOnAnotherDeviceKicksThisOneOut() throws Exception {
        login("13800000001", "123456");
        // The kick-out arrives over the socket, so the socket has to be started and logged in
        // before the second login.
        BaseApplication.getInstance().initSocket();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return socketLoggedIn();
            }
        });
        // Creating a Member logs the same account in over its own connection, which the server
        // answers by kicking out this device.
        new Member("13800000001", "123456"); // the same account on another phone
        waitForToast("帐号已在另一台设备上登录");
        assertFalse(BaseApplication.getLoginStatus());
    }
}

/*
 * Walks the settings page and the pages it opens for logged-in users: the push and floating-window
 * switches, clearing the cache, the service chat, the about page, logging out, binding a phone
 * number from account safety, and the hardware-encoding switch that only an anchor account sees.
 * Pages are reached by clicking and opening the started intent, and the tests hand the results of
 * started pages back themselves. Side effects are checked on BaseApplication statics,
 * JPushInterface and the BackendServer data.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.activity.setting.AboutUsActivity;
import com.obvanix.app.account.activity.setting.SettingActivity;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends MineTestBase {

    @Test
    public void settingsSwitchNotificationsAndTheFloatingWindowReachServiceAndLogOut() throws Exception {
        Activity main = mine("13800000001", "123456");
        click(main, R.id.mine_rl_setting);
        Activity settings = open(started(main));
        assertTrue(settings instanceof SettingActivity);

        // The first tap on 消息推送 switches reminders off, so pushes start out enabled for this user.
        tapLabel(settings, "消息推送");
        waitForToast("已关闭提醒");
        assertFalse(JPushInterface.showNotification(settings, "会计考试", "开课了", "{}", true));
        click(settings, R.id.rl_tuisong);
        waitForToast("已开启提醒");
        assertTrue(JPushInterface.showNotification(settings, "会计考试", "开课了", "{}", false));

        tapLabel(settings, "悬浮窗");
        waitForToast("请先打开悬浮窗权限");
        // Without overlay permission the page does not switch on; it asks for the permission by
        // starting the system overlay-permission screen.
        Intent permission = started(settings);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The result comes back as cancelled, yet the window is switched on, so the page goes by
        // the permission it finds rather than by the result code.
        Shadows.shadowOf(settings).receiveResult(permission, Activity.RESULT_CANCELED, null);
        waitForToast("已开启悬浮窗");
        assertTrue(BaseApplication.getBFloating());

        click(settings, R.id.rl_clear_cache);
        waitForToast("清除缓存");

        click(settings, R.id.btn_help);
        Activity service = open(started(settings));
        assertTrue(service instanceof PrivateMessageInfoActivity);
        assertEquals("客服小晨", ((PrivateMessageInfoActivity) service).receiver.nickname);
        service.finish();

        click(settings, R.id.btn_aboutus);
        Activity about = open(started(settings));
        assertTrue(about instanceof AboutUsActivity);
        click(about, R.id.about_tv_checkversion);
        waitForToast("已经是最新版啦~");
        // The call permission is granted first so the tap can start a direct ACTION_CALL.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        click(about, R.id.about_rl_tel);
        Intent call = started(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        about.finish();

        click(settings, R.id.btn_logout);
        assertTrue(open(started(settings)) instanceof LoginPreActivity);
        assertFalse(BaseApplication.getLoginStatus());
    }

    @Test
    public void aUserWithoutAPhoneBindsOneWithAnSmsCode() throws Exception {
        // User 1002's phone number is emptied before logging in, so account safety shows it as
        // unbound.
        for (com.google.gson.JsonElement u : standin.BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals("1002")) u.getAsJsonObject().addProperty("mobile", "");
        Activity main = mine("13800000002", "654321");
        click(main, R.id.mine_rl_setting);
        Activity settings = open(started(main));
        click(settings, R.id.btn_account_safe);
        Activity secure = open(started(settings));
        assertEquals("未绑定", text(secure, R.id.tv_info));
        tapLabel(secure, "绑定手机");
        Intent request = started(secure);
        Activity bind = open(request);
        type(bind, R.id.et_account, "13800000009");
        click(bind, R.id.tv_getvercode);
        waitForToast("验证码发送成功");
        // The code is read from what the BackendServer last sent to the new number, as a user
        // would read it off the SMS.
        type(bind, R.id.et_vercode, standin.BackendServer.lastSmsCode("13800000009"));
        click(bind, R.id.btn_register);
        waitForToast("绑定成功");
        // Once the bind page's result reaches account safety, that page shows a high level and the
        // new number.
        answer(secure, request, bind);
        assertEquals("安全等级：高", text(secure, R.id.tv_level));
        assertEquals("13800000009", text(secure, R.id.tv_info));
        assertEquals("13800000009", user("1002", "mobile"));
    }

    @Test
    public void onlyAnAnchorSwitchesHardwareEncoding() throws Exception {
        Activity main = mine("13800000001", "123456");
        click(main, R.id.mine_rl_setting);
        // The account logged in first has no encoding row; the anchor account logged in next has
        // it.
        assertFalse(shown(open(started(main)), R.id.rl_bianma));
        main = mine("13900000001", "123456");
        click(main, R.id.mine_rl_setting);
        Activity settings = open(started(main));
        click(settings, R.id.rl_bianma);
        // The first tap reports encoding switched off, so hardware encoding starts out on.
        waitForToast("已关闭硬编码");
        assertFalse(BaseApplication.bHardWare);
    }
}

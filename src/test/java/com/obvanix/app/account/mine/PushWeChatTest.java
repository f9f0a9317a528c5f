/*
 * Checks two ways into the app from outside. A push whose extras name WebViewActivity with a url
 * and title opens that page, with the title in its head bar and the url loaded in its WebView.
 * WXEntryActivity launched with WeChat response extras shows a toast chosen by the error code: -2
 * gives 已取消 and finishes the screen, while -4 gives 被拒绝.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.kuaiji.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushWeChatTest extends MineTestBase {

    @Test
    public void aPushOpensThePageItNamesAndWeChatsAnswerReachesTheLoginScreen() throws Exception {
        login("13800000001", "123456");
        launch(MainActivity.class);
        // Here the activity is a bare class name, whereas the coupon push names a fully qualified
        // class.
        Activity guide = push("{\"activity\":\"WebViewActivity\",\"url\":\"http://localhost:18080/h5/page?name=guide\",\"title\":\"考试指南\"}");
        assertTrue(guide instanceof WebViewActivity);
        assertEquals("考试指南", title(guide));
        assertEquals("http://localhost:18080/h5/page?name=guide", Shadows.shadowOf(find(guide, WebView.class)).getLastLoadedUrl());

        Activity pre = launch(LoginPreActivity.class);
        click(pre, R.id.btn_login);
        Activity login = open(started(pre));
        click(login, R.id.iv_chat);
        waitForToast("未安装微信客户端");
        // Only the error-code extra differs between this launch and the next one, so it alone
        // decides which toast is shown.
        Activity cancelled = launch(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", -2));
        waitForToast("已取消");
        assertTrue(cancelled.isFinishing());
        launch(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_baseresp_errcode", -4));
        waitForToast("被拒绝");
    }
}

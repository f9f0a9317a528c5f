/*
 * Opens the coupon list through a simulated push notification that names CouponActivity by its
 * full class name, then checks two rows. The valid coupon hides its tv_select marker and the
 * expired one shows it. Selecting the valid coupon changes the head bar's right text from 取消 to
 * 使用, and pressing that text reports the coupon in use.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.mine.CouponActivity;
import com.obvanix.app.account.base.BaseActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CouponTest extends MineTestBase {

    @Test
    public void aCouponPushOpensTheUnusedCouponsToPickOne() throws Exception {
        login("13800000001", "123456");
        // The main screen is launched first so the app is in front when push taps the
        // notification.
        launch(MainActivity.class);
        Activity coupons = push("{\"activity\":\"com.obvanix.app.account.activity.mine.CouponActivity\"}");
        assertTrue(coupons instanceof CouponActivity);
        ListView list = list(coupons, 2);
        View valid = row(list, 0), expired = row(list, 1);
        assertEquals("VIP课程满500减50", text(valid, R.id.tv_couponname));
        assertEquals(View.GONE, valid.findViewById(R.id.tv_select).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_select).getVisibility());
        assertEquals("取消", ((BaseActivity) coupons).mTvRight.getText().toString());
        valid.findViewById(R.id.iv_bg).performClick();
        assertEquals("使用", ((BaseActivity) coupons).mTvRight.getText().toString());
        clickRight(coupons);
        // The toast numbers coupons from one, so the selected row 0 is reported as 使用第1张优惠券.
        waitForToast("使用第1张优惠券");
    }
}

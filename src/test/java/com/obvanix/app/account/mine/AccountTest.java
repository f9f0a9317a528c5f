/*
 * Checks the diamond purchase page against the backend server's data: three packages are listed,
 * and tapping the second one creates an order that stays unpaid because the payment fails. The
 * balance must stay 300 both on screen and in user 1001's stored record. The WeChat buy button
 * then reports that its client is missing.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MyAccountActivity;

import org.junit.Test;


import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends MineTestBase {

    @Test
    public void buyingDiamondsPlacesAnUnpaidOrderAndKeepsTheBalance() throws Exception {
        Activity main = mine("13800000001", "123456");
        click(main, R.id.mine_rl_account);
        Activity account = open(started(main));
        assertTrue(account instanceof MyAccountActivity);
        final ViewGroup packages = (ViewGroup) account.findViewById(R.id.ll_type_list);
        // The package rows are filled in later, so their count is polled until it reaches three
        // instead of being read once.
        waitFor(() -> packages.getChildCount() == 3);
        assertEquals("60", text(packages.getChildAt(0), R.id.tv_diamond_number));
        assertEquals("赠送30钻石", text(packages.getChildAt(1), R.id.tv_otherinfo));
        assertEquals("¥98", text(packages.getChildAt(2), R.id.btn_buy));
        packages.getChildAt(1).performClick();
        waitForToast("支付失败");
        // Only the first stored order is read, so the order list must hold no earlier orders when
        // this test starts.
        JsonObject order = BackendServer.data().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(330, order.get("diamond").getAsInt());
        // A failed payment must leave the balance untouched on screen and in the server record
        // alike.
        assertEquals("300", text(account, R.id.tv_current_diamond));
        assertEquals("300", user("1001", "diamond"));
        click(account, R.id.btn_wx_buy);
        waitForToast("未安装微信客户端，请先安装");
    }
}

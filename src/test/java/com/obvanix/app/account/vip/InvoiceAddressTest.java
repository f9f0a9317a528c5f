/*
 * Tests the invoice screen reached while paying for a VIP course and the mailing-address screen
 * reached from the profile page, both for user 1002. The helpers invoice and address walk from
 * login to each screen. returnResult copies a finished screen's result code and intent into its
 * caller so the caller's result handling runs. The checks read the page texts, the order placed
 * and what was stored under user 1002.
 */
package com.obvanix.app.account.vip;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.mine.MAddressActivity;
import com.obvanix.app.account.activity.vip.InvoiceInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The invoice asked for when buying a VIP course, and the mailing address for its textbooks. */
public class InvoiceAddressTest extends VipScreens {

    /**
     * The stored user 1002 object from the BackendServer data, so reads see what the app has just
     * saved.
     */
    static JsonObject me() {
        return VipCourseTest.user("1002");
    }

    /** The payment screen of the one-part course 502 (¥880), and its invoice screen switched on. */
    static Activity[] invoice() throws Exception {
        Activity detail = detail(vipTab("13800000002", "654321"), "中级会计实务 单科班");
        click(detail, R.id.btn_course_bottom_buy);
        Activity buy = next(detail);
        click(buy, R.id.rl_course_check);
        Activity inv = next(buy);
        assertTrue(inv instanceof InvoiceInfoActivity);
        click(inv, R.id.iv_invoice);
        // Switching the invoice on adds ¥10 postage, and waiting for that amount makes sure the
        // screen has loaded.
        waitFor(() -> text(inv, R.id.tv_atm).equals("¥10"));
        return new Activity[]{buy, inv};
    }

    static void returnResult(Activity from, Activity to) {
        // Delivers from's request intent, result code and result intent to to, as if from had
        // returned to its caller.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void aCompanyInvoiceIsSavedAddsPostageToTheOrderAndIsShownAgain() throws Exception {
        Activity[] s = invoice();
        tapLabel(s[1], "公司");
        type(s[1], R.id.editNewInfo, "北京某某会计服务有限公司");
        headRight(s[1]);
        waitFor(() -> s[1].isFinishing());
        assertEquals("北京某某会计服务有限公司", me().getAsJsonObject("invoice").get("company_name").getAsString());
        returnResult(s[1], s[0]);
        // ¥880 for the course plus ¥10 for the invoice gives ¥890.
        assertEquals("¥890", text(s[0], R.id.tv_price));
        assertEquals("北京某某会计服务有限公司 ¥10", text(s[0], R.id.tv_course_check));
        click(s[0], R.id.rl_zfb);
        click(s[0], R.id.btn_confirm);
        waitForToast("支付失败");
        JsonObject order = VipCourseTest.orders().get(0).getAsJsonObject();
        assertEquals(890, order.get("amount").getAsDouble(), 0.001);
        // The order points at the saved invoice, whose id carries the user id 1002.
        assertEquals("inv1002", order.get("invoice_id").getAsString());

        Activity again = invoice()[1]; // a later purchase reads the saved invoice back
        assertEquals("北京某某会计服务有限公司", text(again, R.id.editNewInfo));
        assertTrue(shown(again, R.id.ll_editNewInfo));
    }

    @Test
    public void aCompanyInvoiceWithoutTitleIsRefusedAndNoInvoiceLeavesThePriceAsItWas() throws Exception {
        Activity[] s = invoice();
        click(s[1], R.id.ll_gongsi);
        headRight(s[1]);
        assertEquals("公司抬头不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(s[1].isFinishing());
        assertFalse(me().has("invoice"));
        click(s[1], R.id.iv_invoice); // no invoice after all
        s[1].onBackPressed();
        assertTrue(s[1].isFinishing());
        returnResult(s[1], s[0]);
        // With the invoice turned off again the ¥10 is not added, so the price stays at ¥880.
        assertEquals("¥880", text(s[0], R.id.tv_price));
        assertEquals("不开发票", text(s[0], R.id.tv_course_check));
    }

    /** The mailing address screen, reached from the Mine tab's profile page. */
    static Activity address() throws Exception {
        // Each call logs in and launches the main screen afresh, so a second call opens a new
        // address screen rather than reusing the first one.
        login("13800000002", "654321");
        Activity main = launch(MainActivity.class);
        click(main, R.id.home_rl_mine);
        click(main, R.id.mine_iv_bianji);
        Activity info = next(main);
        click(info, R.id.rl_youjidizhi);
        Activity address = next(info);
        assertTrue(address instanceof MAddressActivity);
        return address;
    }

    @Test
    public void aMailingAddressIsSavedAndShownAgain() throws Exception {
        Activity a = address();
        // Save stays disabled until name, phone, detailed address and area are all filled.
        assertFalse(a.findViewById(R.id.btn_save).isEnabled());
        type(a, R.id.edit_name, "王小明");
        type(a, R.id.edit_phone, "13800000002");
        type(a, R.id.edit_xiangxidizhi, "天河路1号");
        click(a, R.id.rl_address);
        Activity area = next(a);
        // The area list arrives after the screen opens, so the test waits for the province before
        // tapping it.
        waitForText(root(area), "广东");
        tap(root(area), "广东");
        tap(root(area), "深圳");
        headRight(area);
        returnResult(area, a);
        // The picked province and city are joined with a space.
        assertEquals("广东 深圳", text(a, R.id.tv_address));
        assertTrue(a.findViewById(R.id.btn_save).isEnabled());
        click(a, R.id.btn_save);
        waitForToast("保存成功");
        assertTrue(a.isFinishing());
        JsonObject stored = me().getAsJsonObject("address");
        assertEquals("王小明|13800000002|广东 深圳|天河路1号", stored.get("contact_name").getAsString() + "|" + stored.get("mobile").getAsString()
                + "|" + stored.get("district").getAsString() + "|" + stored.get("address").getAsString());
        BaseApplication.addressBean = null; // kept in a static by MAddressActivity; a new process would not have it
        Activity again = address();
        // The name is waited for because the second screen fills its fields from the server.
        waitFor(() -> text(again, R.id.edit_name).equals("王小明"));
        assertEquals("广东 深圳", text(again, R.id.tv_address));
        assertEquals("天河路1号", text(again, R.id.edit_xiangxidizhi));
    }

    @Test
    public void anIncompleteAddressCannotBeSavedAndLeavingAsksForTheMissingField() throws Exception {
        Activity a = address();
        type(a, R.id.edit_phone, "13800000002");
        type(a, R.id.edit_xiangxidizhi, "天河路1号");
        assertFalse(a.findViewById(R.id.btn_save).isEnabled());
        a.onBackPressed();
        // Leaving with the name missing opens a dialog that names that field instead of closing
        // the screen.
        assertTrue(seen(root(dialog())).contains("收件人未填写"));
        assertFalse(a.isFinishing());
        assertNull(me().get("address"));
    }
}

/*
 * Exercises the VIP tab, course detail pages, the check dialog that prices the chosen parts of a
 * course, and buying through the payment page. It runs for user 1001, who already owns one part,
 * and user 1002, who owns nothing. Tests walk from the tab to a detail page, pick parts in the
 * dialog, open the payment page and confirm. They then read orders and purchased courses from the
 * BackendServer data, and most end with an unpaid order and the course still unbought.
 */
package com.obvanix.app.account.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.activity.vip.CourseDetailsActivity;
import com.obvanix.app.account.dialog.LiveVipCheckDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VIP tab, course details, the price check and buying (payment answers unpaid unless a test says otherwise). */
public class VipCourseTest extends VipScreens {

    /**
     * Returns the stored orders array itself, so a test sees an order as soon as the app has
     * placed it.
     */
    static JsonArray orders() {
        return BackendServer.data().getAsJsonArray("orders");
    }

    /**
     * Finds a user object by its id in the BackendServer data, or returns null if no user has that
     * id; the object returned is the stored one, so changes made to it reach the server.
     */
    static JsonObject user(String id) {
        for (com.google.gson.JsonElement u : BackendServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        return null;
    }

    /** The check dialog of course 501 with the given parts picked, its price answered. */
    static Dialog pick(Activity detail, String shownPrice, String... parts) throws Exception {
        click(detail, R.id.rl_course_check);
        Dialog d = dialog();
        for (String part : parts) tap(root(d), part);
        waitForText(root(d), shownPrice);
        return d;
    }

    @Test
    public void vipTabListsCoursesAndADetailShowsOutlineTeachersAndIntro() throws Exception {
        Activity main = vipTab("13800000002", "654321");
        String list = seen(root(main));
        // The list shows prices with one decimal place and the seats left on a limited course.
        assertTrue(list, list.contains("¥ 580.0") && list.contains("中级会计实务 单科班") && list.contains("限售200席，还剩79席"));
        Activity detail = detail(main, "初级会计职称VIP全程班");
        assertTrue(detail instanceof CourseDetailsActivity);
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_course_view)).getChildCount()); // the course's overview picture
        tap(root(detail), "课程大纲");
        String outline = seen(root(detail));
        assertTrue(outline, outline.contains("VIP实务精讲 第5讲") && outline.contains("回放") && outline.contains("强化一 资产专题"));
        tap(root(detail), "老师介绍");
        String teachers = seen(root(detail));
        assertTrue(teachers, teachers.contains("李老师") && teachers.contains("王老师") && teachers.contains("4.0分"));
    }

    @Test
    public void theCheckDialogPricesTheChosenPartsWithPackageDiscountAndTextbooks() throws Exception {
        Activity detail = detail(vipTab("13800000002", "654321"), "初级会计职称VIP全程班");
        Dialog d = pick(detail, "¥680", "初级会计实务VIP");
        tap(root(d), "经济法基础VIP");
        waitForText(root(d), "¥1134");                      // both parts: (680 + 580) x 0.9
        assertTrue(seen(root(d)).contains("¥1260"));          // the undiscounted price, struck through
        d.findViewById(R.id.ll_have_data).performClick();    // with the textbooks: (740 + 630) x 0.9
        waitForText(root(d), "¥1233");
        tap(root(d), "初级会计实务VIP");
        waitForText(root(d), "¥630");                       // one part with its textbook: no package discount
        tap(root(d), "经济法基础VIP");                        // nothing chosen: the price range again
        // With nothing chosen, the dialog shows the range from the cheapest single part to both
        // parts undiscounted, 580 to 1260.
        waitForText(root(d), "¥580-1260");
        tap(root(d), "立即购买");
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void aBoughtPartIsGreyedAndTheCourseCanStillBeCompleted() throws Exception {
        Activity detail = detail(vipTab("13800000001", "123456"), "初级会计职称VIP全程班");
        click(detail, R.id.rl_course_check);
        Dialog d = dialog();
        // User 1001 already owns the first part, so it cannot be picked again.
        assertFalse(find(root(d), "初级会计实务VIP").isEnabled());
        pick(detail, "¥580", "经济法基础VIP");
        // Owning one part does not mark the course bought; the other part can still be bought.
        assertEquals("立即购买", text(detail, R.id.btn_course_bottom_buy));
    }

    @Test
    public void aVipLiveOffersTheCourseWithWhatTheViewerOwnsGreyedAndSellsTheRestUnpaid() throws Exception {
        login("13800000001", "123456");
        Activity main = launch(MainActivity.class);
        waitForText(root(main), "VIP实务精讲 第5讲");
        // The live is opened only once the socket has logged in.
        waitFor(() -> socketLoggedIn());
        row(root(main), "VIP实务精讲 第5讲").findViewById(R.id.iv_live_video).performClick();
        assertTrue(next(main) instanceof GenseeLandPlayActivity);
        // The VIP check dialog appears over the live player, with the viewer's own part greyed
        // out.
        waitFor(() -> dialog() instanceof LiveVipCheckDialog && !find(root(dialog()), "初级会计实务VIP").isEnabled());
        Dialog d = dialog();
        assertTrue(seen(root(d)).contains("VIP课堂"));
        tap(root(d), "经济法基础VIP");
        waitForText(root(d), "¥580");
        d.findViewById(R.id.ll_pay_zfb).performClick();
        tap(root(d), "立即购买");
        waitForToast("支付失败");
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("[\"512\"]", order.get("sub_course_ids").toString());
        assertEquals("unpaid", order.get("status").getAsString());
        // The order holds only part 512 and stays unpaid, so user 1001 still owns only 511.
        assertEquals("[\"511\"]", user("1001").getAsJsonArray("purchased_courses").toString());
    }

    @Test
    public void buyingPlacesAnUnpaidOrderAndTheCourseStaysUnbought() throws Exception {
        Activity detail = detail(vipTab("13800000002", "654321"), "初级会计职称VIP全程班");
        tap(root(pick(detail, "¥1134", "初级会计实务VIP", "经济法基础VIP")), "立即购买");
        Activity buy = next(detail);
        assertEquals("¥1134", text(buy, R.id.tv_price));
        tapLabel(buy, "支付宝支付");
        click(buy, R.id.btn_confirm);
        waitForToast("支付失败");
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(1134, order.get("amount").getAsDouble(), 0.001);
        // Both parts go into one order for the discounted ¥1134.
        assertEquals("[\"511\",\"512\"]", order.get("sub_course_ids").toString());
        assertEquals(0, user("1002").getAsJsonArray("purchased_courses").size());
        assertFalse(buy.isFinishing());
        // An unpaid answer keeps the payment page open and shows no success dialog.
        assertFalse(dialog() instanceof com.obvanix.app.account.dialog.BuySuccessDialog);
    }

    @Test
    public void weChatIsTheDefaultAndNotInstalledSoNoOrderIsPlaced() throws Exception {
        Activity detail = detail(vipTab("13800000002", "654321"), "初级会计职称VIP全程班");
        tap(root(pick(detail, "¥680", "初级会计实务VIP")), "立即购买");
        Activity buy = next(detail);
        click(buy, R.id.btn_confirm);
        // WeChat is chosen when no other payment is tapped; with no WeChat client the page refuses
        // before any order is placed.
        assertEquals("未安装微信客户端，请先安装", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());
    }

    @Test
    public void aPaidAnswerShowsTheSuccessDialogAndMarksTheCourseBought() throws Exception {
        // Makes the payment step answer paid for this test.
        PayTask.answerPaidForTest(true);
        Activity detail = detail(vipTab("13800000002", "654321"), "初级会计职称VIP全程班");
        tap(root(pick(detail, "¥1134", "初级会计实务VIP", "经济法基础VIP")), "立即购买");
        Activity buy = next(detail);
        click(buy, R.id.rl_zfb);
        click(buy, R.id.btn_confirm);
        waitFor(() -> buy.isFinishing());
        // The payment page finishes on success; its result is handed to the detail page, which
        // then shows the success dialog and marks the course bought.
        shadowOf(detail).receiveResult(buy.getIntent(), shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
        assertTrue(seen(root(dialog())).contains("恭喜您成功购买 初级会计职称VIP全程班"));
        assertEquals("已购买", text(detail, R.id.btn_course_bottom_buy));
        // Paying the order at the BackendServer succeeds, after which user 1002 owns both parts.
        assertTrue(BackendServer.pay(orders().get(0).getAsJsonObject().get("id").getAsString()));
        assertEquals("[\"511\",\"512\"]", user("1002").getAsJsonArray("purchased_courses").toString());
    }

    @Test
    public void aOnePartCourseWithoutTextbookGoesStraightToPayment() throws Exception {
        Activity detail = detail(vipTab("13800000002", "654321"), "中级会计实务 单科班");
        // A course with a single part and no textbook has no check row, so buying goes straight to
        // the payment page at ¥880.
        assertFalse(shown(detail, R.id.rl_course_check));
        click(detail, R.id.btn_course_bottom_buy);
        Activity buy = next(detail);
        assertTrue(buy instanceof CourseBuyActivity);
        assertEquals("¥880", text(buy, R.id.tv_price));
        click(buy, R.id.rl_zfb);
        click(buy, R.id.btn_confirm);
        waitForToast("支付失败");
        assertEquals("[\"521\"]", orders().get(0).getAsJsonObject().get("sub_course_ids").toString());
    }
}

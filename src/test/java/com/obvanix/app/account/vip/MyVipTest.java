/*
 * Covers the My VIP side for user 1001, who has a VIP class, and user 1002, who has none. It opens
 * a class's lives, replays and chapters in their players, shows lecture notes as slides and shows
 * the empty page. It also signs a class protocol and reads it back, and rates a replay. Helpers
 * walk from the VIP tab to the class page and wait for its rows to load. store returns the stored
 * arrays, so counts taken before and after an action show what the app wrote. A protocol must be
 * signed before the class opens; until then, tapping the class shows the protocol dialog.
 */
package com.obvanix.app.account.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.common.PPTActivity;
import com.obvanix.app.account.activity.gensee.GenseeLandPlayActivity;
import com.obvanix.app.account.activity.gensee.GenseeVodLandPlayActivity;
import com.obvanix.app.account.activity.vip.CourseActivity;
import com.obvanix.app.account.activity.vip.EvaluateActivity;
import com.obvanix.app.account.activity.vip.VipProtocalActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My VIP classes: their lives, replays and chapters, protocols, and evaluations (replay downloads: gensee/VipDownloadTest). */
public class MyVipTest extends VipScreens {

    /**
     * Returns the stored array itself, so later reads see what the app has written since.
     */
    static JsonArray store(String what) {
        return BackendServer.data().getAsJsonArray(what);
    }

    /**
     * Opens user 1001's class and waits until its live, replay and chapter rows have arrived, so
     * the taps that follow find them.
     */
    static Activity myCourse() throws Exception {
        Activity course = myCourse(vipTab("13800000001", "123456"), "初级会计实务VIP");
        waitForText(root(course), "VIP实务精讲 第4讲（回放）");
        waitForText(root(course), "VIP实务精讲 第5讲");
        waitForText(root(course), "强化一 资产专题");
        return course;
    }

    @Test
    public void aClassOpensItsLivesReplaysAndChaptersInTheirPlayers() throws Exception {
        Activity course = myCourse();
        assertTrue(course instanceof CourseActivity);
        // The class page shows its name, then the live, replay and video tabs in that order.
        assertTrue(seen(root(course)).startsWith("初级会计实务VIP|直播|回放|视频"));
        tap(root(course), "VIP实务精讲 第5讲");
        Intent live = shadowOf(course).getNextStartedActivity();
        assertEquals(GenseeLandPlayActivity.class.getName(), live.getComponent().getClassName());
        // The live row starts the live player with its room id, while the replay further on starts
        // the replay player with its own room.
        assertEquals("8002", live.getStringExtra("room_id"));
        tap(root(course), "回放");
        tap(root(course), "VIP实务精讲 第4讲（回放）");
        Intent replay = shadowOf(course).getNextStartedActivity();
        assertEquals(GenseeVodLandPlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("8004", replay.getStringExtra("room_id"));
        tap(root(course), "视频");
        // The chapter group must be opened before its row and play button exist.
        tap(root(course), "强化一 资产专题");
        row(root(course), "专题1 存货计价").findViewById(R.id.iv_play).performClick();
        Intent chapter = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterPlayActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals("初级会计实务VIP", chapter.getStringExtra("coursename"));
    }

    @Test
    public void aLiveWithLectureNotesShowsThemAsSlides() throws Exception {
        Activity course = myCourse();
        row(root(course), "VIP实务精讲 第5讲").findViewById(R.id.tv_ppt).performClick();
        Activity ppt = next(course);
        assertTrue(ppt instanceof PPTActivity);
        assertEquals("VIP实务精讲 第5讲", ((android.widget.TextView) root(ppt).findViewById(R.id.base_title)).getText().toString());
        WebView web = (WebView) ppt.findViewById(R.id.webview);
        assertEquals("http://localhost:18080/h5/lecture?id=3011", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutVipClassesMyVipShowsTheEmptyPage() throws Exception {
        Activity main = vipTab("13800000002", "654321");
        click(main, R.id.tv_head_right);
        Activity my = next(main);
        // User 1002 has no VIP class, so the list gives way to the empty view.
        waitFor(() -> shown(my, R.id.ll_nullinfo));
    }

    @Test
    public void aProtocolIsSignedBeforeTheClassOpensAndIsThenListedAsSigned() throws Exception {
        Activity main = vipTab("13800000001", "123456");
        click(main, R.id.tv_head_right);
        Activity my = next(main);
        waitForText(root(my), "初级会计实务VIP");
        tap(root(my), "初级会计实务VIP");
        // An unsigned class shows the protocol dialog on tapping instead of opening.
        waitFor(() -> dialog() != null && dialog().isShowing());
        Dialog protocols = dialog();
        tap(root(protocols), "VIP课程服务协议");
        Activity info = next(my);
        waitForText(root(info), "甲方（学员）购买乙方VIP课程后");
        sign(info, "张三", "110101199001011234");
        waitForText(root(info), "已签署");
        // Once signed, the form is locked so the signature cannot be changed.
        assertFalse(protocols.isShowing());
        assertFalse(info.findViewById(R.id.et_protocol_name).isEnabled());
        JsonObject signature = store("signatures").get(0).getAsJsonObject();
        // The signature is stored with the protocol's id, the name and the ID number.
        assertEquals("511:p1|张三|110101199001011234", signature.get("id").getAsString() + "|" + signature.get("name").getAsString()
                + "|" + signature.get("id_card_no").getAsString());
        // With the protocol signed, the same tap now opens the class page itself.
        tap(root(my), "初级会计实务VIP");
        assertTrue(next(my) instanceof CourseActivity);

        click(main, R.id.home_rl_mine);
        click(main, R.id.mine_iv_bianji);
        Activity profile = next(main);
        // The profile page lists signed protocols, and opening one shows the stored name and a
        // disabled sign button.
        click(profile, R.id.rl_xieyi);
        Activity signed = next(profile);
        assertTrue(signed instanceof VipProtocalActivity);
        waitForText(root(signed), "VIP课程服务协议");
        tap(root(signed), "VIP课程服务协议");
        Activity read = next(signed);
        waitFor(() -> text(read, R.id.et_protocol_name).equals("张三"));
        assertEquals("已签署", text(read, R.id.btn_protocol_sign));
        assertFalse(read.findViewById(R.id.btn_protocol_sign).isEnabled());
    }

    @Test
    public void aSignatureNeedsAName18DigitIdAndAnUnsignedUserHasNoSignedProtocols() throws Exception {
        Activity main = vipTab("13800000001", "123456");
        click(main, R.id.tv_head_right);
        Activity my = next(main);
        waitForText(root(my), "初级会计实务VIP");
        tap(root(my), "初级会计实务VIP");
        waitFor(() -> dialog() != null && dialog().isShowing());
        tap(root(dialog()), "VIP课程服务协议");
        Activity info = next(my);
        // Each sign call is refused in turn: an empty name, an empty ID number, and a 14-digit ID
        // where 18 digits are needed.
        sign(info, "", "110101199001011234");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        sign(info, "张三", "");
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        sign(info, "张三", "11010119900101");
        assertEquals("身份证号输入有误", ShadowToast.getTextOfLatestToast());
        // No refused attempt stores a signature, and the protocol dialog stays up behind the form.
        assertEquals(0, store("signatures").size());
        assertTrue(dialog().isShowing());

        click(main, R.id.home_rl_mine);
        click(main, R.id.mine_iv_bianji);
        Activity profile = next(main);
        click(profile, R.id.rl_xieyi);
        // With nothing signed, the protocol list shows its empty text.
        waitForText(root(next(profile)), "暂未签署任何协议~");
    }

    @Test
    public void aReplayIsRatedAndTheCommentJoinsTheTeachersEvaluations() throws Exception {
        Activity course = myCourse();
        tap(root(course), "回放");
        row(root(course), "VIP实务精讲 第4讲（回放）").findViewById(R.id.tv_score).performClick();
        Activity evaluate = next(course);
        assertTrue(evaluate instanceof EvaluateActivity);
        waitForText(root(evaluate), "入门友好"); // the teacher's earlier comments
        // The count taken first lets the test prove that a refused empty comment adds nothing.
        int before = store("comments").size();
        headRight(evaluate);
        dialog().findViewById(R.id.dialog_comment_btn).performClick();
        waitForToast("评论内容不能为空");
        assertEquals(before, store("comments").size());
        headRight(evaluate);
        Dialog d = dialog();
        ((RatingBar) d.findViewById(R.id.dialog_comment_ratingbar)).setProgress(4);
        comment(d, "回放画质清楚，讲解到位");
        d.findViewById(R.id.dialog_comment_btn).performClick();
        waitForToast("评价成功");
        waitForText(root(evaluate), "回放画质清楚，讲解到位");
        JsonObject c = store("comments").get(store("comments").size() - 1).getAsJsonObject();
        // The stored comment is tied to the replay's room 8004 under source type 1, with the score
        // 4 that was set.
        assertEquals("1|8004|4", c.get("source_type").getAsString() + "|" + c.get("source_id").getAsString() + "|" + c.get("score").getAsString());
    }

    /**
     * Types text into the comment box of the rating dialog.
     */
    static void comment(Dialog d, String text) {
        ((android.widget.EditText) d.findViewById(R.id.dialog_comment_content)).setText(text);
    }

    @Test
    public void aTeachersEvaluationsFromTheCoursePageAreOnlyRead() throws Exception {
        Activity detail = detail(vipTab("13800000001", "123456"), "初级会计职称VIP全程班");
        tap(root(detail), "老师介绍");
        row(root(detail), "李老师").findViewById(R.id.ll_comment).performClick();
        Activity evaluate = next(detail);
        waitForText(root(evaluate), "入门友好");
        // Opened from the course page, the evaluations have no click on the head's right button,
        // so no new rating can be written.
        assertFalse(root(evaluate).findViewById(R.id.tv_head_right).hasOnClickListeners()); // no 评价 here
    }
}

/*
 * Follows a favourite through its whole life. A chapter is collected in ChapterPlayActivity, then
 * found as the only row of MyCollectActivity with its title and course name. It is reopened from
 * that row and the favourite is cancelled there. A last visit to the collection page must show the
 * empty-list text.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.mine.MyCollectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CollectTest extends MineTestBase {

    @Test
    public void aCollectedChapterIsListedOpensAndIsCancelledThere() throws Exception {
        Activity main = mine("13800000001", "123456");
        // The course name is passed in as an extra, and the collection row later has to show
        // exactly this string.
        Activity chapter = launch(ChapterPlayActivity.class, new Intent().putExtra("id", "1").putExtra("chapter_id", "1011")
                .putExtra("coursename", "初级会计实务 基础精讲"));
        waitText(chapter, R.id.tv_titlename, "第一节 会计概念与目标");
        click(chapter, R.id.iv_collect);
        waitForToast("收藏成功");
        chapter.finish();

        click(main, R.id.btn_collect);
        Activity collects = open(started(main));
        assertTrue(collects instanceof MyCollectActivity);
        View row = row(list(collects, 1), 0);
        assertEquals("第一节 会计概念与目标", text(row, R.id.tv_title_collect));
        assertEquals("初级会计实务 基础精讲", text(row, R.id.tv_course_collect));
        row.performClick();
        Activity played = open(started(collects));
        assertTrue(played instanceof ChapterPlayActivity);
        waitText(played, R.id.tv_titlename, "第一节 会计概念与目标");
        click(played, R.id.iv_collect);
        // The screen gives no result to check here, so the test polls user 1001's stored
        // favourites until they become an empty JSON array.
        waitFor(() -> user("1001", "favorites").equals("[]"));
        played.finish();

        click(main, R.id.btn_collect);
        // A new MyCollectActivity is opened from the main screen so the list is loaded again, not
        // read off the earlier screen.
        assertEquals("暂无收藏记录", empty(open(started(main))));
    }
}

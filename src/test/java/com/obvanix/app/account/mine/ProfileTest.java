/*
 * Edits user 1001's profile from PersonalInfoActivity: nickname, gender, city and then avatar,
 * each in its own child screen. After each edit it checks the stored user record and, where shown,
 * the info page's text. The avatar goes through three screens: the info page starts a picker, the
 * picker starts a clip screen, and the results are passed back innermost first with answer.
 * Logging in again at the end shows that the new nickname is loaded again on a new main screen.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.ChangeInfoActivity;
import com.obvanix.app.account.activity.mine.ChangeSexActivity;
import com.obvanix.app.account.activity.mine.MyAddressActivity;
import com.obvanix.app.account.activity.mine.PersonalInfoActivity;

import org.junit.Test;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends MineTestBase {

    @Test
    public void profileChangesAreSavedAndShownAgain() throws Exception {
        Activity main = mine("13800000001", "123456");
        assertEquals("小会计", name(main, R.id.mine_tv_name));
        click(main, R.id.mine_iv_bianji);
        final Activity info = open(started(main));
        assertTrue(info instanceof PersonalInfoActivity);

        click(info, R.id.rl_nickname);
        Activity change = open(started(info));
        assertTrue(change instanceof ChangeInfoActivity);
        type(change, R.id.editNewInfo, "新会计");
        clickRight(change);
        // The child finishing marks the end of the save, and only then is the stored value read.
        waitFor(change::isFinishing);
        assertEquals("新会计", user("1001", "nickname"));
        assertEquals("新会计", text(info, R.id.tv_nickname));

        tapLabel(info, "性别");
        Activity sex = open(started(info));
        assertTrue(sex instanceof ChangeSexActivity);
        click(sex, R.id.tv_female);
        waitFor(sex::isFinishing);
        assertEquals("2", user("1001", "gender"));

        click(info, R.id.rl_address);
        Activity area = open(started(info));
        assertTrue(area instanceof MyAddressActivity);
        // Positions are list indexes, so this picks the third province and then its second city.
        // The asserts below expect these to give city 440300, shown as 深圳.
        clickItem((ListView) area.findViewById(R.id.lv_provice), 2);
        clickItem((ListView) area.findViewById(R.id.lv_city), 1);
        clickRight(area);
        waitFor(area::isFinishing);
        assertEquals("440300", user("1001", "city"));
        assertEquals("深圳", text(info, R.id.tv_address));

        picture("me.png", 40, 20);
        tapLabel(info, "头像");
        clickInDialog(R.id.tv_xuanze);
        Intent pick = started(info);
        Activity picker = open(pick);
        clickItem(find(picker, ListView.class), 0);
        Intent clipIntent = started(picker);
        Activity clip = open(clipIntent);
        clickText(clip, "确定");
        // Results go back innermost first, the clip's to the picker and then the picker's to the
        // info page, and only then does the stored avatar_url change.
        answer(picker, clipIntent, clip);
        answer(info, pick, picker);
        waitFor(() -> user("1001", "avatar_url").contains("avatar_1001_"));
        Bitmap stored = BitmapFactory.decodeStream(new URL(user("1001", "avatar_url")).openStream());
        // The stored avatar is a 20 by 20 square, although the source picture written above is 40
        // by 20.
        assertEquals(20, stored.getWidth());
        assertEquals(20, stored.getHeight());

        main.finish();
        // A new main screen is built after logging in again, so the name shown there is loaded
        // afresh.
        Activity again = mine("13800000001", "123456");
        assertEquals("新会计", name(again, R.id.mine_tv_name));
    }
}

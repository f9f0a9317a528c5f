/*
 * Opens the followed teacher's page and taps the avatar to reach ShowPicActivity, then saves the
 * picture. The saved file is compared byte for byte with what the server returns at user 2001's
 * avatar_url. A push naming MyBuySubjectActivity then opens the purchases page, which must show
 * its empty text.
 */
package com.obvanix.app.account.mine;

import android.app.Activity;
import android.os.Environment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.ShowPicActivity;
import com.obvanix.app.account.activity.mine.MyBuySubjectActivity;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PicturesTest extends MineTestBase {

    @Test
    public void aTeachersPictureIsSavedAndThePurchasesPageIsEmpty() throws Exception {
        Activity main = mine("13800000001", "123456");
        final Activity page = followedPage(main);
        tap(page.findViewById(R.id.mine_iv_head), 20);
        Activity picture = open(started(page));
        assertTrue(picture instanceof ShowPicActivity);
        click(picture, R.id.btn_save);
        // The expected file sits under external storage in ObvaNix/img and is named after the user
        // id 2001. The toast must quote this exact absolute path.
        File saved = new File(Environment.getExternalStorageDirectory(), "ObvaNix/img/2001.png");
        waitForToast("保存成功：" + saved.getAbsolutePath());
        try (java.io.InputStream in = new URL(user("2001", "avatar_url")).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        Activity purchases = push("{\"activity\":\"com.obvanix.app.account.activity.mine.MyBuySubjectActivity\"}");
        assertTrue(purchases instanceof MyBuySubjectActivity);
        assertEquals("暂无购买", empty(purchases));
    }
}

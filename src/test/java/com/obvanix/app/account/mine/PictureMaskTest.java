/*
 * Runs under Robolectric with native graphics so the pixels are really computed. A solid red 120
 * by 80 picture is masked with each chat bubble drawable through HttpBetter.getShardAndRoundImage.
 * For both bubbles, the centre pixel must stay red and the top-left corner must be fully
 * transparent.
 */
package com.obvanix.app.account.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.obvanix.app.account.R;
import com.obvanix.app.account.net.HttpBetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** A picture sent in a private chat is cut to the chat bubble's shape (PrivateMessageAdapter): the bubble art must keep it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureMaskTest {

    @Test
    public void bothBubblesKeepThePictureInsideAndCutTheCorners() {
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int bubble : new int[]{R.drawable.chat_item_bg_left, R.drawable.chat_item_bg_right}) {
            Bitmap shape = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), bubble);
            Bitmap shown = HttpBetter.getShardAndRoundImage(shape, picture, 120, 80);
            // (60, 40) is the centre of the 120 by 80 picture, well inside either bubble.
            assertEquals(Color.RED, shown.getPixel(60, 40));
            // Only alpha is checked at the corner, so any colour there passes as long as it is
            // fully transparent.
            assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        }
    }
}

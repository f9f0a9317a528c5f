/*
 * Checks the display rules in BaseUtil and the emoji helpers directly, without opening any screen.
 * It covers ages from a birth date, star signs from month and day, relative and absolute time
 * strings, durations, and the round trip from emoji codes to characters and back to picture spans.
 */
package com.obvanix.app.account.mine;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.util.BaseUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** The rules the profile, chat and list pages show their ages, star signs, times and emoji by. */
public class RulesTest extends MineTestBase {

    /**
     * Gives the date the given years before today, then moved the given days forward, so
     * yearsAgo(20, 1) is a twentieth birthday that comes tomorrow.
     */
    static Date yearsAgo(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    @Test
    public void ageCountsOnlyBirthdaysThatHaveComeAndStarSignsChangeOnTheirFirstDay() {
        assertEquals(20, BaseUtil.getAge(yearsAgo(20, 0)));
        assertEquals(19, BaseUtil.getAge(yearsAgo(20, 1)));
        // A birth date one year in the future counts as age 0, not a negative age.
        assertEquals(0, BaseUtil.getAge(yearsAgo(-1, 0)));
        String[] signs = {"1-19 摩羯座", "1-20 水瓶座", "2-18 水瓶座", "2-19 双鱼座", "3-21 白羊座", "6-21 双子座", "6-22 巨蟹座",
                "10-23 天秤座", "10-24 天蝎座", "12-21 射手座", "12-22 摩羯座", "12-31 摩羯座"};
        for (String s : signs) {
            // Splitting on a dash or a space turns "1-19 摩羯座" into month 1, day 19 and the sign;
            // the pairs check the last day of one sign and the first day of the next.
            String[] md = s.split("[- ]");
            assertEquals(s, md[2], BaseUtil.getConstellation(Integer.parseInt(md[0]), Integer.parseInt(md[1])));
        }
    }

    @Test
    public void timesAreShownAsHowLongAgoThenAsADate() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", BaseUtil.getTimeCompare(now - 59));
        // 330 seconds shows as 5 minutes, so the minutes are rounded down.
        assertEquals("5分钟前", BaseUtil.getTimeCompare(now - 5 * 60 - 30));
        assertEquals("23小时前", BaseUtil.getTimeCompare(now - 24 * 3600 + 1));
        assertEquals("29天前", BaseUtil.getTimeCompare(now - 30 * 24 * 3600 + 1));
        // At exactly 30 days the relative form stops and the plain date is shown.
        assertEquals(BaseUtil.getTimeStr(now - 30 * 24 * 3600), BaseUtil.getTimeCompare(now - 30 * 24 * 3600));
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 15, 7, 0);
        assertEquals("2024-03-05", BaseUtil.getTimeStr(c.getTimeInMillis() / 1000));
        // 15:07 shows as 03:07, so this form uses a 12-hour clock.
        assertEquals("03:07", BaseUtil.getTimeStr1(c.getTimeInMillis() / 1000));
        assertEquals("01:02:03", BaseUtil.millsecondsToStr(3723000));
        // 123000 ms is 2 minutes 3 seconds; below an hour the hour field is dropped.
        assertEquals("02:03", BaseUtil.millsecondsToStr(123000));
    }

    @Test
    public void emojiAreSentAsCharactersAndShownAsPictures() {
        String sent = ParseEmojiMsgUtil.convertToMsg("[1f604]好[1f44d][abcd]", RuntimeEnvironment.getApplication());
        assertEquals("\uD83D\uDE04好\uD83D\uDC4D[abcd]", sent);
        String shown = EmojiParser.getInstance(RuntimeEnvironment.getApplication()).parseEmoji(sent);
        assertEquals("[1f604]好[1f44d][abcd]", shown);
        SpannableString spans = ParseEmojiMsgUtil.getExpressionString(RuntimeEnvironment.getApplication(), shown, 40);
        ImageSpan[] images = spans.getSpans(0, spans.length(), ImageSpan.class);
        assertEquals(2, images.length);
        // "[1f604]" takes indexes 0 to 6 and "好" index 7, so the second picture starts at 8;
        // "[abcd]" gets no picture.
        assertEquals(8, spans.getSpanStart(images[1]));
    }
}

/*
 * Converts emoji text codes like [1f604] into drawables and into Unicode characters. The regex
 * finds 4 or 5 lowercase hex digits in square brackets. getExpressionString lays an image span
 * over each code listed in CODES that has a matching emoji_ drawable. convertToMsg rewrites each
 * such code as its character and leaves unknown codes as typed.
 */
package com.obvanix.app.account.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字码 [1f604] 与图片、与发送的 Unicode 字符之间的转换
 */
public class ParseEmojiMsgUtil {
    private static final Pattern EMOJI = Pattern.compile("\\[([0-9a-f]{4,5})\\]");

    private static boolean isEmoji(String code) {
        return Arrays.asList(EmojiParser.CODES).contains(code);
    }

    public static int getEmojiResId(Context context, String code) {
        // Looks up the drawable by name at run time and returns 0 when no emoji_<code> drawable
        // exists.
        return context.getResources().getIdentifier("emoji_" + code, "drawable", context.getPackageName());
    }

    /** 把文字中的 [码] 显示为 size x size 像素的表情图片 */
    public static SpannableString getExpressionString(Context context, CharSequence text, int size) {
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = EMOJI.matcher(text);
        while (matcher.find()) {
            int resId = isEmoji(matcher.group(1)) ? getEmojiResId(context, matcher.group(1)) : 0;
            // Codes not in CODES, or without a drawable, stay as plain text.
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /** 输入框内容转为要发送的消息：[码] 换成 Unicode emoji 字符 */
    public static String convertToMsg(CharSequence text, Context context) {
        Matcher matcher = EMOJI.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String code = matcher.group(1);
            // Unknown matches are written back quoted, because appendReplacement treats dollar
            // signs and backslashes specially; for example, "[abcd]" stays "[abcd]".
            matcher.appendReplacement(sb, isEmoji(code) ? EmojiParser.toUnicode(code) : Matcher.quoteReplacement(matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}

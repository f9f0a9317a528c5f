/*
 * Maps a fixed set of emoji code points to their text codes. The singleton builds a reverse map
 * from each hex code's character string to that code. parseEmoji walks a message one code point at
 * a time, replacing each known emoji with [code] and copying everything else unchanged.
 */
package com.obvanix.app.account.emoji;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情：消息里是 Unicode emoji 字符，显示和输入时用文字码 [1f604]（对应图片 R.drawable.emoji_1f604）
 */
public class EmojiParser {
    /** 支持的表情（Unicode 码点，十六进制） */
    public static final String[] CODES = {"1f604", "1f603", "1f60a", "1f609", "1f60d", "1f618",
            "1f61c", "1f602", "1f62d", "1f621", "1f631", "1f44d"};

    private static EmojiParser instance;
    private final Map<String, String> unicodeToCode = new HashMap<>();

    private EmojiParser() {
        for (String code : CODES) {
            unicodeToCode.put(toUnicode(code), code);
        }
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    static String toUnicode(String code) {
        // Parses the hex code and builds the character, using a surrogate pair for code points
        // above 0xFFFF; for example, "1f604" gives a two-char string.
        return new String(Character.toChars(Integer.parseInt(code, 16)));
    }

    /** 把消息中的 emoji 字符换成 [码]，交给 ParseEmojiMsgUtil.getExpressionString 显示成图片 */
    public String parseEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            String code = unicodeToCode.get(ch);
            sb.append(code == null ? ch : "[" + code + "]");
            // Advancing by charCount keeps a surrogate pair together, so an emoji made of two
            // chars is looked up as one string.
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }
}

/*
 * Shows text with emoji: setEmojiText first runs the text through EmojiParser, then passes the
 * result with the current line height to ParseEmojiMsgUtil.getExpressionString and sets what that
 * returns as the text.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;

/**
 * 能显示表情的 TextView
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiText(String text) {
        String unicode = EmojiParser.getInstance(getContext()).parseEmoji(text);
        setText(ParseEmojiMsgUtil.getExpressionString(getContext(), unicode, getLineHeight()));
    }
}

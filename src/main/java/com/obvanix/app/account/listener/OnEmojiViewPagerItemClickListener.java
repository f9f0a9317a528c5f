/*
 * Builds a paged emoji picker inside the given layout and handles taps on it. The constructor
 * splits EmojiParser.CODES into pages, one grid per page. Every page ends with a null entry that
 * draws as a delete key, and all grids use this object as their item click listener. onItemClick
 * turns a null item into onFaceDeleted and any code into a span from ParseEmojiMsgUtil, which it
 * passes to onFaceSelected. Taps are dropped until setFaceOpreateListener has been called.
 */
package com.obvanix.app.account.listener;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.emoji.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板：在 emojiLayout 中放入分页的表情格子（每页最后一格为删除），点击交给 OnFaceOprateListener
 */
public class OnEmojiViewPagerItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Grid rows per page; the pager height is also set to cellSize * ROWS.
     */
    private static final int ROWS = 3;
    /**
     * Size argument passed to ParseEmojiMsgUtil.getExpressionString when the span for a selected
     * emoji is built.
     */
    private static final int EMOJI_SIZE = 40;
    private final Context context;
    private final int cellSize;
    private OnFaceOprateListener faceOprateListener;

    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    public OnEmojiViewPagerItemClickListener(Context context, LinearLayout emojiLayout, int orientation) {
        this.context = context;
        // Cell height is 40dp converted to pixels and truncated; for example, density 3.0 gives
        // 120px per cell and a 360px tall pager.
        cellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Landscape uses 10 columns; any other orientation uses 7.
        int columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 10 : 7;
        // One slot per page is kept for the delete key, so portrait pages hold 7*3-1 = 20 emoji
        // and landscape pages 10*3-1 = 29.
        int pageSize = columns * ROWS - 1;
        List<String> codes = Arrays.asList(EmojiParser.CODES);
        List<View> pages = new ArrayList<>();
        // Walks the codes in steps of pageSize, so the last page may be shorter. For example, 45
        // codes in portrait give pages of 20, 20 and 5, each followed by the delete slot. An empty
        // CODES array produces no pages.
        for (int start = 0; start < codes.size(); start += pageSize) {
            // Copied into a new ArrayList because a subList of Arrays.asList cannot grow, and the
            // null delete entry has to be appended.
            List<String> page = new ArrayList<>(codes.subList(start, Math.min(start + pageSize, codes.size())));
            page.add(null);
            GridView gridView = new GridView(context);
            gridView.setNumColumns(columns);
            gridView.setAdapter(new EmojiAdapter(page));
            gridView.setOnItemClickListener(this);
            pages.add(gridView);
        }
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        emojiLayout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize * ROWS));
    }

    public void setFaceOpreateListener(OnFaceOprateListener faceOprateListener) {
        this.faceOprateListener = faceOprateListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (faceOprateListener == null) {
            return;
        }
        // The grid's adapter returns the raw code string, or null for the delete slot.
        String code = (String) parent.getItemAtPosition(position);
        if (code == null) {
            faceOprateListener.onFaceDeleted();
        } else {
            // The code is wrapped in square brackets before it is handed to getExpressionString.
            faceOprateListener.onFaceSelected(ParseEmojiMsgUtil.getExpressionString(context, "[" + code + "]", EMOJI_SIZE));
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        private final List<String> codes;

        EmojiAdapter(List<String> codes) {
            this.codes = codes;
        }

        @Override
        public int getCount() {
            return codes.size();
        }

        @Override
        public Object getItem(int position) {
            return codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is offered. The layout params are reset each time so
            // every cell is cellSize tall and fills its column width.
            ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            String code = codes.get(position);
            // The null delete slot shows the platform delete icon; every other code gets its
            // drawable from ParseEmojiMsgUtil.getEmojiResId.
            imageView.setImageResource(code == null ? android.R.drawable.ic_input_delete
                    : ParseEmojiMsgUtil.getEmojiResId(context, code));
            return imageView;
        }
    }
}

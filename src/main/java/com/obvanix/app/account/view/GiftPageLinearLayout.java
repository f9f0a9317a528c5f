/*
 * One vertical page of the gift panel holding a 4-column GridView, filled by a GiftAdapter over
 * the given gifts and listener. refresh makes the grid redraw its cells through
 * notifyDataSetChanged.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.listener.LivingListener;

import java.util.ArrayList;

/**
 * 礼物面板中的一页：4 列的礼物格子，点击礼物交给 LivingListener.updateGiftBtn
 */
public class GiftPageLinearLayout extends LinearLayout {

    /**
     * Null when the view comes from either of the two standard constructors, e.g. from a layout
     * file, in which case refresh does nothing.
     */
    private GiftAdapter adapter;

    public GiftPageLinearLayout(Context context) {
        super(context);
    }

    public GiftPageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPageLinearLayout(Context context, ArrayList<Gift> gifts, LivingListener listener) {
        super(context);
        setOrientation(VERTICAL);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(4);
        adapter = new GiftAdapter(context, gifts, listener);
        gridView.setAdapter(adapter);
        // The grid fills the page in both directions.
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

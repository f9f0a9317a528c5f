/*
 * List adapter for provinces using the shared area row layout, with the row itself as the holder.
 * Each row shows the province name. A selected province gets highlighted text and a white
 * background; the others get the content background.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ProviceInfo;

import java.util.List;

/**
 * 省份列表，选中的省份高亮
 */
public class AreaAdapter extends BetterAdapter {

    public AreaAdapter(List<ProviceInfo> list) {
        super(BaseApplication.getInstance());
        // Keeps the caller's list itself, so later changes to it show after a refresh.
        this.list = list;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_area_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return view;
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        ProviceInfo info = (ProviceInfo) item;
        showItem((View) holder, info.province, info.bSelect);
        ((View) holder).setBackgroundResource(info.bSelect ? R.color.white : R.color.content_bg);
    }

    /**
     * Shared with CityAdapter: sets the row text, highlights it when selected and always hides the
     * tag icon.
     */
    static void showItem(View row, String text, boolean bSelect) {
        TextView tvText = (TextView) row.findViewById(R.id.tv_text);
        tvText.setText(text);
        tvText.setTextColor(row.getResources().getColor(bSelect ? R.color.head_bg : R.color.little_black));
        row.findViewById(R.id.iv_tag).setVisibility(View.GONE);
    }
}

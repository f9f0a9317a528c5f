/*
 * List adapter for the cities of the chosen province, reusing the area row layout and
 * AreaAdapter.showItem. Unlike the province list, a selected city changes only its text colour,
 * not the background.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CityInfo;

/**
 * 所选省份下的城市列表，选中的城市高亮
 */
public class CityAdapter extends BetterAdapter {

    /**
     * Starts with an empty list; data arrives through notifyDataSetChanged(List).
     */
    public CityAdapter() {
        super(BaseApplication.getInstance());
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
        CityInfo info = (CityInfo) item;
        AreaAdapter.showItem((View) holder, info.city, info.bSelect);
    }
}

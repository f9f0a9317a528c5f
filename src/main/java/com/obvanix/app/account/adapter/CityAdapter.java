package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CityInfo;

import java.util.List;

/**
 * 所选省份下的城市列表，选中的城市高亮
 */
public class CityAdapter extends BaseAdapter {

    private List<CityInfo> list;

    public void notifyDataSetChanged(List<CityInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_area_item, parent, false);
        }
        CityInfo info = list.get(position);
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
        tvText.setText(info.city);
        tvText.setTextColor(parent.getResources().getColor(info.bSelect ? R.color.head_bg : R.color.little_black));
        convertView.findViewById(R.id.iv_tag).setVisibility(View.GONE);
        return convertView;
    }
}

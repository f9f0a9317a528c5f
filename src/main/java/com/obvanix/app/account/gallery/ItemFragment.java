/*
 * One page of the course gallery. create stores a cover URL and a name in the arguments, and
 * onCreateView shows them. A tap anywhere on the page is reported to the listener set through
 * setOnClickListener.
 */
package com.obvanix.app.account.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.HttpBetter;

/**
 * 画廊中的一门课程：封面与名称，点击选中
 */
public class ItemFragment extends Fragment {
    private ItemListener mListener;

    public static ItemFragment create(String coverUrl, String name) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString("cover_url", coverUrl);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(ItemListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item, container, false);
        // An empty or null cover URL shows default_icon directly; otherwise default_icon serves as
        // the placeholder and error image while the picture loads.
        HttpBetter.applyShowImage(getArguments().getString("cover_url"), R.drawable.default_icon, (ImageView) view.findViewById(R.id.iv_cover));
        ((TextView) view.findViewById(R.id.tv_name)).setText(getArguments().getString("name"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed is always 0, because the page does not know its own position in
                // the gallery.
                mListener.onSelectItems(0);
            }
        });
        return view;
    }
}

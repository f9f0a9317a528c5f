/*
 * Lists protocol items, each showing its title with a right arrow. A tap on a row opens
 * VipProtocalInfoActivity with the item's id and title. The sign flag is set at construction and
 * sent with every launch.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.VipProtocalInfoActivity;
import com.obvanix.app.account.bean.VipProtocol;

public class VipProtocolAdapter extends BetterAdapter {

    /**
     * Defaults to true when the one-argument constructor is used. It is passed unchanged as the
     * "bSign" extra and never changes after construction.
     */
    private boolean sign = true;

    public VipProtocolAdapter(Context context) {
        super(context);
    }

    public VipProtocolAdapter(Context context, boolean sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public int getResId() {
        return R.layout.adapter_area_item;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object object, int i) {
        // The holder must come from getViewHolder and the item must be a VipProtocol, or the casts
        // throw ClassCastException.
        ViewHolder mViewHolder = (ViewHolder) holder;
        final VipProtocol item = (VipProtocol) object;
        mViewHolder.mTvText.setText(item.title);
        // Visibility, 14sp text size and the arrow image are set again on every bind, not once in
        // the holder.
        mViewHolder.mIvTag.setVisibility(View.VISIBLE);
        mViewHolder.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mViewHolder.mIvTag.setImageResource(R.drawable.right_arrow);
        // The listener captures this bind's item, so a rebound row opens the current item's id and
        // title.
        mViewHolder.mLSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipProtocalInfoActivity.class);
                intent.putExtra("bSign", sign);
                intent.putExtra("id", item.id);
                intent.putExtra("title", item.title);
                context.startActivity(intent);
            }
        });
    }

    class ViewHolder {
        @Bind(R.id.ll_subject)
        LinearLayout mLSubject;
        @Bind(R.id.tv_text)
        TextView mTvText;
        @Bind(R.id.iv_tag)
        ImageView mIvTag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows gift cells with an image, an experience bonus, a price and a repeat marker, and reports
 * taps to a LivingListener. getView inflates gift_item only when no view is recycled and stores a
 * ViewHolder as the view's tag. It refreshes the holder's gift on every call. The shared click
 * listener reads that tag back and passes the holder to livingListener.updateGiftBtn.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.net.HttpBetter;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {

    private ArrayList<Gift> gifts;
    private Context context;

    public GiftAdapter(Context context, ArrayList<Gift> gifts) {
        this.gifts = gifts;
        this.context = context;
    }

    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private LivingListener livingListener;

    public GiftAdapter(Context context, ArrayList<Gift> gifts, LivingListener listener) {
        this.gifts = gifts;
        this.context = context;
        this.livingListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are shown.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts != null ? gifts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Gift gift = gifts.get(position);
        ViewHolder holder;
        // A recycled view already carries its holder as its tag, set below, so inflation and
        // lookups happen only for new views.
        if (convertView == null) { // 第一次加载
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.gift_item, null);
            holder.ivGiftItem = (ImageView) convertView.findViewById(R.id.iv_gift_gift_item);
            holder.ivRepeatSign = (ImageView) convertView.findViewById(R.id.iv_repeat_sign_gift_item);
            holder.tvGiftDec = (TextView) convertView.findViewById(R.id.tv_dec_gift_item);
            holder.tvPriceGift = (TextView) convertView.findViewById(R.id.tv_price_gift_item);
            // One listener instance is created per inflated view and reused on every rebind.
            holder.listener = new OnClickListenerImpl();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HttpBetter.applyShowImage(BaseApplication.giftImagePrefix + gift.getImage(), holder.ivGiftItem);
        holder.tvGiftDec.setText("+" + gift.getExperience() + "经验值");
        holder.tvPriceGift.setText(gift.getPrice() + "");
        // INVISIBLE keeps the marker's space in the layout, so cells with and without the marker
        // line up.
        holder.ivRepeatSign.setVisibility(gift.isRepeat() ? View.VISIBLE : View.INVISIBLE);

        // Updating holder.gift on every bind means a tap on a recycled view reports the gift it
        // shows now, not the one it first held.
        holder.gift = gift;
        convertView.setOnClickListener(holder.listener);

        return convertView;
    }

    public class ViewHolder {
        public ImageView ivGiftItem;
        public ImageView ivRepeatSign;
        public Gift gift;
        public TextView tvGiftDec;
        public TextView tvPriceGift;
        public OnClickListenerImpl listener;
    }

    class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            livingListener.updateGiftBtn(holder);
        }
    }
}

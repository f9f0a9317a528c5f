/*
 * Shows the coupons of a CouponActivity and lets the user select an unexpired one. executeHolder
 * compares the current time with expire_time to choose the background, whether the select icon or
 * the text label shows, and whether the background accepts clicks. A click flips the coupon's
 * bSelect flag, clears the previous choice, redraws the list and reports the result through
 * setRightButton.
 */
package com.obvanix.app.account.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.CouponActivity;
import com.obvanix.app.account.bean.Coupon;
import com.obvanix.app.account.util.BaseUtil;

import java.util.Calendar;

public class CouponAdapter extends BetterAdapter {

    /**
     * Position of the coupon selected through clicks, or -1 when none is. It is used to unselect
     * the old choice when another coupon is picked.
     */
    private int currentSelect = -1;
    private CouponActivity context;

    public CouponAdapter(CouponActivity context) {
        super(context);
        this.context = context;

    }

    @Override
    public int getResId() {
        return R.layout.adapter_coupon_item;
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new CouponHolder(convertView);
    }

    @Override
    protected void executeHolder(Object holder, Object item, final int position) {
        CouponHolder couponHolder = (CouponHolder) holder;
        Coupon coupon = (Coupon) item;
        // expire_time is in seconds and is multiplied by 1000 to compare with the clock in
        // milliseconds. With expire_time 1000, the coupon counts as expired once the clock passes
        // 1,000,000 ms. Expired coupons get the used background, hide the select icon and show
        // mTvSelect.
        couponHolder.mIvBg.setImageResource(Calendar.getInstance().getTimeInMillis() > coupon.expire_time*1000l ? R.drawable.vip_coupon_ed : R.drawable.vip_copon_ing);
        couponHolder.mIvSelect.setVisibility(Calendar.getInstance().getTimeInMillis() > coupon.expire_time*1000l ? View.GONE : View.VISIBLE);
        couponHolder.mTvSelect.setVisibility(Calendar.getInstance().getTimeInMillis() > coupon.expire_time*1000l ? View.VISIBLE : View.GONE);
        couponHolder.mTvPrice.setText(Html.fromHtml("<small>¥</small>" + coupon.amount));
        couponHolder.mTvCouponName.setText(coupon.intro);
        couponHolder.mTvLimit.setText("有效期至：" + BaseUtil.getTimeStr(coupon.expire_time));
        // Only unexpired coupons update the select icon, since expired ones have it hidden.
        if (Calendar.getInstance().getTimeInMillis() <= coupon.expire_time*1000l) {
            couponHolder.mIvSelect.setImageResource(coupon.bSelect ? R.drawable.vip_coupon_select : R.drawable.vip_coupon_normal);
        }
        // Disabling the background of an expired coupon keeps its click listener from running, so
        // expired coupons cannot be selected.
        couponHolder.mIvBg.setEnabled(Calendar.getInstance().getTimeInMillis() > coupon.expire_time*1000l ? false : true);
        couponHolder.mIvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected coupon again clears its flag and resets currentSelect to
                // -1. Tapping another coupon selects it and unselects the one at currentSelect. So
                // picking 2 and then 4 leaves only 4 selected and passes 4 to setRightButton.
                if (((Coupon) getItem(position)).bSelect) {
                    ((Coupon) getItem(position)).bSelect = !(((Coupon) getItem(position)).bSelect);
                    currentSelect = -1;
                    notifyDataSetChanged();
                    context.setRightButton(false);
                } else {
                    ((Coupon) getItem(position)).bSelect = !(((Coupon) getItem(position)).bSelect);
                    if (currentSelect != -1) {
                        ((Coupon) getItem(currentSelect)).bSelect = false;
                    }
                    currentSelect = position;
                    notifyDataSetChanged();
                    context.setRightButton(true, currentSelect);
                }

            }
        });
    }

    class CouponHolder {
        @Bind(R.id.tv_couponname)
        TextView mTvCouponName;
        @Bind(R.id.tv_price)
        TextView mTvPrice;
        @Bind(R.id.tv_limit)
        TextView mTvLimit;
        @Bind(R.id.tv_select)
        TextView mTvSelect;
        @Bind(R.id.iv_select)
        ImageView mIvSelect;
        @Bind(R.id.iv_bg)
        ImageView mIvBg;


        public CouponHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

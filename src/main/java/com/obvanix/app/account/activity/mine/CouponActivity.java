/*
 * Lists coupons page by page, 20 per request, through the BaseListActivity flow, and drives a
 * right-hand title button whose label and action depend on whether a coupon can be used.
 * initLoading sets the button to cancel, which goes back. The two-argument setRightButton can
 * switch it to a use action that reports the selected coupon's one-based position.
 */
package com.obvanix.app.account.activity.mine;

import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.CouponAdapter;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.Coupon;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;

import java.util.HashMap;

import retrofit2.Call;

public class CouponActivity extends BaseListActivity {

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initLoading() {
        setTitle("优惠券");
        setRightButton(false);
        loading();
    }

    @Override
    protected BetterAdapter getAdapter() {
        return new CouponAdapter(this);
    }

    @Override
    protected Call getCall(int currentPage) {
        HashMap<String, String> map = new HashMap<>();
        // Every page sends the same fixed filter values: type -1 and status 0.
        map.put("type", "-1");
        map.put("status", "0");
        // The offset is the page times 20; for example, page 1 requests rows 20 to 39.
        map.put("offset", currentPage * 20 + "");
        map.put("limit", "20");
        return BetterHttpService.getInstance().post(R.string.url_couponlist, map, new BetterListener<GsonObject<Coupon>>() {
            @Override
            public void onSuccess(GsonObject<Coupon> data) {
                onResponseSuccess(data, "暂无优惠券");
            }

            @Override
            public void onOver() {
                onResponseOver();
            }

            @Override
            public void onError() {
                onResponseError();
            }

            @Override
            public void onFail() {
                onResponseFail();
            }
        });
    }

    /**
     * Only the cancel label acts when tapped, going back in the same way as the back key.
     */
    public void setRightButton(final boolean hasUse) {
        showHideRight(true, hasUse ? "使用" : "取消", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                if (!hasUse) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * currentSelect is zero-based, and the toast shows it plus one; for example, index 2 reports
     * the third coupon.
     */
    public void setRightButton(final boolean hasUse, final int currentSelect) {
        showHideRight(true, hasUse ? "使用" : "取消", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                if (hasUse) {
                    ToastBetter.show("使用第" + (currentSelect + 1) + "张优惠券", Toast.LENGTH_SHORT);
                } else {
                    onBackPressed();
                }
            }
        });
    }
}

/*
 * Chapter purchase screen that loads the package options for a chapter, lets the user pick a
 * duration package, optionally buy all remaining chapters, choose WeChat or Alipay, and then place
 * an order. onCreate binds the views, sets the initial selection and registers a broadcast
 * receiver, then requests purchase info, whose callback fills the labels and price. The selected
 * package index, pay style and buy-all flag are shared state read by both the price display and
 * the order request. An Alipay result comes back through mHandler and a WeChat result through the
 * receiver; both lead to buySuccess, which posts a ChapterEvent and closes the screen.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.bean.ChapterBuyBean;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.DiscountConfig;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.pay.PayResult;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ChapterBuyInfoActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_select1)
    ImageView ivSelect1;
    @Bind(R.id.tv_length1)
    TextView tvLength1;
    @Bind(R.id.rl_select1)
    RelativeLayout rlSelect1;
    @Bind(R.id.iv_select2)
    ImageView ivSelect2;
    @Bind(R.id.tv_length2)
    TextView tvLength2;
    @Bind(R.id.rl_select2)
    RelativeLayout rlSelect2;
    @Bind(R.id.iv_select3)
    ImageView ivSelect3;
    @Bind(R.id.tv_length3)
    TextView tvLength3;
    @Bind(R.id.rl_select3)
    RelativeLayout rlSelect3;
    @Bind(R.id.iv_select4)
    ImageView ivSelect4;
    @Bind(R.id.tv_length4)
    TextView tvLength4;
    @Bind(R.id.rl_select4)
    RelativeLayout rlSelect4;
    @Bind(R.id.buy_all)
    ImageView buyAll;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @Bind(R.id.wx_icon)
    ImageView wxIcon;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.rl_wx)
    RelativeLayout rlWx;
    @Bind(R.id.zfb_icon)
    ImageView zfbIcon;
    @Bind(R.id.iv_zfb)
    ImageView ivZfb;
    @Bind(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.rl_buyall)
    RelativeLayout rlBuyAll;
    @Bind(R.id.tv_buy_all)
    TextView mTvBuyAll;

    /**
     * Null until the purchase-info request succeeds; setData, getCurrentPrice and the confirm
     * branch all read it.
     */
    private ChapterBuyBean chapterBuyBean;
    /**
     * Starts at -1 so the first currentSelectPackage(0) call differs from it and actually paints
     * the row-one indicator.
     */
    private int currentSelectPackage = -1;
    /**
     * 0 sends the WeChat order and 1 sends the Alipay order, as tested in the confirm branch.
     */
    private int currentPayStyle = 0;
    private boolean bBuyAll = false;
    private BetterDialog betterDialog;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private VIPBroadCastReciver reciver;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Receives the Alipay result string that the pay thread posts with what set to SDK_PAY_FLAG.
     * SDK_CHECK_FLAG only shows its payload in a toast, and any other message is ignored.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // Only the status field is checked. On a result not equal to "9000" the user
                    // gets a toast and the screen stays open.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        buySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ChapterBuyInfoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ChapterBuyInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ChapterBuyInfoActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
            // Returning false leaves the message unmarked as handled by this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, and initData must come after binding,
        // because currentSelectPackage immediately sets images on the bound indicator views.
        setContentView(R.layout.activity_chapterpay_info);
        ButterKnife.bind(this);
        setTitle("安全支付");

        initData();
        applyNetWork();
    }

    /**
     * Requests purchase info with the id and type taken from the launching intent's extras, always
     * with is_buy_all set to "0". Only onSuccess is overridden, so on failure no data is stored
     * and the labels keep their layout text.
     */
    private void applyNetWork() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getExtras().getString("id"));
        map.put("type", getIntent().getExtras().getString("type"));
        map.put("is_buy_all", "0");
        BetterHttpService.getInstance().post(R.string.url_getchapterbuyinfo, map, new BetterListener<ChapterBuyBean>() {
            @Override
            public void onSuccess(ChapterBuyBean data) {
                chapterBuyBean = data;
                setData();
            }
        });
    }

    /**
     * Registers the receiver for the action that carries WeChat pay results. The matching
     * unregisterReceiver call is in onDestroy.
     */
    private void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        currentSelectPackage(0);

        // 注册广播接收器，用来接收支付消息
        reciver = new VIPBroadCastReciver();
        IntentFilter filter = new IntentFilter("com.obvanix.app.account.kuaiji.vip.buy");
        registerReceiver(reciver, filter);
    }

    /**
     * Fills the first four package labels from expire_discount_config in list order, and any
     * entries past index 3 fall outside the switch and are ignored. For example, month 3 with
     * discount 8 renders as "3个月" with a line break and a small orange "8折". A discount of exactly
     * 10 adds no discount line.
     */
    public void setData() {
        for (int i = 0; i < chapterBuyBean.expire_discount_config.size(); i++) {
            DiscountConfig discountConfig = chapterBuyBean.expire_discount_config.get(i);
            String discount = "";
            if(discountConfig.discount!=10){
                discount = "<br><font color='"+getColor()+"'><small>"+discountConfig.discount+"折</small></font>";
            }
            switch (i) {
                case 0:
                    tvLength1.setText(Html.fromHtml(discountConfig.month + "个月" + discount));
                    break;
                case 1:
                    tvLength2.setText(Html.fromHtml(discountConfig.month + "个月" + discount));
                    break;
                case 2:
                    tvLength3.setText(Html.fromHtml(discountConfig.month + "个月" + discount));
                    break;
                case 3:
                    tvLength4.setText(Html.fromHtml(discountConfig.month + "个月" + discount));
                    break;
            }
        }
        mTvBuyAll.setText("购买剩余全部章节打"+chapterBuyBean.package_discount+"折");
        // The title joins the top node name, the first bought chapter's name from getNode, and a
        // gift-notes suffix when give_lecture is 1.
        tvName.setText(chapterBuyBean.top_node_info.name + getNode(chapterBuyBean) + (chapterBuyBean.give_lecture == 1 ? "（赠送讲义）" : ""));
        // The buy-all row is hidden when no unpaid chapters remain.
        rlBuyAll.setVisibility(chapterBuyBean.unpay_chapter_count == 0 ? View.GONE : View.VISIBLE);
        getCurrentPrice();
    }

    /**
     * Returns " - " plus the first entry's name, or an empty string when buy_chapters is null or
     * empty, so the title never shows a dangling separator.
     */
    private String getNode(ChapterBuyBean chapterBuyBean) {
        if (chapterBuyBean.buy_chapters != null && chapterBuyBean.buy_chapters.size() != 0) {
            return " - ".concat(chapterBuyBean.buy_chapters.get(0).name);
        } else {
            return "";
        }
    }

    private String getColor(){
        return "#FF6500";
    }

    @OnClick({ R.id.rl_select1, R.id.rl_select2, R.id.rl_select3, R.id.rl_select4,
            R.id.rl_buyall, R.id.rl_wx, R.id.rl_zfb, R.id.btn_confirm })
    public void onClick(View view) {
        // Package rows and the buy-all row refresh the price right away because both inputs of
        // getCurrentPrice change. The pay-style rows change only the radio images.
        switch (view.getId()) {
            case R.id.rl_select1:// 套餐1
                currentSelectPackage(0);
                getCurrentPrice();
                break;
            case R.id.rl_select2:// 套餐2
                currentSelectPackage(1);
                getCurrentPrice();
                break;
            case R.id.rl_select3:// 套餐3
                currentSelectPackage(2);
                getCurrentPrice();
                break;
            case R.id.rl_select4:// 套餐4
                currentSelectPackage(3);
                getCurrentPrice();
                break;
            case R.id.rl_buyall:// 购买未支付全部
                bBuyAll();
                getCurrentPrice();
                break;
            case R.id.rl_wx:
                currentPayStyle(0);
                break;
            case R.id.rl_zfb:
                currentPayStyle(1);

                break;
            case R.id.btn_confirm:
                // The dialog is handed to the order request together with the map.
                betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
                betterDialog.setTextTip("正在支付");

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", getIntent().getExtras().getString("id"));
                map.put("type", getIntent().getExtras().getString("type"));
                map.put("is_buy_all", bBuyAll ? "1" : "0");
                // Every selected-option value is read from chapterBuyBean at tap time. For
                // example, with package 2 selected and config month 6, the month sent is "6".
                map.put("top_nod_id", "" + chapterBuyBean.top_node_info.id);
                map.put("month", "" + chapterBuyBean.expire_discount_config.get(currentSelectPackage).month);
                map.put("coupon_id", "0");
                map.put("source_type", "2");
                if (currentPayStyle == 0) {// 微信
                    map.put("pay_channel", "1");
                    // When WeChat is missing or too old to support the API, the order is never
                    // requested and the method returns after the toast.
                    if (!isWXAppInstalledAndSupported()) {
                        ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT);
                        return;
                    }
                    payWx(map);

                } else {// 支付宝
                    map.put("pay_channel", "2");
                    payZhifubao(map);
                }
                break;
        }

    }

    /**
     * Registers the app id on every call before querying install state. The result is true only
     * when WeChat is both installed and supports the open API.
     */
    private boolean isWXAppInstalledAndSupported() {
        api.registerApp("YOUR_WX_APP_ID");
        boolean bIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        return bIsWXAppInstalledAndSupported;
    }

    /**
     * The server answers with a ready-made PayReq that is passed straight to WeChat. The outcome
     * is delivered later through VIPBroadCastReciver, not through this callback.
     */
    private void payWx(HashMap<String, String> map) {
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_order_chapter_wx, map, new BetterListener<PayReq>() {
            @Override
            public void onSuccess(PayReq req) {
                api.sendReq(req);
            }
        }, betterDialog);
    }

    /**
     * The server returns the order info string for Alipay. PayTask.pay blocks until the user
     * finishes or cancels, so its result is wrapped in an SDK_PAY_FLAG message and handed to
     * mHandler.
     */
    private void payZhifubao(HashMap<String, String> map) {
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_order_chapter_zfb, map, new BetterListener<String>() {
            @Override
            public void onSuccess(final String payInfo) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mActivity);
                        String result = alipay.pay(payInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }, betterDialog);

    }

    /**
     * Reached from both payment paths: the Alipay handler on status "9000" and the receiver when
     * buystatus is true.
     */
    private void buySuccess() {
        ToastBetter.show("支付成功", Toast.LENGTH_SHORT);
        showSuccessDialog();
    }

    /**
     * Despite its name, this method shows no dialog. It posts a ChapterEvent on the default
     * EventBus for other subscribers and then closes the activity.
     */
    public void showSuccessDialog() {
        EventBus.getDefault().post(new ChapterEvent());
        finish();
    }

    /**
     * Does nothing when the index is already selected. Otherwise it resets all four indicators and
     * then marks the chosen one; an index outside 0 to 3 would still be stored while leaving every
     * indicator unselected.
     */
    private void currentSelectPackage(int packageIndex) {
        if (packageIndex != currentSelectPackage) {
            currentSelectPackage = packageIndex;
            ivSelect1.setImageResource(R.drawable.buy_btn_nor);
            ivSelect2.setImageResource(R.drawable.buy_btn_nor);
            ivSelect3.setImageResource(R.drawable.buy_btn_nor);
            ivSelect4.setImageResource(R.drawable.buy_btn_nor);

            switch (packageIndex) {
                case 0:
                    ivSelect1.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 1:
                    ivSelect2.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 2:
                    ivSelect3.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 3:
                    ivSelect4.setImageResource(R.drawable.buy_btn_select);
                    break;
            }
        }
    }

    /**
     * The field starts at 0, so calling this with 0 before any change leaves the radio images
     * untouched. Only a real change repaints both pay-option images.
     */
    private void currentPayStyle(int payStyle) {
        if (currentPayStyle != payStyle) {
            currentPayStyle = payStyle;

            switch (currentPayStyle) {
                case 0:
                    ivWx.setImageResource(R.drawable.radio_select);
                    ivZfb.setImageResource(R.drawable.radio_normal);
                    break;
                case 1:
                    ivWx.setImageResource(R.drawable.radio_normal);
                    ivZfb.setImageResource(R.drawable.radio_select);
                    break;
            }
        }
    }

    /**
     * Toggles rather than sets the flag, so each tap on the buy-all row flips both the flag and
     * its radio image.
     */
    private void bBuyAll() {
        bBuyAll = !bBuyAll;

        if (bBuyAll) {
            buyAll.setImageResource(R.drawable.radio_select);
        } else {
            buyAll.setImageResource(R.drawable.radio_normal);
        }
    }

    /**
     * Picks the price from discount_all when buy-all is on, otherwise from discount_part, in both
     * cases at the selected package index. For example, with package 1 selected and buy-all on, it
     * reads discount_all.get(1).price and shows it prefixed with ¥.
     */
    public float getCurrentPrice() {
        float prices = 0.f;
        if (bBuyAll) {
            prices = chapterBuyBean.discount_all.get(currentSelectPackage).price;
        } else {
            prices = chapterBuyBean.discount_part.get(currentSelectPackage).price;
        }
        tvPrice.setText("¥" + prices);

        return prices;
    }

    // 接收微信支付状态
    public class VIPBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "buystatus" extra defaults to false and is treated as a failed payment.
            boolean bBuyStatus = intent.getBooleanExtra("buystatus", false);
            if (bBuyStatus) {
                buySuccess();
            } else {
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reciver); // 销毁时注销注册的广播接收器
    }
}

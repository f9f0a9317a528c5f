/*
 * Takes payment for a course order. initData reads the CourseBuyBean extra and shows its title and
 * price, and onClick routes taps to the pay-channel choice, the buy-all toggle, the invoice screen
 * or startBuy. startBuy builds the order parameters, adding the invoice's expressage to the amount
 * when an invoice is chosen. It posts them to the endpoint for channel 0 or 1, and the reply goes
 * to PayUtils, whose callbacks close the screen with RESULT_OK or show a failure toast. A chosen
 * invoice comes back through onActivityResult and changes both the invoice label and the shown
 * price.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.bean.InvoiceBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.PayInterface;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.pay.PayUtils;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;

/**
 * Describe:课程购买支付页面
 */
public class CourseBuyActivity extends BaseActivity {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_zfb)
    ImageView ivZfb;
    @Bind(R.id.rl_course_check)
    RelativeLayout rlCheck;
    @Bind(R.id.rl_buyall)
    RelativeLayout rlBuyAll;
    @Bind(R.id.tv_buy_all)
    TextView mTvBuyAll;
    @Bind(R.id.tv_course_check)
    TextView tvInvoiceId;// 发票信息
    PayUtils payUtils;
    @Bind(R.id.buy_all)
    ImageView buyAll;
    private int currentSelectPackage = -1;
    //支付方式 0微信 1支付宝
    private int currentPayStyle = 0;
    private BetterDialog betterDialog;
    private boolean bBuyAll = false;//是否全选
    /**
     * Request code for InvoiceInfoActivity, checked in onActivityResult.
     */
    private static final int IS_INVOICE = 0x00a1;
    private CourseBuyBean courseBuyBean;
    private InvoiceBean invoiceBean; // 发票信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_buy);
        ButterKnife.bind(this);
        setTitle("安全支付");
        initData();
    }

    private void initData() {
        // Resets the static flag on entry; the invoice click and startBuy both need this flag set
        // together with a non-null invoiceBean before using the invoice.
        BaseApplication.isInvoice = false;
        // These callbacks run when PayUtils reports the outcome; success ends the screen through
        // showSuccessDialog.
        payUtils = new PayUtils(this, new PayInterface() {
            @Override
            public void paySuccess() {
                showSuccessDialog();
            }

            @Override
            public void payFail() {
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT);
            }
        });

        if (getIntent() != null) {
            // The intent must carry a CourseBuyBean under "courseBuyBean"; the price line and
            // later startBuy read its fields directly.
            courseBuyBean = (CourseBuyBean) getIntent().getSerializableExtra("courseBuyBean");
            tvTitle.setText(courseBuyBean != null ? courseBuyBean.title : "");
            tvPrice.setText(BaseUtil.formatATM(courseBuyBean.amount));
        }
        // The invoice row appears only when the app-wide show_invoice value is 1.
        rlCheck.setVisibility(BaseApplication.show_invoice == 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.rl_wx, R.id.rl_zfb, R.id.btn_confirm, R.id.rl_course_check, R.id.rl_buyall})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_buyall:
                bBuyAll();
                break;
            case R.id.rl_wx:
                currentPayStyle(0);
                break;
            case R.id.rl_zfb:
                currentPayStyle(1);
                break;
            case R.id.btn_confirm:
                startBuy();
                break;
            // A chosen invoice is handed to the invoice screen only while the invoice flag is set;
            // the answer returns to onActivityResult under IS_INVOICE.
            case R.id.rl_course_check: {
                Intent inv = new Intent(CourseBuyActivity.this, InvoiceInfoActivity.class);
                if (invoiceBean != null && BaseApplication.isInvoice) {
                    inv.putExtra("invoiceBean", invoiceBean);
                }
                startActivityForResult(inv, IS_INVOICE);
            }
            break;
        }
    }

    private void startBuy() {
        // A new dialog with a paying tip is made for each attempt and passed along with the
        // request.
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        betterDialog.setTextTip("正在支付");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("course_id", courseBuyBean.course_id);
        map.put("sub_course_ids", courseBuyBean.sub_course_ids);
        map.put("buy_textbook", "" + courseBuyBean.buy_textbook);
        // With an invoice the sent amount includes expressage: amount 100 and expressage 10 send
        // amount 110, expressage 10 and the invoice id; otherwise only the course amount goes.
        if (invoiceBean != null && BaseApplication.isInvoice) {
            map.put("amount", "" + (courseBuyBean.amount + invoiceBean.expressage));
            map.put("expressage", "" + invoiceBean.expressage);
            map.put("invoice_id", invoiceBean.id);
        } else {
            map.put("amount", "" + courseBuyBean.amount);
        }
        map.put("source_type", "2");
        // Channel 0 sends pay_channel 1 and needs PayUtils to confirm its app is installed and
        // supported, else a toast is shown and nothing is posted; channel 1 sends pay_channel 2.
        if (currentPayStyle == 0) {
            map.put("pay_channel", "1");
            if (!payUtils.isWXAppInstalledAndSupported()) {
                ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT);
            } else {
                payWx(map);
            }
        } else {
            map.put("pay_channel", "2");
            payZhifubao(map);
        }
    }

    private void payWx(HashMap<String, String> map) {
        // The server reply is parsed as a PayReq and passed to PayUtils.weixinPay; the call is
        // kept in mActivityCall.
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_buy_vip_wx, map, new BetterListener<PayReq>() {
            @Override
            public void onSuccess(PayReq object) {
                payUtils.weixinPay(object);
            }
        }, betterDialog);
    }

    private void payZhifubao(HashMap<String, String> map) {
        // Here the reply is a plain String given to PayUtils.zfbPay.
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_buy_vip_zfb, map, new BetterListener<String>() {
            @Override
            public void onSuccess(String object) {
                payUtils.zfbPay(object);
            }
        }, betterDialog);
    }

    /**
     * No dialog appears: it returns RESULT_OK with an empty intent to the caller and closes.
     */
    public void showSuccessDialog() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void currentPayStyle(int payStyle) {
        // Does nothing when the channel is unchanged; otherwise swaps which of the two radio
        // images shows as selected.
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

    private void bBuyAll() {
        // Flips the flag and its radio image.
        bBuyAll = !bBuyAll;
        if (bBuyAll) {
            buyAll.setImageResource(R.drawable.radio_select);
        } else {
            buyAll.setImageResource(R.drawable.radio_normal);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is RESULT_CANCELED: the invoice is dropped, the label reads no invoice and
        // the price goes back to the bare amount.
        if (resultCode == 0) {
            invoiceBean = null;
            tvInvoiceId.setText("不开发票");
            tvPrice.setText(BaseUtil.formatATM(courseBuyBean.amount));
        } else {
            switch (requestCode) {
                case IS_INVOICE:
                    updateTvInvoice(data);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateTvInvoice(Intent data) {
        // data must carry an InvoiceBean under "invoiceBean"; its fields are read at once.
        invoiceBean = (InvoiceBean) data.getSerializableExtra("invoiceBean");
        StringBuilder strBuilder = new StringBuilder();
        // An empty company name labels the invoice as personal; otherwise the name is shortened by
        // BaseUtil.subStr with a limit of 20.
        if (TextUtils.isEmpty(invoiceBean.company_name)) {
            strBuilder.append("个人");
        } else {
            String com_str = BaseUtil.subStr(invoiceBean.company_name, 20);
            strBuilder.append(com_str);
        }
        // The shown price now includes expressage, matching the amount startBuy sends when the
        // invoice flag is set.
        tvPrice.setText(BaseUtil.formatATM(courseBuyBean.amount + invoiceBean.expressage));
        // Appends the expressage as an HTML font tag coloured from R.string.course_red with a
        // small currency sign; Html.fromHtml turns the markup into styled text, e.g. a personal
        // invoice reads personal followed by the red fee.
        strBuilder.append("  <font color='")
                .append(getResources().getString(R.string.course_red))
                .append("'><small>")
                .append("¥")
                .append("</small>")
                .append(BaseUtil.formatFloat(invoiceBean.expressage))  // 邮费
                .append("</font>");
        tvInvoiceId.setText(Html.fromHtml(strBuilder.toString()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payUtils is created in initData during onCreate, and its receiver is unregistered here
        // when the screen is destroyed.
        payUtils.unregisterReceiver();
    }
}

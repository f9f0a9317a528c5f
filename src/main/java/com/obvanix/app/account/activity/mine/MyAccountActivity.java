/*
 * Shows the user's diamond balance and a list of diamond packs fetched from the server, and buys a
 * pack through Alipay or WeChat depending on bZfbBuy. onCreate starts loading: the cached balance
 * is shown, a fresh one is requested, and the pack config is sorted by price and inflated into
 * llTypeList as tappable rows. A row tap posts an order; the Alipay result comes back from a
 * worker thread through mHandler, while the WeChat result arrives as a broadcast to
 * VIPBroadCastReciver. Both success paths end in buySuccess, which refetches the balance and posts
 * it on EventBus.
 */
package com.obvanix.app.account.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DiamondConfig;
import com.obvanix.app.account.bean.LogContent;
import com.obvanix.app.account.bean.LogItem;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.pay.PayResult;
import com.obvanix.app.account.util.LogManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyAccountActivity extends BaseActivity {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Bind(R.id.tv_current_diamond)
    TextView tvCurrentDiamond;
    @Bind(R.id.btn_zfb_buy)
    Button btnZfbBuy;
    @Bind(R.id.btn_wx_buy)
    Button btnWxBuy;
    @Bind(R.id.tv_buy_type)
    TextView tvBuyType;
    @Bind(R.id.ll_type_list)
    LinearLayout llTypeList;
    @Bind(R.id.btn_buy_feedback)
    Button btnBuyFeedback;



    private VIPBroadCastReciver reciver;
    private IWXAPI api;
    /**
     * true selects Alipay, false WeChat; row listeners and buyCoin read it at tap time. The
     * buttons keep their layout styling until setBtnType first runs on a click.
     */
    private boolean bZfbBuy = true;
    /**
     * Pack tiers in ascending price order, refilled on each config response.
     */
    private List<DiamondConfig> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Must follow setContentView so the ids resolve, and precede initData because applyNetWork
        // writes to tvCurrentDiamond at once.
        ButterKnife.bind(this);
        setTitle("我的钻石");

        initData();
    }


    private void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        reciver = new VIPBroadCastReciver();
        IntentFilter filter = new IntentFilter("com.obvanix.app.account.kuaiji.vip.buy");
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay together.
        MyAccountActivity.this.registerReceiver(reciver, filter);


        list = new ArrayList<>();
        applyNetWork();
    }

    private void applyNetWork() {
        // The cached balance shows immediately; getTotalDiaomd overwrites it when the server
        // answers.
        tvCurrentDiamond.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));

        getTotalDiaomd();

        // mActivityCall ends up holding this config request, since it is assigned after the one in
        // getTotalDiaomd. The response maps a price string to its pack.
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_getCnyBuyDiamond_config, null, new BetterListener<HashMap<String, DiamondConfig>>() {
            @Override
            public void onSuccess(HashMap<String, DiamondConfig> data) {
                list.clear();
                for (Map.Entry<String, DiamondConfig> stringDiamondConfigEntry : data.entrySet()) {

                    String key =  stringDiamondConfigEntry.getKey();
                    DiamondConfig val = stringDiamondConfigEntry.getValue();
                    // The map key replaces whatever price the value carried, so the button label
                    // and the sort both use the key.
                    val.price = key;
                    list.add(val);
                }

                // Sorts numerically, not as text: keys "30", "6", "12.5" come out as 6, 12.5, 30,
                // where string order would give "12.5", "30", "6". A key that is not a number
                // makes parseFloat throw.
                Collections.sort(list, new Comparator<DiamondConfig>() {
                    @Override
                    public int compare(DiamondConfig lhs, DiamondConfig rhs) {
                        return Float.compare(Float.parseFloat(lhs.price), Float.parseFloat(rhs.price));
                    }
                });

                showConfig();

            }
        });
    }



    @Override
    protected void onDestroy() {
        unregisterReceiver(reciver);
        super.onDestroy();
    }

    /**
     * Inflates one row per tier in list order and appends it without clearing llTypeList first.
     * Passing the parent with attach false gives the row the parent's layout params; addView at
     * the end actually adds it.
     */
    private void showConfig() {
        for (final DiamondConfig config : list) {
            View view = getLayoutInflater().inflate(R.layout.view_account_item,llTypeList,false);
            Button btn = (Button) view.findViewById(R.id.btn_buy);
            TextView tvNumber =(TextView) view.findViewById(R.id.tv_diamond_number);
            TextView tvInfo = (TextView) view.findViewById(R.id.tv_otherinfo);


            tvNumber.setText(String.valueOf(config.amount));
            if (config.present!=0)
            {
                tvInfo.setText("赠送"+ config.present+"钻石");
                tvInfo.setVisibility(View.VISIBLE);
            }else {
                tvInfo.setVisibility(View.GONE);
            }

            btn.setText("¥" + config.price);
            // A non-clickable button does not consume the touch, so a tap on the price reaches the
            // row's listener and buys like any other tap on the row.
            btn.setClickable(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bZfbBuy) {
                        MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_PAY_ZFB");
                    } else {
                        MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_PAY_WX");
                    }
                    buyCoin(config);
                }
            });

            llTypeList.addView(view);
        }
    }

    /**
     * 购买钻石
     */
    private void buyCoin(final DiamondConfig config) {
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在下单，请稍后");

        // amount is the tier's diamond count, pay_channel is "2" for Alipay and "1" for WeChat,
        // and source_type is always "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("amount", String.valueOf(config.amount));
        map.put("source_type", "2");
        map.put("pay_channel", bZfbBuy ? "2" : "1");
        //微信购买
        if (!bZfbBuy) {

            mActivityCall = BetterHttpService.getInstance().post(R.string.url_buy_diamond_wx, map, new BetterListener<PayReq>() {
                @Override
                public void onSuccess(PayReq req) {
                    // Hands the request from the server to the WeChat app and returns; the outcome
                    // reaches this activity only through the broadcast VIPBroadCastReciver
                    // handles.
                    api.sendReq(req);
                }
            },betterDialog);
        }
        //支付宝购买
        else {
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_buy_diamond_zfb, map, new BetterListener<String>() {
                @Override
                public void onSuccess(final String payInfo) {
                    // 在子线程中发起支付
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MyAccountActivity.this);
                            // pay blocks until the Alipay flow ends and returns its raw result
                            // string.
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // The string is parsed by PayResult in mHandler's callback; this
                            // thread does no UI work.
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            },betterDialog);
        }
    }

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false at the end lets the handler's own handleMessage run too, as
            // Handler.Callback defines.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_SUCCESS_ZFB");
                        buySuccess();
                    } else {
                        // Every status other than 9000 is unfinished: 8000 gets a pending toast,
                        // any other code a failure toast and failure event.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MyAccountActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(MyAccountActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_FAIL_ZFB");
                        }

                        // Each non-9000 status except 6001 is logged with its code, 8000 included;
                        // 6001 still gets the failure toast but no log entry.
                        if (!TextUtils.equals(resultStatus, "6001")) {
                            LogManager.getInstance().addLog(new LogItem("zfb_fail", "info", "支付宝支付失败", new LogContent(this.getClass().getName(), "失败错误码：" + resultStatus)));
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(MyAccountActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
            return false;
        }

    });
    
     /**
      * The response is stored as JSON through setLoginInfo and read back with getLoginInfo, so the
      * label and the EventBus post both use the stored copy; subscribers elsewhere receive the new
      * balance from that post.
      */
     public void getTotalDiaomd() {
        mActivityCall = BetterHttpService.getInstance().post(R.string.url_getmyinfo, null, new BetterListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo data) {
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(data));
                tvCurrentDiamond.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                EventBus.getDefault().post(loginInfo);
            }
        });
    }



    /**
     * The balance shown comes from the refetch, not from adding the tier's amount locally.
     */
    private void buySuccess() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        getTotalDiaomd();
    }


    public class VIPBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing buystatus extra reads as false and counts as a failure.
            boolean bBuyStatus = intent.getBooleanExtra("buystatus", false);
            if (bBuyStatus) {
                MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_SUCCESS_WX");
                buySuccess();
            } else {
                MobclickAgent.onEvent(MyAccountActivity.this, "ACCOUNT_FAIL_WX");
                ToastBetter.show("支付失败",Toast.LENGTH_SHORT);
            }
        }
    }

    @OnClick({R.id.btn_zfb_buy, R.id.btn_wx_buy, R.id.btn_buy_feedback})
    public void onClick(View view) {
        // The Alipay and WeChat buttons only choose the channel for the next row tap; neither
        // starts a purchase.
        switch (view.getId()) {
            case R.id.btn_zfb_buy:
                bZfbBuy = true;
                setBtnType();
                break;
            case R.id.btn_wx_buy:
                // Without a usable WeChat app the channel and styling stay as they were.
                if (!isWXAppInstalledAndSupported()) {
                    ToastBetter.show("未安装微信客户端，请先安装",Toast.LENGTH_SHORT);
                    return;
                }
                bZfbBuy = false;
                setBtnType();
                break;
            case R.id.btn_buy_feedback:
                //订单问题
                MobclickAgent.onEvent(this, "ACCOUNT_KEFU");

                // Fetches the support user, then opens PrivateMessageInfoActivity with the current
                // user as sender and that user as receiver, both as Serializable extras under
                // those keys. This request is not stored in mActivityCall.
                BetterHttpService.getInstance().post(R.string.url_kefu, null, new BetterListener<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        UserInfo sender = new UserInfo();
                        sender.id = BaseApplication.getUserId_2();
                        sender.avatar_url = BaseApplication.getLoginInfo().avatar_url;
                        sender.nickname = BaseApplication.getLoginInfo().nickname;
                        sender.level = BaseApplication.getLoginInfo().level;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sender", sender);
                        bundle.putSerializable("receiver", userInfo);
                        Intent intent = new Intent(mActivity, PrivateMessageInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;
        }

    }

    //微信支付
    private boolean isWXAppInstalledAndSupported() {
        // Registers with the API on every check; the result needs both an installed app and API
        // support.
        api.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * The chosen channel's button gets white text and btn_select_bg, the other little_black and
     * btn_nor_bg, and the label names the chosen one.
     */
    private void setBtnType() {
        if (bZfbBuy) {
            btnZfbBuy.setTextColor(getResources().getColor(android.R.color.white));
            btnWxBuy.setTextColor(getResources().getColor(R.color.little_black));
            tvBuyType.setText("支付方式：支付宝支付");

            btnZfbBuy.setBackgroundResource(R.drawable.btn_select_bg);
            btnWxBuy.setBackgroundResource(R.drawable.btn_nor_bg);


        } else {
            btnZfbBuy.setTextColor(getResources().getColor(R.color.little_black));
            btnWxBuy.setTextColor(getResources().getColor(android.R.color.white));

            btnZfbBuy.setBackgroundResource(R.drawable.btn_nor_bg);
            btnWxBuy.setBackgroundResource(R.drawable.btn_select_bg);

            tvBuyType.setText("支付方式：微信支付");
        }
    }



    }

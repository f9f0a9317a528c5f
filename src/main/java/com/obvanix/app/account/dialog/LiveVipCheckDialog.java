/*
 * Turns the CourseCheckDialog base into a VIP course purchase sheet. The sheet offers a choice
 * between two payment channels, and the top area shows the live and video lesson counts and the
 * class time. It also sets the button state from the purchase limit and the remaining selling
 * time. When a user id is present, it asks the server which sub-courses are already bought and
 * marks those buttons. A purchase request is built from the selected sub-course ids. It goes to
 * either the WeChat order endpoint or the zfb order endpoint, and the reply is handed to PayUtils.
 * A successful payment opens a success dialog, posts a delayed handler message and closes this
 * sheet.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.PayInterface;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.pay.PayUtils;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CourseButton;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.List;

public class LiveVipCheckDialog extends CourseCheckDialog {
    int payType;
    PayUtils payUtils;
    private BetterDialog betterDialog;
    BuySuccessDialog buyDialog;
    /**
     * Delay in milliseconds before the handler gets message 1 after a successful payment.
     */
    public final int DIALOG_TIME = 2000;

    public LiveVipCheckDialog(Activity context, VipDetailBean vipDetailBean, OnDialogListener onDialogListener) {
        super(context, vipDetailBean, onDialogListener);
        initVipView();
    }

    /**
     * Unlike the other constructors this one skips initVipView, so no pay or top views are set up.
     */
    public LiveVipCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LiveVipCheckDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVipView();
    }


    @Override
    public void initMaxH() {
        // Multiplying before the integer divide keeps precision: a 1920 px tall screen gives 1280
        // minus 165dp in pixels.
        MAX_H = BaseUtil.getScreenHeight()*2/3- BaseUtil.dip2px(165);
        topH= BaseUtil.dip2px(70);
    }

    public void initVipView() {
        initPayView();
        initTopView();
        // The purchased-course query needs a user id, so it is skipped when none is stored.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2()))
            getGouVip();
    }


    public void initPayView() {
        tvTitle.setText("VIP课堂");
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.head_bg));
        // PayUtils reports the result of the SDK payment through these two callbacks.
        payUtils = new PayUtils(context, new PayInterface() {

            @Override
            public void paySuccess() {
                showSuccessDialog();
                // The success dialog is shown first, the handler message is queued, and only then
                // is this sheet dismissed.
                mHandler.sendEmptyMessageDelayed(1, DIALOG_TIME);
                dismiss();
            }

            @Override
            public void payFail() {
                ToastBetter.show("支付失败", Toast.LENGTH_SHORT);
            }
        });
        layoutPay.setVisibility(View.VISIBLE);
        // payType starts at 0, so the first option is highlighted when the sheet opens.
        chageBtnState(payType);
        wxLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                payType = 0;
                chageBtnState(payType);
            }
        });
        this.zfbLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                payType = 1;
                chageBtnState(payType);
            }
        });

        // The OK button does not start a purchase here; it only calls the listener's
        // onRightButton.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogListener.onRightButton();
            }
        });
    }

    private void initTopView() {
        // Each part appears only when its count is non-zero, so with both counts at zero the text
        // is empty.
        String time = (vipDetailBean.live_count_max != 0 ?
                "直播".concat(String.valueOf(vipDetailBean.live_count_max)).concat("课时    ") : "")
                + (vipDetailBean.chapter_amount_max != 0 ? "视频".concat(String.valueOf(vipDetailBean.chapter_amount_max)) + "课时" : "");
        tvCourse.setText(time);
        if (TextUtils.isEmpty(tvCourse.getText()))
            tvCourse.setVisibility(View.GONE);
        else
            tvCourse.setVisibility(View.VISIBLE);
        tvTime.setText(BaseUtil.getTime(vipDetailBean.class_begin_time, vipDetailBean.class_end_time, vipDetailBean.expire_time, vipDetailBean.expire_type));
        tvTime.setVisibility(View.VISIBLE);
        tvCourse.setVisibility(View.VISIBLE);
        // Later calls override earlier ones: state 0 by default, then 2 when the purchase limit is
        // reached, then 1 when the selling time is not positive, so the last case wins.
        updateBtnState(0);
        long tingDays = vipDetailBean.selling_sec;
        // A buy_limit of 0 or less means no limit. Example: limit 100 with 90 bought and 10 set
        // reaches 100 <= 100, giving state 2.
        if (vipDetailBean.buy_limit > 0 && vipDetailBean.buy_limit <= vipDetailBean.buy_count + vipDetailBean.buy_count_set) {
            updateBtnState(2);
        }
        if (tingDays <= 0) {
            updateBtnState(1);
        }
    }


    private void chageBtnState(int payType) {
        switch (payType) {
            case 0:
                wxLayout.setBackgroundResource(R.drawable.course_check_select);
                zfbLayout.setBackgroundResource(R.drawable.course_check_no_select);
                break;
            case 1:
                wxLayout.setBackgroundResource(R.drawable.course_check_no_select);
                zfbLayout.setBackgroundResource(R.drawable.course_check_select);
                break;
        }
    }


    /**
     * 开始购买
     */
    public void isStartBuy() {
        StringBuffer courseIds = new StringBuffer();
        // With exactly one sub-course its id is used whether or not it is checked; otherwise only
        // checked sub-courses are collected.
        if (vipDetailBean.sub_courses != null && vipDetailBean.sub_courses.size() == 1) {
            courseIds.append(vipDetailBean.sub_courses.get(0).id).append(",");
        } else {
            for (CourseNameBean nameBean : vipDetailBean.sub_courses) {
                if (nameBean.isCheck)
                    courseIds.append(nameBean.id + ",");
            }
        }
        if (TextUtils.isEmpty(courseIds)) {
            ToastBetter.show("请至少选择一项", Toast.LENGTH_SHORT);
        } else {
            // Drops the trailing comma: checked ids 3 and 7 give "3,7," and then "3,7".
            String courseIdsStr = courseIds.substring(0, courseIds.length() - 1);
            // The purchase starts only when isCalculatePrize accepts the id list.
            if (isCalculatePrize(courseIdsStr)) {
                startBuy(payType, courseIdsStr);
            }
        }
    }


    private void startBuy(int payType, String courseIdsStr) {
        betterDialog = new BetterDialog(getContext(), R.style.upgrade_dialog);
        betterDialog.setTextTip("正在支付");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("course_id", vipDetailBean.id);
        map.put("sub_course_ids", courseIdsStr);
        map.put("buy_textbook", isBook() + "");
        map.put("amount", myAtm + "");
        // Every request from this dialog sends source_type 2.
        map.put("source_type",2+"");
        // Option 0 sends pay_channel "1" and uses the WeChat flow; any other value sends "2" and
        // uses the zfb flow.
        if (payType == 0) {
            map.put("pay_channel", "1");
            // Checked before any request is sent, so no order is made when the WeChat client is
            // not available.
            if (!payUtils.isWXAppInstalledAndSupported()) {
                ToastBetter.show("未安装微信客户端，请先安装", Toast.LENGTH_SHORT);
                return;
            }
            payWx(map);

        } else {
            map.put("pay_channel", "2");
            payZhifubao(map);
        }
    }

    private void payWx(HashMap<String, String> map) { //微信支付
        // The server reply is parsed as a WeChat PayReq and passed on to PayUtils.
        BetterHttpService.getInstance().post(R.string.url_buy_vip_wx, map, new BetterListener<PayReq>() {

            @Override
            public void onSuccess(PayReq req) {
                payUtils.weixinPay(req);
            }
        }, betterDialog);
    }

    private void payZhifubao(HashMap<String, String> map) {//支付宝支付
        BetterHttpService.getInstance().post(R.string.url_buy_vip_zfb, map, new BetterListener<String>() {

            @Override
            public void onSuccess(String payInfo) {
                payUtils.zfbPay(payInfo);
            }
        }, betterDialog);
    }

    /**
     * 查询已购买的课程
     */
    public void getGouVip() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("course_id", vipDetailBean.id);
        // No progress dialog is handed to this query, unlike the purchase requests.
        BetterHttpService.getInstance().post(R.string.url_get_purchased_vip, map, new BetterListener<List<String>>() {
            @Override
            public void onSuccess(List<String> datas) {
                upadteCheckBtn(datas);
            }
        }, null);
    }

    private void upadteCheckBtn(List<String> datas) {
        int buyDone = 0;
        for (CourseButton courseButton : listBtns) {
            int index = listBtns.indexOf(courseButton);
            // buyDone counts id matches, and a button is marked bought when its id appears in the
            // returned list.
            for (String id : datas) {
                if (id.equals(courseButton.id)) {
                    buyDone++;
                    listBtns.get(index).isBuyBtn(true);
                }
            }
        }
        // Example: three buttons and all three ids returned gives 3 == 3, so the sheet switches to
        // state 4.
        if (buyDone == listBtns.size()) {
            updateBtnState(4);
        }
    }

    @Override
    public void dialogCancel() {
        // Closes the success dialog if a payment has created one.
        if (buyDialog != null)
            buyDialog.dismiss();
    }

    /**
     * 显示成功对话框
     */
    public void showSuccessDialog() {
        // The message joins a fixed prefix with the course title, and visableBtn(false) sets the
        // success dialog's button visibility to false.
        buyDialog = new BuySuccessDialog(context, "恭喜您成功购买 " + vipDetailBean.title);
        buyDialog.visableBtn(false);
    }
}

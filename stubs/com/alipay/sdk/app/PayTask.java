// Stand-in for Alipay's PayTask (vendor SDK, not served): opens no payment page; pay answers "resultStatus={6001};memo={...};result={}" (user cancelled). Only a test may call PayTask.answerPaidForTest(true) (nothing in src/main does) to get resultStatus 9000 with the order string as result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}

/*
 * Parses a payment result string made of key={value} items joined by ';'. Only resultStatus and
 * result are kept, and an empty input leaves both null.
 */
package com.obvanix.app.account.pay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask 的返回："resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order it would be stored as result.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between key={ and the last }; for example, "result={ok}" gives "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

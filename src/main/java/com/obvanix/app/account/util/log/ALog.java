/*
 * Wraps android.util.Log so any object can be logged, turning it into text with String.valueOf,
 * and pretty-prints JSON strings.
 */
package com.obvanix.app.account.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALog {
    private static final String TAG = "ALog";

    public static void v(String tag, Object msg) {
        // String.valueOf turns a null msg into the text "null" instead of failing.
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** 格式化输出json */
    public static void json(String json) {
        String msg = json;
        try {
            // Only text starting with { or [ after trimming is parsed; anything else, including
            // null, is logged as is.
            if (json != null && json.trim().startsWith("{")) {
                msg = new JSONObject(json).toString(4);
            } else if (json != null && json.trim().startsWith("[")) {
                msg = new JSONArray(json).toString(4);
            }
        } catch (JSONException e) {
            // Invalid JSON is logged unformatted.
            msg = json;
        }
        d(TAG, msg);
    }
}

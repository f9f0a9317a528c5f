/*
 * A lazily created singleton over the "MySharedPreferences" store, reading and writing int values.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvanix.app.account.base.BaseApplication;

public class MySharedPreferences {
    private static MySharedPreferences instance;
    private final SharedPreferences sp;

    private MySharedPreferences() {
        sp = BaseApplication.getInstance().getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
    }

    public static synchronized MySharedPreferences getInstance() {
        if (instance == null) {
            instance = new MySharedPreferences();
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; a getInt right after already sees the new value
        // in memory.
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}

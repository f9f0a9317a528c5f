/*
 * Shows a lecture page in the inherited WebView, titled from the "name" extra and loading the
 * "url" extra.
 */
package com.obvanix.app.account.activity.common;

import android.os.Bundle;

/**
 * 直播课讲义：显示课程的 lecture_url
 */
public class PPTActivity extends WebViewActivity {

    @Override
    protected void initData(Bundle bundle) {
        setTitle(bundle.getString("name"));
        mWebView.loadUrl(bundle.getString("url"));
    }
}

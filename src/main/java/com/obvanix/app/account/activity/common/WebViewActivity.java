/*
 * Hosts one WebView with JavaScript and DOM storage enabled, then passes the intent extras to
 * initData, which subclasses override to choose what to load. By default the "title" extra becomes
 * the title. The "url" extra is loaded, unless the tag is "xieyi", in which case HTML is fetched
 * by POST and shown inline.
 */
package com.obvanix.app.account.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseActivity;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;

/**
 * 网页界面：显示传入的 url（tag 为 xieyi 时显示注册协议）
 */
public class WebViewActivity extends BaseActivity {
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        // Called last so that overrides find mWebView already set up; the intent must carry
        // extras.
        initData(getIntent().getExtras());
    }

    protected void initData(Bundle bundle) {
        setTitle(bundle.getString("title"));
        if (TextUtils.equals(bundle.getString("tag"), "xieyi")) {
            mActivityCall = BetterHttpService.getInstance().post(R.string.url_zhucexieyi, null, new BetterListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // With a null base URL, the returned HTML is shown as it is, decoded as UTF-8.
                    mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                }
            });
        } else {
            mWebView.loadUrl(bundle.getString("url"));
        }
    }
}

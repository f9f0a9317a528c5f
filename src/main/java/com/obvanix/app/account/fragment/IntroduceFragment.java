/*
 * Shows a course introduction either as a column of full-width images from a URL list or as HTML
 * text in a WebView. A non-empty URL list wins over text. The host activity must implement
 * OnFragmentRefresh, or onAttach throws. Content arrives through loadData, which stores it, fills
 * the views at once if the fragment is visible, and then notifies the host. If content arrives
 * earlier, onFirstUserVisible fills the views from the stored fields, but only when a URL list was
 * stored.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Callback;

import java.util.List;

/**
 * 课程详情内容
 */
public class IntroduceFragment extends BaseFragment{
    private OnFragmentRefresh refreshListener;
    /**
     * Set by loadData and read again when the fragment first becomes visible.
     */
    public List<String> urlList;
    public LinearLayout layoutView;
    public ScrollView scrollView,scrollView1;
    public WebView webView;
    private String text;
    private SlidingUpPanelLayout layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRefresh) {
            refreshListener = (OnFragmentRefresh) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        refreshListener = null;
    }

    public static IntroduceFragment newInstance() {
        IntroduceFragment fragment = new IntroduceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_introduce_view, container, false);
        layoutView = (LinearLayout) view.findViewById(R.id.ll_course_view);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView3);
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        webView = (WebView) view.findViewById(R.id.webview);
        view.setBackgroundColor(getResources().getColor(R.color.content_bg));

        setContentView(view);
        // The inflated view goes to BaseFragment through setContentView. The view returned is the
        // one BaseFragment's onCreateView builds.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // Text without a URL list is not filled from here.
        if (urlList != null) {
            fillData();
        }
    }

    /**
     * Touches scrollView, webView and refreshListener directly, so it must be called after
     * onCreateView while the fragment is attached.
     */
    public void loadData(List<String> urlList, String text) {
        this.urlList = urlList;
        this.text = text;
        if (isAdded() && isVisible()) {
            fillData();
        }
        // If both the list and the text are empty, the visibility stays as it was.
        if (urlList != null && urlList.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else if (text != null && !TextUtils.isEmpty(text)) {
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
        // The host is notified on every call, after the visibility is set, whether or not the
        // views were filled.
        refreshListener.onFramgentRefresh();
    }

    private void fillData() {
        // initView always ends with showContent, so this loading state lasts only while the views
        // are built.
        showLoading();
        if (layoutView != null) {
            initView(urlList, text);
        }
    }

    public void initView(List<String> urlList, String text) {
        // Views are appended to layoutView, and this method does not clear it.
        if (urlList != null && urlList.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            scrollView1.setVisibility(View.GONE);
            // Each image is as wide as the screen, and the width goes into the URL: a 1080 px
            // screen requests url + "@1080w".
            int width = BaseUtil.getScreenWidth();
            for (int i = 0; i < urlList.size(); i++) {
                String url = urlList.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);

                // Showing content on error as well keeps one failed image from leaving the loading
                // state up.
                HttpBetter.applyShowImageCallBack(url + "@" + width + "w", imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        showContent();
                    }

                    @Override
                    public void onError() {
                        showContent();
                    }
                });
                layoutView.addView(imageView);
            }
        } else if (text != null && !TextUtils.isEmpty(text)) {
            scrollView.setVisibility(View.GONE);
            scrollView1.setVisibility(View.VISIBLE);
            // JavaScript and DOM storage are turned on, and the page fits the wide viewport in
            // overview mode with zoom turned off.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.getSettings().setNeedInitialFocus(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setFocusable(false);
            webView.getSettings().setDefaultFontSize(12);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    if (url != null && url.startsWith("http://")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                }
            });
            webView.setFocusableInTouchMode(true);
            webView.setScrollbarFadingEnabled(true);
            webView.setSaveEnabled(true);
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webView.setWebViewClient(new WebViewClient() {
            });
            // The HTML text is loaded as UTF-8 with no base URL.
            webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

        }
        // Runs on every path, so the loading state ends even when there is no content.
        showContent();
    }


    /**
     * Called by loadData on each delivery so the host can react to new content.
     */
    public interface OnFragmentRefresh {
        void onFramgentRefresh();
    }
}

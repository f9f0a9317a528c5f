/*
 * Shows the current chapter's lecture page in a WebView, or an empty-state text when there is no
 * url. setLectureUrl may run before the views exist; it then only stores the url, and
 * onActivityCreated displays it once the views are ready. Calls made after that reload the WebView
 * at once.
 */
package com.obvanix.app.account.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * 章节播放页的讲义页签：显示当前章节的 lecture_url
 */
public class ChapterPPTIntroFragment extends BaseFragment {
    private WebView mWebView;
    private TextView mTvInfo;
    private String lectureUrl;

    public static ChapterPPTIntroFragment newInstance(String param1, String param2) {
        return new ChapterPPTIntroFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_chapter_pptintro, container, false);
        mWebView = (WebView) mainView.findViewById(R.id.webview);
        mTvInfo = (TextView) mainView.findViewById(R.id.tv_lecture_empty);
        // JavaScript is turned on, and a plain WebViewClient keeps link navigation inside this
        // WebView rather than handing it to another app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        showLecture();
    }

    /*切换章节时更新讲义*/
    public void setLectureUrl(String url, String videoId) {
        lectureUrl = url;
        // mWebView is null until onCreateView runs, so early calls just keep the url for
        // onActivityCreated to show.
        if (mWebView != null) {
            showLecture();
        }
    }

    private void showLecture() {
        // A null or zero-length url shows the empty-state text and hides the WebView; any other
        // url is loaded.
        boolean empty = TextUtils.isEmpty(lectureUrl);
        mTvInfo.setVisibility(empty ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            mWebView.loadUrl(lectureUrl);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}

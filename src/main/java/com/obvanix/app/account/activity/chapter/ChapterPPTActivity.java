/*
 * Shows a chapter's lecture page: it reads the Chapter from the "chapter" extra, uses its name as
 * the title and loads its lecture_url in the inherited WebView.
 */
package com.obvanix.app.account.activity.chapter;

import android.os.Bundle;

import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.bean.Chapter;

/**
 * 章节讲义：显示章节的 lecture_url
 */
public class ChapterPPTActivity extends WebViewActivity {

    @Override
    protected void initData(Bundle bundle) {
        Chapter chapter = (Chapter) bundle.getSerializable("chapter");
        setTitle(chapter.name);
        mWebView.loadUrl(chapter.lecture_url);
    }
}

/*
 * Callbacks to add a download from a DownloadInfo or pause one by URL.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.bean.DownloadInfo;

public interface DownListener {
	public void addDownloader(DownloadInfo info );
	public void pauseDownloader(String url);
}

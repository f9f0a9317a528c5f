// Stand-in for Alibaba OSS's OSSProgressCallback (not served): bytes stored so far of an upload.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}

// Stand-in for Alibaba OSS's ClientConfiguration (not served): keeps the settings callers make; the local-folder OSSClient stand-in has no network to apply them to.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int mConnectionTimeout;
    private int mSocketTimeout;
    private int mMaxConcurrentRequest;
    private int mMaxErrorRetry;

    public void setConnectionTimeout(int connectionTimeout) {
        mConnectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        mMaxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        mMaxErrorRetry = maxErrorRetry;
    }
}

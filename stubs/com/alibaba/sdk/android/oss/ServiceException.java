// Stand-in for Alibaba OSS's ServiceException (not served): a store-side failure (e.g. no such key) of the OSSClient stand-in, with the fields callers log.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int mStatusCode;
    private final String mErrorCode;
    private final String mRequestId;
    private final String mHostId;

    public ServiceException(int statusCode, String errorCode, String message, String requestId, String hostId) {
        super(message);
        mStatusCode = statusCode;
        mErrorCode = errorCode;
        mRequestId = requestId;
        mHostId = hostId;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getHostId() {
        return mHostId;
    }

    public String getRawMessage() {
        return mStatusCode + " " + mErrorCode + ": " + getMessage();
    }
}

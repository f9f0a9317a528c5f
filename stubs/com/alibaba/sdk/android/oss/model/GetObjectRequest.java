// Stand-in for Alibaba OSS's GetObjectRequest (not served): bucket and key of a download.
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;

    public GetObjectRequest(String bucketName, String objectKey) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }
}

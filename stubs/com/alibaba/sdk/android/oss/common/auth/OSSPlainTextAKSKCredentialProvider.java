// Stand-in for Alibaba OSS's OSSPlainTextAKSKCredentialProvider (not served): holds the key pair given; nothing checks it.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {
    private final String mAccessKeyId;
    private final String mAccessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
    }
}

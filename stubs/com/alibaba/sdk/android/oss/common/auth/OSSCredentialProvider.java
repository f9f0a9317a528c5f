// Stand-in for Alibaba OSS's OSSCredentialProvider (not served): a marker type; the local-folder OSSClient stand-in checks no credentials.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}

// Stand-in for Alibaba OSS's PutObjectResult (not served): the (empty) result of a stored upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}

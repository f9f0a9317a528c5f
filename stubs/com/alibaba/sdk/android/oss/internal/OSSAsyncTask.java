// Stand-in for Alibaba OSS's OSSAsyncTask (not served): the handle the async calls return; callers use none of its members, so it has none.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
}

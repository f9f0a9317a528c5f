// Stand-in for Alibaba OSS's GetObjectResult (not served): the stored object's content as a stream.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final InputStream mObjectContent;

    public GetObjectResult(InputStream objectContent) {
        mObjectContent = objectContent;
    }

    public InputStream getObjectContent() {
        return mObjectContent;
    }
}

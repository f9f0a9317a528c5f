// Stand-in for WeChat's BaseReq (vendor SDK, not served): a request to WeChat; the stand-in API sends none.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public int getType() {
        // Always 0 here, whereas in the WeChat SDK each request class reports its own command
        // type.
        return 0;
    }
}

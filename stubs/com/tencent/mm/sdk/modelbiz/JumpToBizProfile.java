// Stand-in for WeChat's JumpToBizProfile (vendor SDK, not served): the open-official-account request fields the app sets.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static class Req extends BaseReq {
        public String toUserName;
        public int profileType;
        public String extMsg;
    }
}

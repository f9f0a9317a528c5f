// Stand-in for WeChat's PayReq (vendor SDK, not served): the pay request the backend's answer is read into; the app reads no field of it and the stand-in API sends none.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
}

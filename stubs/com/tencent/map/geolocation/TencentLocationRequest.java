// Stand-in for Tencent's TencentLocationRequest (vendor SDK, not served): a request nothing sends.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}

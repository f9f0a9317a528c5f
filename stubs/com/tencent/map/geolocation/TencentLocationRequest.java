// Stand-in for Tencent's TencentLocationRequest (vendor SDK, not served): the request the live preparation screen hands the location manager.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * The level is ignored here; the real request keeps it for the location manager.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}

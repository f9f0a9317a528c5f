// Stand-in for Tencent's TencentLocation (vendor SDK, not served): the location type and its ok code; the stand-in manager never produces a location.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    String getCity();
}

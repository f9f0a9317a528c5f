// Stand-in for Tencent's TencentLocationManager (vendor SDK, not served): has no location source, so a request for updates is taken (0, no error) and nothing is ever reported; removeUpdates has nothing to remove.
package com.tencent.map.geolocation;

import android.content.Context;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    public static TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
    }
}

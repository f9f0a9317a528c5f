// Stand-in for Tencent's TencentLocationManager (vendor SDK, not served): has no location source; the app requests no updates, so removeUpdates has nothing to remove.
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

    public void removeUpdates(TencentLocationListener listener) {
    }
}

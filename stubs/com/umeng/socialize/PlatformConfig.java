// Stand-in for Umeng's PlatformConfig (vendor SDK, not served): takes the share platforms' ids and keeps none; no share goes out.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

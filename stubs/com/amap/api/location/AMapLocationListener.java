/*
 * Stand-in for the AMap SDK's location listener (the AMap SDK is not served by the registry).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

/*
 * Stand-in for the AMap SDK's geofence (the AMap SDK is not served by the registry): a round
 * fence around a point.
 */
package com.amap.api.fence;

import android.location.Location;

import com.amap.api.location.DPoint;

public class GeoFence {

    final String fenceId;
    final String customId;
    private final DPoint center;
    private final float radius;
    boolean inside;

    GeoFence(String fenceId, String customId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                location.getLatitude(), location.getLongitude(), distance);
        return distance[0] <= radius;
    }
}

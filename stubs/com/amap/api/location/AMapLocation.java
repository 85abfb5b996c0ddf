/*
 * Stand-in for the AMap SDK's location fix (the AMap SDK is not served by the registry): an
 * Android Location with the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    public AMapLocation(Location location, String city) {
        super(location);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}

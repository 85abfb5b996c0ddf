/*
 * Stand-in for the AMap SDK's geofence client (the AMap SDK is not served by the registry; the
 * real client looks the keyword up around the point on the map maker's server). addGeoFence makes
 * one round fence of the given radius at the point and reports it with error code 0; the client
 * then follows Android's LocationManager and broadcasts the action given to createPendingIntent
 * with "customId", "fenceid" and "event" (1 enter, 2 leave, 4 no fix) for the kinds that
 * setActivateAction allows.
 */
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {

    private static final int EVENT_ENTER = 1;
    private static final int EVENT_LEAVE = 2;
    private static final int EVENT_NO_FIX = 4;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private String action;
    private GeoFenceListener listener;
    private int activateAction = EVENT_ENTER | EVENT_LEAVE;
    private int nextId = 1;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (GeoFence fence : new ArrayList<>(fences)) {
                boolean inside = fence.contains(location);
                if (inside != fence.inside) {
                    fence.inside = inside;
                    send(fence, inside ? EVENT_ENTER : EVENT_LEAVE);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for (GeoFence fence : new ArrayList<>(fences)) {
                send(fence, EVENT_NO_FIX);
            }
        }
    };

    public GeoFenceClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void createPendingIntent(String action) {
        this.action = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void setActivateAction(int activateAction) {
        this.activateAction = activateAction;
    }

    public void addGeoFence(String keyword, String poiType, DPoint point, float radius, int size, final String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(nextId++), customId, point, radius);
        fences.add(fence);
        if (fences.size() == 1) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 2000, 0, fixListener, Looper.getMainLooper());
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId);
                }
            }
        });
    }

    public void removeGeoFence() {
        fences.clear();
        locationManager.removeUpdates(fixListener);
    }

    private void send(GeoFence fence, int event) {
        if ((activateAction & event) == 0 || action == null) {
            return;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName())
                .putExtra("customId", fence.customId)
                .putExtra("fenceid", fence.fenceId)
                .putExtra("event", event);
        context.sendBroadcast(intent);
    }
}

/*
 * Gates MainActivity's two location actions behind the fine-location permission. Each public entry
 * point either runs its action at once or requests both location permissions under its own request
 * code. MainActivity must forward its permission result to onRequestPermissionsResult, which uses
 * that code to run the action that was waiting. It shows a toast instead when anything was
 * refused.
 */
package com.welsatec.metrozhengzhou.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welsatec.metrozhengzhou.util.ToastUtils;

/**
 * Runs MainActivity's location actions once the location permission is held, asking for it first
 * when it is not.
 */
final class PermissionHelper {

    /**
     * These two codes tell the result callback which action was waiting; they must stay distinct
     * from any other request code MainActivity passes in.
     */
    private static final int REQUEST_START_LOCATION = 1;
    private static final int REQUEST_ADD_GEO_FENCE = 2;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private PermissionHelper() {
    }

    static void startLocationWithPermissionCheck(MainActivity activity) {
        if (hasPermission(activity)) {
            activity.startLocation();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_START_LOCATION);
        }
    }

    static void addGeoFenceWithPermissionCheck(MainActivity activity) {
        if (hasPermission(activity)) {
            activity.addGeoFence();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_ADD_GEO_FENCE);
        }
    }

    static void onRequestPermissionsResult(MainActivity activity, int requestCode, int[] grantResults) {
        // Results for request codes this helper did not issue are left alone.
        if (requestCode != REQUEST_START_LOCATION && requestCode != REQUEST_ADD_GEO_FENCE) {
            return;
        }
        if (!granted(grantResults)) {
            ToastUtils.showShort(activity, "未获得定位权限");
        } else if (requestCode == REQUEST_START_LOCATION) {
            activity.startLocation();
        } else {
            activity.addGeoFence();
        }
    }

    /**
     * Only fine location is checked, though fine and coarse are both requested; holding coarse
     * alone counts as not granted.
     */
    private static boolean hasPermission(MainActivity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty result array, which Android delivers when a request is interrupted, counts as
     * refused; every entry must be granted, so refusing just one of the two also fails.
     */
    private static boolean granted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

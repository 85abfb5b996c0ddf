/*
 * Exposes methods to a WebView's JavaScript through @JavascriptInterface and forwards each call's
 * string argument to the MainActivity.WebCallback given at construction. The WebView calls these
 * methods on its own background thread, not the main thread, so the callback must switch threads
 * before it touches views.
 */
package com.welsatec.metrozhengzhou.data;

import android.webkit.JavascriptInterface;

import com.orhanobut.logger.Logger;
import com.welsatec.metrozhengzhou.activity.MainActivity;

public class JsBridge {
    private MainActivity.WebCallback host;

    public JsBridge(MainActivity.WebCallback callback) {
        this.host = callback;
    }

    @JavascriptInterface
    public void appSetEnd(String obj) {
        Logger.d("appSetEnd");
        this.host.appSetEnd(obj);
    }

    @JavascriptInterface
    public void appSetStart(String obj) {
        Logger.d("appSetStart");
        this.host.appSetStart(obj);
    }

    @JavascriptInterface
    public void appShare() {
        Logger.d("appShare");
    }

    @JavascriptInterface
    public void getLineList(String obj) {
        Logger.d("getLineList");
        this.host.getLineList(obj);
    }

    @JavascriptInterface
    public void routeComplete(String obj) {
        this.host.routeComplete(obj);
    }

    @JavascriptInterface
    public void startRoute(String ids) {
        this.host.startRoute(ids);
    }

    @JavascriptInterface
    public void stationDetail(String obj) {
        Logger.d("stationDetail");
        this.host.stationDetail(obj);
    }


}

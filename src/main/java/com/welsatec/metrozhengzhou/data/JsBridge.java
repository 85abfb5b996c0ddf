package com.welsatec.metrozhengzhou.data;

import android.webkit.JavascriptInterface;

import com.welsatec.metrozhengzhou.activity.MainActivity;

/**
 * Methods exposed to page JavaScript. They run on a WebView background thread rather than the UI
 * thread, and each passes its raw string argument unchanged to the host callback.
 */
public class JsBridge {
    private MainActivity.WebCallback host;

    public JsBridge(MainActivity.WebCallback callback) {
        this.host = callback;
    }

    @JavascriptInterface
    public void appSetEnd(String obj) {
        a.e.a.a_2.d("stationDetail");
        this.host.appSetEnd(obj);
    }

    @JavascriptInterface
    public void appSetStart(String obj) {
        a.e.a.a_2.d("stationDetail");
        this.host.appSetStart(obj);
    }

    @JavascriptInterface
    public void appShare() {
        a.e.a.a_2.d("appShare");
    }

    @JavascriptInterface
    public void getLineList(String obj) {
        a.e.a.a_2.d("stationDetail");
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
        a.e.a.a_2.d("stationDetail");
        this.host.stationDetail(obj);
    }


}

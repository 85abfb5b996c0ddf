package com.welsatec.metrozhengzhou.activity;

import android.content.Context;

/**
 * The object the agreement page in ProtocolDialog reaches as JSObj.
 */
public class WebViewJsBridge {

    public WebViewJsBridge(Context context) {
    }
}

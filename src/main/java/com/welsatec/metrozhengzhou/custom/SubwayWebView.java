/*
 * WebView that configures itself the same way from each constructor. It attaches a client that
 * logs load, HTTP and SSL errors and reloads only when the main page itself fails to load.
 */
package com.welsatec.metrozhengzhou.custom;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;

public class SubwayWebView extends WebView {
    public SubwayWebView(Context context) {
        super(context);
        setupWebView();
    }

    public SubwayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public SubwayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView();
    }

    public SubwayWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupWebView();
    }

    /**
     * Called from every constructor. It turns on JavaScript, UTF-8 default encoding and
     * multiple-window support before any page loads.
     */
    private void setupWebView() {
        // Replaces the platform's default user agent with this fixed string, so servers receive it
        // instead of the device's browser identity.
        getSettings().setUserAgentString("mac os");
        setWebChromeClient(new WebChromeClient());
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportMultipleWindows(true);
        // Requests focus right away so pages can get key input without a tap first; the request
        // can fail while the view is not yet focusable.
        requestFocus();
        setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // This callback also fires for subresources of the page. Only an error of the page
                // itself reloads the whole view.
                super.onReceivedError(view, request, error);
                // Error code and description are joined with no separator in the log line.
                Logger.d("onReceivedError==============" + error.getErrorCode() + error.getDescription());
                if (request.isForMainFrame()) {
                    view.reload();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are only logged; no retry happens.
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.d("onReceivedHttpError==============");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // The base implementation cancels the request, so a page with a certificate error
                // does not load; here the error is only logged on top of that.
                super.onReceivedSslError(view, handler, error);
                Logger.d("onReceivedSslError==============");
            }
        });
        // This later call replaces the WebChromeClient set at the start, so this empty subclass is
        // the one in effect.
        setWebChromeClient(new WebChromeClient() {

        });
    }
}

/*
 * Stand-in for the okhttputils library's request call (the library is not served by the
 * registry): sends the request on the shared client with its own timeouts and reports the reply
 * on the main thread; a failed call or a non-2xx reply goes to onError.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // An unset timeout stays 0, which OkHttp takes as no timeout; okhttputils instead uses its
        // ten-second default.
        OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, Response response) throws IOException {
                        // If reading the body throws, neither callback runs, because OkHttp only
                        // logs exceptions from onResponse; okhttputils reports them through
                        // onError.
                        final String body = response.body().string();
                        final int code = response.code();
                        final boolean successful = response.isSuccessful();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (successful) {
                                    callback.onResponse(body);
                                } else {
                                    callback.onError(call, new IOException("request failed, response code " + code));
                                }
                            }
                        });
                    }
                });
    }
}

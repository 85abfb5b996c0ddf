/*
 * Stand-in for the okhttputils library's string callback (the library is not served by the
 * registry). Both methods are called on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}

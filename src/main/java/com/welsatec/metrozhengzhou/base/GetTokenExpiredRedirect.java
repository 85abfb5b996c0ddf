/*
 * Runs after a GET reply reports 502: restarts the app at LoginActivity in a cleared task, then
 * fails the caller's callback with a fixed message rather than the server's.
 */
package com.welsatec.metrozhengzhou.base;

import android.content.Intent;

import com.welsatec.metrozhengzhou.activity.LoginActivity;

class GetTokenExpiredRedirect implements Runnable {

    final GetResponseCallback responseCallback;

    GetTokenExpiredRedirect(GetResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(responseCallback.context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        responseCallback.context.startActivity(intent);
        responseCallback.callback.onFailure("登录失效请重新登录");
    }
}

/*
 * Runs half a second after a 502 reply to a DELETE: starts LoginActivity with flags that clear any
 * existing task so login starts fresh, then fails the caller's callback with the server's message.
 */
package com.welsatec.metrozhengzhou.base;

import android.content.Intent;

import com.welsatec.metrozhengzhou.activity.LoginActivity;
import com.welsatec.metrozhengzhou.data.ApiResponse;

class DeleteTokenExpiredRedirect implements Runnable {

    final ApiResponse response;
    final DeleteResponseCallback responseCallback;

    DeleteTokenExpiredRedirect(DeleteResponseCallback responseCallback, ApiResponse apiResponse) {
        this.responseCallback = responseCallback;
        response = apiResponse;
    }

    @Override
    public void run() {
        Intent intent = new Intent(responseCallback.context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        responseCallback.context.startActivity(intent);
        responseCallback.callback.onFailure(response.getMsg());
    }
}

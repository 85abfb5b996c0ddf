/*
 * Routes PUT replies by the envelope status. A status of 200 passes the data field on as a parsed
 * JSON object, 502 schedules PutTokenExpiredRedirect, other statuses fail with the envelope's
 * message, and an empty reply reaches onSuccess unchanged.
 */
package com.welsatec.metrozhengzhou.base;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welsatec.metrozhengzhou.callback.ResultCallback;
import com.welsatec.metrozhengzhou.data.ApiResponse;
import com.welsatec.metrozhengzhou.util.StringUtils;

class PutResponseCallback extends ResultCallback {

    final ResultCallback callback;
    final Context context;
    PutResponseCallback(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onFailure(String msg) {
        callback.onFailure(msg);
    }

    @Override
    public void onSuccess(String data) {
        if (!StringUtils.isEmpty(data)) {
            ApiResponse response = JSON.parseObject(data, ApiResponse.class);
            if (response.getStatus() == 200) {
                // 成功
                callback.onSuccess(JSON.parseObject("" + response.getData()));
            } else if (response.getStatus() == 502) {
                // token过期
                new Handler().postDelayed(new PutTokenExpiredRedirect(this, response), 500);
            } else {
                callback.onFailure(response.getMsg());
            }
        } else {
            callback.onSuccess(data);
        }
    }
}

/*
 * Adapts OkHttp's Callback to the app's ResultCallback. OkHttp invokes it on a background thread,
 * and it forwards failures and responses to the listener on the main thread through a Handler
 * bound to the main looper. Along the way it stores any "token" response header in preferences, so
 * later code reads the latest token received.
 */
package com.welsatec.metrozhengzhou.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.welsatec.metrozhengzhou.callback.ResultCallback;
import com.welsatec.metrozhengzhou.util.PrefsUtils;
import com.welsatec.metrozhengzhou.util.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public  class OkHttpCallback implements Callback {

    private ResultCallback listener;
    private Handler handler;
    private Context context;
    public OkHttpCallback(Request request, ResultCallback listener,Context context) {
        this.listener=listener;
        this.context=context;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call,final IOException exception) {
        if(listener!=null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!StringUtils.isEmpty(exception)){
                        listener.onFailure(exception.getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onResponse(Call call,final Response response) throws IOException {
        // The body is read here on the network thread and only once, since an OkHttp body can be
        // consumed a single time. The posted Runnable then works only with the string.
        final String body =response.body().string();
        // 拿到token
        final String token=response.header("token");//相当于response.headers().get("token")
        Logger.d("javaHeadertoken======"+(StringUtils.isEmpty(token) ? "empty" : "present"));

        // The token is saved for any status code, including error responses, whenever the header
        // is present.
        if(!StringUtils.isEmpty(token)){
            PrefsUtils.put(context, "token",token);
        }

        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.json(body);
                    // isSuccessful means a status from 200 to 299, and in that case the raw body
                    // is passed on untouched.
                    if (response.isSuccessful()){
                        Logger.d("====");
                        listener.onSuccess(body);
                    }else{
                        try{
                            // An error body of {"msg":"expired"} gives the listener "expired". A
                            // JSON object without msg gives the string "null", and a body that is
                            // not JSON falls into the catch and is passed on raw.
                            JSONObject result =JSON.parseObject(body);
                            if(!StringUtils.isEmpty(result)){
                                listener.onFailure(result.getString("msg")+"");
                            }else{
                                listener.onFailure(body);
                            }
                        }catch (Exception e){
                            listener.onFailure(body);
                        }
                    }
                }
            });
        }
    }


}

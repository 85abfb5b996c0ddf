/*
 * Builds and sends the app's HTTP calls through one shared OkHttpClient. getData, postData,
 * putJAVAJsonData and deleteJAVAJsonData prepend the server host to a path and wrap the caller's
 * callback in the matching reply wrapper. They then go through executeRequest, which puts the
 * parameters into a JSON body or GET query and adds the stored token and device headers.
 * customJAVAJsonData posts to an absolute URL with an APPCODE header and returns the whole reply
 * as JSON. requestGet is a separate raw GET through OkHttpUtils, and isNotificationEnabled checks
 * the notification permission.
 */
package com.welsatec.metrozhengzhou.base;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welsatec.metrozhengzhou.callback.ResultCallback;
import com.welsatec.metrozhengzhou.util.AppUtils;
import com.welsatec.metrozhengzhou.util.PrefsUtils;
import com.welsatec.metrozhengzhou.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.orhanobut.logger.Logger;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpManager {

    /**
     * Selects the builder branch in executeRequest; get sends its parameters in the query, and
     * custom skips both the server host and the token.
     */
    private enum HttpMethod {
        post,
        put,
        delete,
        get,
        custom,
    }

    /**
     * Media type of every JSON body; contentType below is the same text, sent again as an explicit
     * Content-Type header, GET requests included.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private String contentType = "application/json; charset=utf-8";

    /**
     * Written only inside the class lock in getInstance, so at most one instance is ever built.
     */
    private static volatile HttpManager sharedInstance = null;
    /**
     * Built once with 10 s to connect and 20 s to read; only calls from executeRequest use this
     * client.
     */
    private OkHttpClient httpClient;

    private HttpManager() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Locks on every call, not just the first, so the null check and the creation can't interleave
     * between threads.
     */
    public static HttpManager getInstance() {
        synchronized (HttpManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new HttpManager();
            }
            return sharedInstance;
        }
    }

    /**
     * Cancels calls that OkHttpUtils holds under this context as tag, such as requestGet's; calls
     * from executeRequest go through httpClient with no tag and are not affected.
     */
    public void cancelRequest(Context mContext) {
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * url is a path appended to AppConfig.getServerHost(); the reply reaches responseCallback only
     * after GetResponseCallback has checked its status.
     */
    public void getData(ResultCallback responseCallback, Context context, Map<String, String> params, String url) {
        sendGet(url, params, new GetResponseCallback(responseCallback, context), context);
    }

    private void sendGet(String url, Map<String, String> params,
                         ResultCallback callback, Context context) {
        executeRequest(AppConfig.getServerHost() + url, params, callback, context,HttpMethod.get);
    }

    public void postData(ResultCallback responseCallback, Context context, Map<String, String> params, String url) {
        sendPost(url, params, new PostResponseCallback(responseCallback, context), context);
    }

    private void sendPost(String url, Map<String, String> params, ResultCallback callback, Context context) {
        executeRequest(AppConfig.getServerHost() + url, params, callback, context,HttpMethod.post);
    }

    /**
     * Sends params as a JSON body with PUT; PutResponseCallback filters the reply by status before
     * the caller sees it.
     */
    public void putJAVAJsonData(ResultCallback responseCallback, Context context, Map<String, String> params, String url) {
        sendPut(url, params, new PutResponseCallback(responseCallback, context), context);
    }

    private void sendPut(String url, Map<String, String> params, ResultCallback callback, Context context) {
        executeRequest(AppConfig.getServerHost() + url, params, callback, context,HttpMethod.put);
    }

    /**
     * Sends a DELETE that still carries the JSON body; DeleteResponseCallback filters the reply.
     */
    public void deleteJAVAJsonData(ResultCallback responseCallback, Context context, Map<String, String> params, String url) {
        sendDelete(url, params, new DeleteResponseCallback(responseCallback, context), context);
    }

    private void sendDelete(String url, Map<String, String> params, ResultCallback callback, Context context) {
        executeRequest(AppConfig.getServerHost() + url, params, callback, context,HttpMethod.delete);
    }

    /**
     * url must be absolute, since sendCustom adds no host. The reply skips any status check:
     * non-empty text is parsed whole into a JSONObject and passed on, while empty text is passed
     * on as the raw string.
     */
    public void customJAVAJsonData(ResultCallback responseCallback, Context context, Map<String, String> params, String url) {
        sendCustom(url, params, new ResultCallback(){
            @Override
            public void onFailure(String msg) {
                responseCallback.onFailure(msg);
            }
            @Override
            public void onSuccess(String data) {
                Logger.d("cccc====="+data);
                if (!StringUtils.isEmpty(data)){
                    JSONObject jsonObject = JSON.parseObject(data);
            responseCallback.onSuccess(jsonObject);
                }else{
                    responseCallback.onSuccess(data);
                }
            }
        }, context);
    }

    private void sendCustom(String url, Map<String, String> params, ResultCallback callback, Context context) {
        executeRequest(url, params, callback, context,HttpMethod.custom);
    }

    /**
     * params must not be null, since putAll would throw. Every value goes out as a JSON string in
     * the body, and URL-encoded in the GET query.
     */
    private void executeRequest(String url, Map<String, String> params, ResultCallback callback, Context context, HttpMethod httpMethod) {
        // The JSON body is built for every method; GET never sends it but still logs it below.
        JSONObject jsonParam = new JSONObject();
        jsonParam.putAll(params);

        RequestBody requestBody = RequestBody.create(jsonMediaType, jsonParam.toJSONString());
        // The stored token goes out as "token=" plus its value on every call except custom.
        String token = PrefsUtils.getString(context,"token");
        Request request = null;
        String getUrl = "";

        switch (httpMethod) {
            case get:
                // Example: {"a":"1","b":"2"} becomes ?a=1&b=2. Keys and values are URL-encoded, so
                // a colon, comma, space or ampersand in them reaches the server unchanged.
                Logger.d("javaget==================");
                // turns the parameters into a query string
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    query.addQueryParameter(param.getKey(), param.getValue());
                }
                getUrl = query.build().toString();
                request = new Request.Builder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("Authorization" , "token=" + token)
                        .addHeader("deviceType" , "android")
                        .addHeader("version" , AppUtils.getVersionName(context))
                        .url(getUrl)
                        .get()
                        .build();
                break;
            case post:
                Logger.d("javapost==================");
                request = new Request.Builder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("Authorization" , "token=" + token)
                        .addHeader("deviceType" , "android")
                        .addHeader("version" , AppUtils.getVersionName(context))
                        .url(url)
                        .post(requestBody)
                        .build();
                break;
            case put:
                Logger.d("javaput==================");
                request = new Request.Builder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("Authorization" , "token=" + token)
                        .addHeader("deviceType" , "android")
                        .addHeader("version" , AppUtils.getVersionName(context))
                        .url(url)
                        .put(requestBody)
                        .build();
                break;
            case delete:
                Logger.d("javadelete==================");
                request = new Request.Builder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("Authorization" , "token=" + token)
                        .addHeader("deviceType" , "android")
                        .addHeader("version" , AppUtils.getVersionName(context))
                        .url(url)
                        .delete(requestBody)
                        .build();
                break;
            case custom:
                // Uses a fixed APPCODE authorization in place of the stored token and sends no
                // deviceType or version header.
                request = new Request.Builder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("Authorization" , "APPCODE " + "YOUR_APPCODE")
                        .url(url)
                        .post(requestBody)
                        .build();

                break;
        }

        Logger.d(url);
        // Logs a copy of the headers without Authorization, so the token stays out of the log
        // while the request itself still carries it.
        Logger.d(request.headers().newBuilder().removeAll("Authorization").build());
        Logger.json(jsonParam.toJSONString());
        // Prints the token only when it is empty; any other value shows as ***.
        Logger.d("======token:" + (StringUtils.isEmpty(token) ? token : "***"));
        // Every enum value has a branch, so request is non-null here. enqueue returns at once, and
        // the reply arrives later through OkHttpCallback.
        httpClient.newCall(request)
                .enqueue(new OkHttpCallback(request, callback,context));
    }

    /**
     * Reads the OP_POST_NOTIFICATION op code by reflection and asks checkOpNoThrow whether this
     * uid and package may post notifications. Below KitKat it returns true without checking, and
     * any reflection failure is printed and yields false.
     */
    @RequiresApi(api = 19)
    public static boolean isNotificationEnabled(Context mContext) {
        AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the object handed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * url is used as given, with no server host. Connect, read and write timeouts are 30 s each,
     * the callback gets the unparsed reply text, and tagging by context lets cancelRequest stop
     * the call.
     */
    public void requestGet(String url, final ResultCallback callback, Context context) {
        Logger.d("requestGet URL:" + url);
        OkHttpUtils.get()
                .url(url)
                .tag(context)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e) {
                        Logger.e("requestGet onError:" + e.getLocalizedMessage());
                        callback.onFailure(e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        callback.onSuccess(response);
                    }
                });
    }
}

/*
 * Shows a metro map from a local HTML page in a WebView, lets the user pick stations and plan
 * routes on it, and can give a spoken alert when nearing the destination. The page and the app
 * talk both ways: the activity runs page functions through evaluateJavascript, and the page calls
 * back through a WebCallback bridge. A finished route is parsed into the bottom route panel and
 * also sets endStation, which later anchors the arrival geofence whose entry broadcast plays the
 * voice alert. The single progressDialog is shown when page loading, planning, location or fence
 * creation starts, and the matching callback dismisses it.
 */
package com.welsatec.metrozhengzhou.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.MapsInitializer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.ad.AdLoader;
import com.welsatec.metrozhengzhou.adapter.RouteAdapter;
import com.welsatec.metrozhengzhou.base.AppConfig;
import com.welsatec.metrozhengzhou.base.BaseActivity;
import com.welsatec.metrozhengzhou.base.MetroApplication;
import com.welsatec.metrozhengzhou.custom.LineListPopup;
import com.welsatec.metrozhengzhou.custom.ProtocolDialog;
import com.welsatec.metrozhengzhou.custom.RouteView;
import com.welsatec.metrozhengzhou.custom.StationSearchPopup;
import com.welsatec.metrozhengzhou.custom.SubwayWebView;
import com.welsatec.metrozhengzhou.data.JsBridge;
import com.welsatec.metrozhengzhou.dialog.BaseDialog;
import com.welsatec.metrozhengzhou.dialog.DialogCallback;
import com.welsatec.metrozhengzhou.util.DensityUtils;
import com.welsatec.metrozhengzhou.util.PrefsUtils;
import com.welsatec.metrozhengzhou.util.ScreenUtils;
import com.welsatec.metrozhengzhou.util.StringUtils;
import com.welsatec.metrozhengzhou.util.ToastUtils;
import com.welsatec.metrozhengzhou.util.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.Logger;

/**
 * Station names are kept in two pairs of text views: the search bar (tvStart/tvEnd) and the route
 * panel (tvRouteStart/tvRouteEnd). Every setter in this class writes both of a pair.
 */
public class MainActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields in onCreate's bind call, so they are null until then and must
     * not be touched earlier.
     */
    @BindView(R.id.routeView)
    RouteView routeView;
    @BindView(R.id.webView)
    SubwayWebView webView;
    @BindView(R.id.layoutRouteNav)
    RelativeLayout layoutRouteNav;
    @BindView(R.id.layoutSideBar)
    LinearLayout layoutSideBar;
    @BindView(R.id.btnEnd)
    RelativeLayout btnEnd;
    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.btnStart)
    RelativeLayout btnStart;
    @BindView(R.id.btnChange)
    LinearLayout btnChange;
    @BindView(R.id.tvRouteStart)
    TextView tvRouteStart;
    @BindView(R.id.tvRouteEnd)
    TextView tvRouteEnd;
    @BindView(R.id.btnLine)
    LinearLayout btnLine;
    @BindView(R.id.btnSearch)
    LinearLayout btnSearch;
    @BindView(R.id.btnLocation)
    LinearLayout btnLocation;
    @BindView(R.id.btnClose)
    LinearLayout btnClose;
    @BindView(R.id.layoutLocation)
    LinearLayout layoutLocation;

    /**
     * Assigned in onCreate and used to compute the collapsed panel position, screenHeight minus
     * 285dp.
     */
    private int screenHeight;
    /**
     * Time of the last back press that showed the exit tip. It starts at 0, so the first press
     * always shows the tip rather than exiting.
     */
    private long lastBackPressed;

    /**
     * One HUD serves every async step. The label is reset with setLabel before most shows, so a
     * maintainer adding a new step should set its own label.
     */
    private KProgressHUD progressDialog;

    private RouteAdapter routeAdapter;
    /**
     * Holds the current route's steps for RouteAdapter. routeCompleteCallback clears and refills
     * this same list object and then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<JSONObject> segments = new ArrayList<>();

    //网页JS调用的回调
    public interface WebCallback {
        //获取线路列表
        void getLineList(String list);

        //设置始发站
        void appSetStart(String name);

        //设置目的地
        void appSetEnd(String name);

        //查看站点详情
        void stationDetail(String detail);

        //规划完成
        void routeComplete(String route);

        //开始规划
        void startRoute(String info);
    }

    /**
     * Created in initGeoFence during onCreate. resetRoute and the reminder toggle call
     * removeGeoFence on it, so that setup must have run first.
     */
    private GeoFenceClient geoFenceClient = null;
    /**
     * Built in initLocation. If the constructor throws, the exception is only printed and this
     * field stays null.
     */
    private AMapLocationClient locationClient = null;

    /**
     * Receives the broadcasts that the fence client sends for the action given to
     * createPendingIntent. Only that action is handled; any other action is ignored.
     */
    private BroadcastReceiver geoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.example.geofence.nearby")) {
                Bundle bundle = intent.getExtras();
                //获取围栏行为：
                String customId = bundle.getString("customId");
                // The fence id extra is read under the all-lowercase key fenceid, unlike customId.
                String fenceId = bundle.getString("fenceid");
                //获得发生的触发事件：1进入，2离开，3停留，4定位失败
                int event = bundle.getInt("event");
                StringBuffer sb = new StringBuffer();
                switch (event) {
                    case 4:
                        sb.append("定位失败");
                        break;
                    // Event 1 is entry into the fence. endStation is read when the broadcast
                    // arrives, and a fence is only ever added from endStation, so the alert names
                    // the station that the fence was built from.
                    case 1:
                        sb.append("进入围栏 ");
                        voicePlayer.playText("即将到达终点站" + endStation.getString("name") + ",请您收拾好行李物品准备下车");
                        break;
                    case 2:
                        sb.append("离开围栏 ");
                        break;
                    case 3:
                        sb.append("停留在围栏内 ");
                        break;
                    default:
                        break;
                }
                // Event 4, a location failure, carries no fence identifiers, so they are appended
                // only for the other events.
                if (event != 4) {
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(" customId: " + customId);
                    }
                    sb.append(" fenceId: " + fenceId);
                }
            }
        }
    };

    /**
     * The epoi object of the last successful route. addGeoFence reads its name, x, y and id keys,
     * and the receiver reads its name.
     */
    private JSONObject endStation;
    /**
     * Set in initVoice and released in onDestroy. The fence callback and the receiver both speak
     * through it.
     */
    private VoicePlayer voicePlayer;

    /**
     * 调用Web设置站点 JS
     */
    @SuppressLint("NewApi")
    private void setStationInWeb(final String name) {
        // Used for a search-screen result (request code 666). The name is placed inside single
        // quotes in the script text, so the page receives it as one string argument. The result
        // callback does nothing.
        webView.evaluateJavascript("javascript:appSetStation('" + name + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 重置路线规划的View和状态
     */
    private void resetRoute() {
        // Clears the route drawn in the page before the native panel is hidden, so the map and the
        // panel go back to the idle state together.
        cleanRoute();
        routeView.setVisibility(View.GONE);
        // The nav bar copies routeView's visibility, so both hide or show as a pair.
        layoutRouteNav.setVisibility(routeView.getVisibility());
        layoutSideBar.setVisibility(View.VISIBLE);
        layoutLocation.setVisibility(View.VISIBLE);
        tvStart.setText("");
        tvEnd.setText("");

        // arrowButton's selected state means the panel is expanded. It is slid back down and the
        // flag cleared so the next toggleRouteView expands again.
        if (routeView.arrowButton.isSelected()) {
            // Target Y leaves 285dp of panel visible. For example, on a 1920px-tall screen where
            // dp2px gives 855 for 285dp, Y is 1920 − 855 = 1065.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(routeView, "Y", screenHeight - DensityUtils.dp2px(getContext(), 285));
            //减速插值器
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.setDuration(500);
            slideAnimator.start();
            routeView.arrowButton.setSelected(false);
        }
        // tipLayout's selected state is the flag that other code reads as reminder on. Clearing it
        // together with the icon, label and texts returns the reminder row to its off state.
        routeView.tipLayout.setSelected(false);
        routeView.clockIcon.setSelected(false);
        routeView.clockView.setSelected(false);
        // Dropping the fences means a reset route can no longer trigger an arrival alert.
        geoFenceClient.removeGeoFence();
        routeView.tipView.setText("开启后，在您即将到站时会收到提醒");
        routeView.clockView.setText("开启到站提醒");
    }

    //创建定位参数
    private AMapLocationClientOption createLocationOption() {
        //创建定位Option
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否GPS优先
        aMapLocationClientOption.setGpsFirst(false);
        //设置网络请求超时时间，30秒
        aMapLocationClientOption.setHttpTimeOut(30000);
        //设置定位间隔，2秒
        aMapLocationClientOption.setInterval(2000);
        //设置是否返回逆地理地址信息
        aMapLocationClientOption.setNeedAddress(true);
        //设置是否单次定位
        aMapLocationClientOption.setOnceLocation(false);
        //设置是否等待设备wifi刷新
        aMapLocationClientOption.setOnceLocationLatest(false);
        //设置定位网络协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        aMapLocationClientOption.setSensorEnable(false);
        //设置是否开启wifi扫描
        aMapLocationClientOption.setWifiScan(true);
        //设置是否使用缓存定位
        aMapLocationClientOption.setLocationCacheEnable(true);

        // The interval is 2000 ms with continuous updates, but the listener stops the client on
        // its first non-null fix, so each startLocation call yields one reading.
        // setLocationProtocol is static and applies to the whole process, not just this option
        // object.
        return aMapLocationClientOption;
    }

    /**
     * 初始化围栏
     */
    private void initGeoFence() {
        //创建一个围栏client
        geoFenceClient = new GeoFenceClient(getApplicationContext());
        // The receiver is registered before the pending intent is created, so no fence broadcast
        // arrives unhandled.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.geofence.nearby");
        registerReceiver(geoFenceReceiver, filter);

        // This action string must match the filter above and the check in geoFenceReceiver.
        // Changing only one of them silently stops arrival events.
        geoFenceClient.createPendingIntent("com.example.geofence.nearby");
        //设置一个围栏触发的监听
        geoFenceClient.setGeoFenceListener(new GeoFenceListener() {
            // Reports the result of addGeoFence. Both outcomes dismiss the HUD that addGeoFence
            // showed. Only errorCode 0 switches the reminder row to its selected state and plays
            // the spoken confirmation; any other code leaves the row off and shows a retry toast.
            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
                if (errorCode == 0) {//判断围栏是否创建成功
                    Logger.d("添加围栏成功!!");
                    progressDialog.dismiss();
                    ToastUtils.showSuccess(getContext());
                    routeView.tipLayout.setSelected(true);
                    routeView.clockIcon.setSelected(true);
                    routeView.clockView.setSelected(true);
                    routeView.tipView.setText("已开启到站提醒，因信号强弱可能会产生误差。");
                    routeView.clockView.setText("已开启语音下车提醒");
                    voicePlayer.playText("已开启语音下车提醒");
                } else {
                    Logger.d("添加围栏失败!!" + errorCode);
                    progressDialog.dismiss();
                    ToastUtils.showFailure(getContext(), "开启失败,请重试");
                }
            }
        });

        //设置围栏的触发行为
        geoFenceClient.setActivateAction(1);
    }

    //MARK:-地图定位
    private void initLocation() {
        // The client is created before the option and listener are set, which the following lines
        // need.
        try {
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //创建定位Option
        AMapLocationClientOption locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // After a fix the HUD is dismissed either here on a city mismatch or later in
                // searchNearStation's callback.
                if (location != null) {
                    //停止定位
                    locationClient.stopLocation();

                    //判断当前定位城市是否能用
                    if (!location.getCity().equals(AppConfig.city_zh() + "市")) {
                        // The reverse-geocoded city must equal the configured city name followed
                        // by 市. Otherwise no nearby station search is made.
                        progressDialog.dismiss();
                        ToastUtils.showFailure(MainActivity.this, "您当前不在" + AppConfig.city_zh() + "市");
                    } else {
                        // Sent longitude first, then latitude, joined by a comma. For example,
                        // longitude 12.5 and latitude 45.25 become "12.5,45.25".
                        String location_str = location.getLongitude() + "," + location.getLatitude();
                        searchNearStation(location_str);
                    }
                    // Logged for every non-null fix, including those outside the city.
                    Logger.d("定位成功:" + location.getCity() + location.getLatitude());
                }
            }
        });
    }

    /**
     * 滑动路线底部View
     */
    private void slideRouteView() {
        // Same target as the collapse in resetRoute, but with a 50 ms duration. It only puts the
        // panel in its starting place after layout.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(routeView, "Y", screenHeight - DensityUtils.dp2px(getContext(), 285));
        //减速插值器
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(50);
        slideAnimator.start();
    }


    //MARK:-语音
    private void initVoice() {
        //获取单例对象
        voicePlayer = VoicePlayer.getInstance(this);
        //播放器初始化
        voicePlayer.init();
    }


    //MARK:-加载WebView
    private void initWebView() {
        // Delayed by 500 ms so it runs after onCreate returns. By then screenHeight, which
        // onCreate assigns after initWebView, holds the real value instead of 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slideRouteView();
            }
        }, 500);

        //实例化RouteAdapter
        routeAdapter = new RouteAdapter(this, segments);
        // The adapter is attached once here. Later routes only change the segments list and notify
        // it.
        routeView.routeListView.setAdapter(routeAdapter);


        //显示加载动画
        progressDialog.show();
        //增加JS接口
        webView.addJavascriptInterface(new JsBridge(new WebCallback() {
            // The page calls these methods through the object registered under the name APP.
            // JavaScript-interface calls arrive off the main thread, which is why view updates
            // below are wrapped in runOnUiThread.
            @Override
            public void getLineList(String list) {
                Logger.d(list);
                // If StringUtils.isEmpty reports the parsed list empty, the page is reloaded and
                // the HUD stays up. Otherwise the HUD is dismissed and the lines are stored.
                JSONArray lines = JSON.parseArray(list);
                //判断线路列表是否为空
                if (StringUtils.isEmpty(lines)) {
                    //重新加载网页
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    //保存线路列表
                    AppConfig.lineList.clear();
                    // lineList was cleared just above, so a repeated callback replaces the stored
                    // lines instead of appending duplicates.
                    for (int i = 0; i < lines.size(); i++) {
                        AppConfig.lineList.add(lines.getJSONObject(i));
                    }
                }
            }

            @Override
            public void appSetStart(final String name) {//回调
                Logger.d(name);
                // The station reported by the page is only mirrored into both start text views; no
                // script is sent back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvStart.setText(name);
                        tvRouteStart.setText(name);
                    }
                });
            }

            @Override
            public void appSetEnd(final String name) {//回调
                Logger.d(name);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvEnd.setText(name);
                        tvRouteEnd.setText(name);
                    }
                });
            }

            @Override
            public void stationDetail(String detail) {
                Logger.d(detail);
                // Request code 777 returns to onActivityResult, where the tag extra decides
                // whether the chosen station becomes the start or the end.
                Intent intent = new Intent(getContext(), StationDetailActivity.class).putExtra("info", detail);
                startActivityForResult(intent, 777);
            }

            @Override
            public void routeComplete(String route) {
                // The HUD dismissal is posted here, and routeCompleteCallback posts its own
                // dismissal as well, before parsing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                routeCompleteCallback(route);
            }

            @Override
            public void startRoute(String info) {
                Logger.d(info);
                // The page signals that planning has begun. The HUD is relabelled and shown until
                // routeComplete arrives.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setLabel("正在规划").show();
                    }
                });
            }
        }), "APP");


        //加载本地地图html文件
        Uri.Builder uri = Uri.parse("file:///android_asset/metro.html").buildUpon();
        // The page receives the city code as the adcode query parameter.
        uri.appendQueryParameter("adcode", AppConfig.city_code());
        webView.loadUrl(uri.toString());
    }


    //MARK:-系统生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run right after setContentView, because every method below reads the bound views.
        ButterKnife.bind(this);
        //初始化一个ProgressHUD
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        //修改标题栏颜色
        setStatusBarColorCompat(Color.parseColor("#e73e34"));

        //隐私协议
        MapsInitializer.updatePrivacyShow(getContext(), true, true);
        // Both privacy calls are made before initLocation and initGeoFence build their clients.
        MapsInitializer.updatePrivacyAgree(getContext(), true);

        //初始化WebView
        initWebView();
        //获取屏幕高度
        screenHeight = ScreenUtils.getScreenHeight(getContext());


        //初始化定位服务
        initLocation();
        //初始化围栏
        initGeoFence();

        //初始化语音
        initVoice();

        // The same white background with a 5dp shadow is applied to the side bar and the location
        // button.
        ShadowDrawable.setShadowDrawable(layoutSideBar, Color.WHITE, DensityUtils.dp2px(getContext(), 5), Color.parseColor("#36000000"), DensityUtils.dp2px(getContext(), 5), 0, 0);
        ShadowDrawable.setShadowDrawable(layoutLocation, Color.WHITE, DensityUtils.dp2px(getContext(), 5), Color.parseColor("#36000000"), DensityUtils.dp2px(getContext(), 5), 0, 0);

        //首次启动显示用户协议
        if (!(boolean) PrefsUtils.get(this, "isKnowProtocolTip", false)) {
            // Accepting stores isKnowProtocolTip so the dialog is not shown again. Declining
            // closes the activity and leaves the flag false, so the dialog returns on the next
            // launch.
            new ProtocolDialog(this, new ProtocolDialog.DialogActionListener() {
                @Override
                public void okClick() {
                    PrefsUtils.put(getContext(), "isKnowProtocolTip", true);
                }

                @Override
                public void cancelClick() {
                    finish();
                }
            }).show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwable from unregisterReceiver is swallowed, so teardown continues to the fence,
        // location and voice cleanup even if the receiver is not registered.
        try {
            unregisterReceiver(geoFenceReceiver);
        } catch (Throwable e) {
        }
        // Each resource is checked for null because onCreate may not have reached its initialiser.
        if (geoFenceClient != null) {
            //移除所有围栏
            geoFenceClient.removeGeoFence();
        }
        if (null != locationClient) {
            //销毁定位客户端
            locationClient.onDestroy();
        }
        if (voicePlayer != null) {
            voicePlayer.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键，两次返回退出
            if (System.currentTimeMillis() - lastBackPressed > 2000) {
                // Example: a press at 10000 ms shows the tip and stores 10000. A second press at
                // 11500 is within 2000 ms and exits. A press at 12500 instead shows the tip again
                // and restarts the window.
                ToastUtils.showShort(this, R.string.exit_tips);
                lastBackPressed = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Returning true consumes every back press, so the default back behaviour never runs
            // for this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //MARK:-处理回调和点击事件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and data is only read when the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            // A missing tag reads as 0, which case 777 treats as the start station.
            int index = data.getIntExtra("tag", 0);
            switch (requestCode) {
                // 666 is the search screen. Its station is sent to the page through appSetStation,
                // and no text view is changed here.
                case 666:
                    //在网页中设置站点
                    setStationInWeb(name);
                    break;
                case 777:/**站点详情**/
                    //tag为0设为起点，否则设为终点
                    if (index == 0) {
                        setStartStation(name);
                    } else {
                        setEndStation(name);
                    }
                    break;
                case 888:
                    //设置起点站
                    setStartStation(name);
                    break;
                case 999:
                    //设置终点站
                    setEndStation(name);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionHelper, the helper that the location and reminder
        // buttons go through.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The HUD shown here is dismissed by the location listener on a city mismatch, or by
     * searchNearStation's callback.
     */
    public void startLocation() {
        progressDialog.setLabel("获取最近站点").show();
        // Starts continuous updates. The listener stops them after the first non-null fix.
        locationClient.startLocation();
    }

    /**
     * 将终点站填充到Web里面
     */
    @SuppressLint("NewApi")
    private void setEndStation(final String name) {
        // The page is updated first, then both end text views. The script's result is ignored.
        webView.evaluateJavascript("javascript:appSetEnd('" + name + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
        tvEnd.setText(name);
        tvRouteEnd.setText(name);
    }

    /**
     * 将起点站填充到Web里面
     */
    @SuppressLint("NewApi")
    private void setStartStation(final String name) {
        // Same as setEndStation, but for the start station and the appSetStart page function.
        webView.evaluateJavascript("javascript:appSetStart('" + name + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
        tvStart.setText(name);
        tvRouteStart.setText(name);
    }

    /**
     * Flips the panel between collapsed (Y = screenHeight − 285dp) and expanded (Y = 0, the top of
     * the screen). arrowButton's selected flag records which state the panel is in.
     */
    private void toggleRouteView() {
        if (routeView.arrowButton.isSelected()) {
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(routeView, "Y", screenHeight - DensityUtils.dp2px(getContext(), 285));
            //减速插值器
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.setDuration(500);
            slideAnimator.start();
            routeView.arrowButton.setSelected(false);
        } else {
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(routeView, "Y", 0);
            //减速插值器
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.setDuration(500);
            slideAnimator.start();
            routeView.arrowButton.setSelected(true);
        }
    }

    /**
     * 清除网页中的路线
     */
    @SuppressLint("NewApi")
    private void cleanRoute() {
        // Only the page's drawn route is cleared. The native panel is reset separately by
        // resetRoute.
        webView.evaluateJavascript("javascript:appCleanRoute()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * 规划完成回调
     */
    public void routeCompleteCallback(String data) {
        Logger.d("routeCompleteCallback");
        // All parsing and view work is posted to the main thread, because the bridge calls this
        // method from a non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old steps are dropped before the status is checked.
                segments.clear();
                progressDialog.dismiss();
                JSONObject route = JSON.parseObject(data);
                Logger.d(route);
                //2表示规划失败
                if (route.getInteger("status") == 2) {//失败
                    // On status 2, the page reload, the failure toast and resetRoute run 500 ms
                    // later together. resetRoute also removes any fence and collapses the panel.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                            ToastUtils.showFailure(MainActivity.this.getContext(), "规划失败");
                            //重置
                            resetRoute();
                        }
                    }, 500);

                } else {
                    // On success, the map controls are hidden and the route panel and its nav bar
                    // are shown.
                    layoutSideBar.setVisibility(View.GONE);
                    layoutLocation.setVisibility(View.GONE);
                    routeView.setVisibility(View.VISIBLE);
                    layoutRouteNav.setVisibility(routeView.getVisibility());
                    // From here on, data names the route's data object, which hides the raw string
                    // parameter of the same name.
                    JSONObject data = route.getJSONObject("data");
                    // Stored for addGeoFence and the arrival alert, so the reminder always targets
                    // the most recent successful route.
                    endStation = data.getJSONObject("epoi");
                    JSONArray busList = data.getJSONArray("busList");
                    StringBuilder titleStr = new StringBuilder();
                    // The title joins the busList names in order.
                    for (int i = 0; i < busList.size(); i++) {
                        JSONObject object = busList.getJSONObject(i);
                        titleStr.append(object.getString("name"));
                        // Each name is followed by the three-character separator, space arrow
                        // space, and the trailing one is cut after the loop. For example, A and B
                        // give "A ⇀ B ⇀ ", which is cut to "A ⇀ B". An empty list stays empty
                        // because the cut start is clamped to 0.
                        titleStr.append(" ⇀ ");
                    }
                    //删除最后的多余字符
                    titleStr.delete(Math.max(titleStr.length() - 3, 0), titleStr.length());
                    routeView.titleView.setText(titleStr.toString());

                    // Example: time 30, price 4, count 12, change 1 and distance 15 give one
                    // summary line, with the five values joined by bullets in that order.
                    String contentString = "约" + data.getString("time") + "分钟 • " +
                            data.getString("price") + "元 • 途径" + data.getString("count") + "站 • 换乘" + data.getString("change") + "次 • " +
                            " " + data.getString("distance") + "公里";
                    routeView.contentView.setText(contentString);
                    // The taxi estimate is shown only when neither taxitime nor taxicost is the
                    // string "0". Taxitime "20" with taxicost "0" shows only the disclaimer.
                    if (!data.getString("taxitime").equals("0") && !data.getString("taxicost").equals("0")) {
                        String taxiStr = "打车约" + data.getString("taxitime") + "分钟 • " +
                                data.getString("taxicost") + "元 （信息仅供参考，以实际执行为准）";
                        routeView.taxiView.setText(taxiStr);
                    } else {
                        String taxiStr = "（信息仅供参考，以实际执行为准）";
                        routeView.taxiView.setText(taxiStr);
                    }

                    //更新Adapter数据
                    JSONArray segList = data.getJSONArray("segList");
                    // The adapter's list is refilled with the steps from segList, in order.
                    for (int i = 0; i < segList.size(); i++) {
                        segments.add(segList.getJSONObject(i));
                    }
                    //更新列表
                    routeAdapter.notifyDataSetChanged();

                    //展示视频广告
                    if (!MetroApplication.getInstance().getAppParam().isReview()) {
                        // Unless the app parameters report review mode, a full-screen video ad is
                        // loaded after each successful route. The listener does nothing.
                        new AdLoader(MainActivity.this.getContext()).loadFullScreenVideoAd(new AdLoader.FullScreenAdListener() {
                            @Override
                            public void onFullScreen() {

                            }
                        });
                    }
                }
            }
        });
    }


    //根据经纬度在网页地图中查找附近站点
    @SuppressLint("NewApi")
    private void searchNearStation(String location) {
        Logger.d("latlng:" + location);
        // The page function's return value arrives as a string on the main thread. The HUD is
        // dismissed for any result, and only the exact text false shows the no-nearby-station
        // toast.
        webView.evaluateJavascript("javascript:appNearStation('" + location + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                progressDialog.dismiss();
                if (s.equals("false")) {
                    ToastUtils.showFailure(MainActivity.this, "您附近没有站点");
                }
            }
        });
    }

    /**
     * 添加终点站提醒围栏
     */
    public void addGeoFence() {
        // The HUD stays up until onGeoFenceCreateFinished dismisses it, and the reminder row only
        // switches to on there.
        progressDialog.setLabel("开启语音提醒").show();
        //终点阈值
        float roundRadius = 3000;
        int timeout = 10;
        // DPoint takes latitude then longitude, so the station's y value is used as latitude and x
        // as longitude. The station id is passed last as the custom id.
        geoFenceClient.addGeoFence(endStation.getString("name"), "地铁站",
                new DPoint(Double.parseDouble(endStation.getString("y")), Double.parseDouble(endStation.getString("x"))),
                roundRadius, timeout, endStation.getString("id"));
    }

    @OnClick({R.id.btnStart, R.id.btnChange, R.id.btnEnd, R.id.btnLine, R.id.btnArrow, R.id.btnShare, R.id.btnClose, R.id.layoutTip,
            R.id.btnSearch, R.id.btnLocation, R.id.layoutLocation, R.id.btnMore})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The share URL from AppConfig is copied to the clipboard as plain text.
            case R.id.btnShare: {//复制下载链接
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", AppConfig.shareUrl);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.showShort(getContext(), "下载链接复制成功");
            }
            break;
            case R.id.btnMore: {
                startActivity(new Intent(getContext(), SetActivity.class));
            }
            break;
            // The popup's index argument is ignored. Only the chosen name is used to set the end
            // station.
            case R.id.btnEnd: {
                new StationSearchPopup(getContext(), new StationSearchPopup.SearchItemListener() {
                    @Override
                    public void onItem(String name, int index) {
                        setEndStation(name);
                    }
                }).show();
            }
            break;
            case R.id.btnStart: {
                new StationSearchPopup(getContext(), new StationSearchPopup.SearchItemListener() {
                    @Override
                    public void onItem(String name, int index) {
                        setStartStation(name);
                    }
                }).show();
            }
            break;
            case R.id.btnChange://互换
            {
                // When the end is empty, the start moves to the end and the start is cleared.
                // Otherwise the end moves to the start and the previous start moves to the end.
                final String end = tvEnd.getText().toString();
                // Both texts are captured before any change, because the else branch overwrites
                // tvEnd before it sends the old end to the page as the start.
                final String start = tvStart.getText().toString();
                if (StringUtils.isEmpty(end)) {
                    webView.evaluateJavascript("javascript:appSetStart('')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    tvStart.setText("");
                    tvRouteStart.setText("");
                    webView.evaluateJavascript("javascript:appSetEnd('" + start + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    tvEnd.setText(start);
                    tvRouteEnd.setText(start);
                } else {
                    webView.evaluateJavascript("javascript:appSetEnd('" + start + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    tvEnd.setText(start);
                    tvRouteEnd.setText(start);
                    webView.evaluateJavascript("javascript:appSetStart('" + end + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    tvStart.setText(end);
                    tvRouteStart.setText(end);
                }


            }
            break;
            case R.id.btnClose://关闭
            {
                // While the reminder is on, closing asks first. Index 0 is the single confirm
                // button, which clears the route and removes the fence; cancelling keeps
                // everything as it was.
                if (routeView.tipLayout.isSelected()) {
                    new BaseDialog("提示", "关闭页面后无法进行下车提醒", "取消",
                            new String[]{"确定"}, null, MainActivity.this, BaseDialog.DialogStyle.Alert, new DialogCallback() {
                        @Override
                        public void onItemClick(Object caller, int index) {
                            if (index == 0) {
                                cleanRoute();
                                resetRoute();
                            }
                        }
                    }).setCancelable(true)
                            .show();
                } else {
                    cleanRoute();
                    resetRoute();
                }
            }
            break;
            // Expands or collapses the route panel.
            case R.id.btnArrow://规划结果页面向上滑
                toggleRouteView();
                break;
            case R.id.btnLine://线路列表
                // The chosen line id is sent to the page to be highlighted.
                new LineListPopup(getContext(), new LineListPopup.LineItemListener() {
                    @Override
                    public void onItem(String lineid, int position) {
                        Logger.d(lineid, position);
                        selectLine(lineid);
                    }
                }).show();
                break;
            // The result comes back as request code 666.
            case R.id.btnSearch://站点搜索
                startActivityForResult(new Intent(getContext(), SearchActivity.class), 666);
                break;
            // Location goes through the permission helper rather than calling startLocation
            // directly.
            case R.id.btnLocation://定位
                PermissionHelper.startLocationWithPermissionCheck(this);
                break;
            // Turning the reminder off resets the row and removes fences immediately. Turning it
            // on goes through the permission helper, and the row only shows on after fence
            // creation succeeds.
            case R.id.layoutTip://下车提醒
                //如果是已开启的，则关闭提醒
                if (routeView.tipLayout.isSelected()) {
                    routeView.tipLayout.setSelected(false);
                    routeView.clockIcon.setSelected(false);
                    routeView.clockView.setSelected(false);
                    geoFenceClient.removeGeoFence();
                    routeView.tipView.setText("开启后，在您即将到站时会收到提醒");
                    routeView.clockView.setText("开启到站提醒");
                } else {
                    PermissionHelper.addGeoFenceWithPermissionCheck(this);
                }
                break;
        }
    }

    /**
     * 选择路线高亮显示
     */
    @SuppressLint("NewApi")
    private void selectLine(final String lineid) {
        Logger.d("线路ID：" + lineid);
        // The line id is placed inside single quotes in the script text, and the page's return
        // value is ignored.
        webView.evaluateJavascript("javascript:appSelectLine('" + lineid + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }
}

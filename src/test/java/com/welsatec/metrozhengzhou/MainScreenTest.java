/*
 * Tests each job of the main screen on an activity started from the launch intent, with the
 * agreement already accepted. The page's side is played by calling JsBridge ("APP") directly. The
 * screen's replies to the page are read back as the last JavaScript the WebView evaluated. Timing
 * is controlled by advancing the paused main looper in 600 ms steps. Location, text-to-speech,
 * dialogs, toasts and permissions are observed or driven through Robolectric shadows.
 */
package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatec.metrozhengzhou.activity.MainActivity;
import com.welsatec.metrozhengzhou.activity.SearchActivity;
import com.welsatec.metrozhengzhou.activity.SetActivity;
import com.welsatec.metrozhengzhou.activity.StationDetailActivity;
import com.welsatec.metrozhengzhou.base.AppConfig;
import com.welsatec.metrozhengzhou.custom.RouteView;
import com.welsatec.metrozhengzhou.data.JsBridge;
import com.welsatec.metrozhengzhou.util.DensityUtils;
import com.welsatec.metrozhengzhou.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

/**
 * Each job of the main screen, from the launcher, with the page's part played through APP.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A successful planning reply as the page hands it to routeComplete. The plannedRoute test
     * traces its fields into the route panel: time 29, price 3, count 8, change 1 and distance
     * 11.2 fill the summary line, and taxitime 25 with taxicost 40 fill the taxi line. The end
     * station epoi is also where the arrival reminder checks the rider's position.
     */
    private static final String ROUTE = "{\"status\":1,\"data\":{\"epoi\":{\"id\":\"19\",\"name\":\"燕庄\",\"x\":113.704687,\"y\":34.763357},"
            + "\"busList\":[{\"name\":\"2号线\"},{\"name\":\"1号线\"}],"
            + "\"segList\":[{\"line\":\"2号线\",\"color\":\"FFCC00\",\"from\":\"刘庄\",\"to\":\"紫荆山\",\"stops\":7},"
            + "{\"line\":\"1号线\",\"color\":\"FF3333\",\"from\":\"紫荆山\",\"to\":\"燕庄\",\"stops\":1}],"
            + "\"time\":\"29\",\"price\":\"3\",\"count\":\"8\",\"change\":\"1\",\"distance\":\"11.2\","
            + "\"taxitime\":\"25\",\"taxicost\":\"40\"}}";

    /**
     * Built fresh by launch() before every test; the three fields below are looked up from it.
     */
    private MainActivity activity;
    private JsBridge app;
    private WebView webView;
    private RouteView routeView;

    @Before
    public void launch() {
        // lineList is static, so it is emptied here so that the size asserted in the line-list
        // test counts only this test's input.
        AppConfig.lineList.clear();
        // With this flag set, the first-launch agreement popup stays away. Otherwise it would
        // cover the screen, as ScreensTest shows, and popup() would find it.
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "isKnowProtocolTip", true);
        activity = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.welsatec.metrozhengzhou")).setup().get();
        idle();
        webView = activity.findViewById(R.id.webView);
        routeView = activity.findViewById(R.id.routeView);
        // This is the same object the WebView exposes to the page under the name "APP", so calls
        // on it stand in for calls from the page.
        app = (JsBridge) shadowOf(webView).getJavascriptInterface("APP");
    }

    private static void idle() {
        // Advances the paused main looper's clock by 600 ms and runs every task due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String lastJs() {
        // The screen speaks to the page through evaluated JavaScript, so this string is how the
        // tests observe calls such as appSetStart.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View popup() {
        // Returns null when no station, line or agreement popup is attached, which the tests use
        // to check that a popup closed.
        return activity.findViewById(R.id.outmost_container);
    }

    private static String spoken() {
        // The text-to-speech shadow records only the last utterance, so a check sees only what was
        // spoken most recently.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static Dialog hud() {
        // The latest dialog is the loading indicator at launch and while planning, unless another
        // dialog such as the close confirmation has appeared since.
        return ShadowDialog.getLatestDialog();
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private ShadowLocationManager locations() {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Both time fields are set because a Location is complete only once its time and
     * elapsed-realtime are filled in.
     */
    private static Location fix(double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void planRoute() {
        app.routeComplete(ROUTE);
        idle();
    }

    @Test
    public void lineListFromPageIsKeptAndEmptyListReloads() {
        // The loading dialog is up from launch until the page delivers its line list.
        assertTrue(hud().isShowing());
        String lines = "[{\"name\":\"1\",\"color\":\"FF3333\"},{\"name\":\"城\",\"color\":\"FFCC00\"}]";
        app.getLineList(lines);
        // The same list is delivered twice, yet the size below stays 2, so a repeated delivery
        // must not append duplicates.
        app.getLineList(lines);
        idle();
        assertEquals(2, AppConfig.lineList.size());
        assertEquals("城", AppConfig.lineList.get(1).getString("name"));
        assertFalse(hud().isShowing());

        int reloads = shadowOf(webView).getReloadInvocations();
        // An empty list counts as a failed load: the test expects exactly one WebView reload for
        // it.
        app.getLineList("[]");
        idle();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void onlyAFailedPageReloadsTheMapNotAFailedPart() {
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                // The error code and description are passed through as given; only the main-frame
                // flag varies between the two calls.
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        };
        int reloads = shadowOf(webView).getReloadInvocations();
        // The sub-resource failure comes first, then the page failure. Only the second may add a
        // reload, so the count must grow by exactly 1.
        for (boolean mainFrame : new boolean[]{false, true}) {
            // A dynamic proxy stands in for the request. isForMainFrame returns the flag, and any
            // other method returns the asset Uri, which covers getUrl.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class},
                    (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse("file:///android_asset/x.png"));
            shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        }
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void stationPopupSetsStartBySearchAndEndByLine() {
        // The start popup opens with the line headers listed, before any search text is typed.
        click(R.id.btnStart);
        assertNotNull(Views.find(popup(), "1号线"));
        assertNotNull(Views.find(popup(), "城郊线"));
        ((EditText) popup().findViewById(R.id.etSearch)).setText("紫荆");
        idle();
        ListView results = popup().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertNotNull(Views.find(results, "紫荆山"));
        // Choosing the first match must both tell the page through appSetStart and mirror the name
        // into the top bar and the route panel.
        results.performItemClick(results.getChildAt(0), 0, 0);
        idle();
        assertEquals("javascript:appSetStart('紫荆山')", lastJs());
        assertEquals("紫荆山", text(R.id.tvStart));
        assertEquals("紫荆山", text(R.id.tvRouteStart));
        // A null popup root shows the popup was removed after the choice.
        assertNull(popup());

        click(R.id.btnEnd);
        // On the end popup, tapping a line header expands that line's stations, whose rows include
        // romanised names.
        Views.find(popup(), "1号线").performClick();
        idle();
        assertNotNull(Views.find(popup(), "HE NAN GONG YE DA XUE"));
        ((View) Views.find(popup(), "郑州大学").getParent()).performClick();
        idle();
        assertEquals("javascript:appSetEnd('郑州大学')", lastJs());
        assertEquals("郑州大学", text(R.id.tvEnd));
        assertEquals("郑州大学", text(R.id.tvRouteEnd));
    }

    @Test
    public void swapMovesStartToEmptyEndOrSwapsBoth() {
        // Only a start is set here, so the swap moves it into the empty end and leaves the start
        // blank, calling only appSetEnd.
        app.appSetStart("二七广场");
        click(R.id.btnChange);
        assertEquals("javascript:appSetEnd('二七广场')", lastJs());
        assertEquals("", text(R.id.tvStart));
        assertEquals("二七广场", text(R.id.tvEnd));
        assertEquals("二七广场", text(R.id.tvRouteEnd));

        app.appSetStart("紫荆山");
        click(R.id.btnChange);
        // With both ends set (start 紫荆山, end 二七广场), the swap exchanges them. The last call the
        // page sees is appSetStart, so appSetEnd must come before it.
        assertEquals("javascript:appSetStart('二七广场')", lastJs());
        assertEquals("二七广场", text(R.id.tvStart));
        assertEquals("二七广场", text(R.id.tvRouteStart));
        assertEquals("紫荆山", text(R.id.tvEnd));
        assertEquals("紫荆山", text(R.id.tvRouteEnd));
    }

    @Test
    public void plannedRouteShowsPanelAndFailedPlanResets() {
        // Asking to plan shows the loading dialog with its planning text, and it stays up until
        // routeComplete arrives.
        app.startRoute("{\"start\":\"刘庄\",\"end\":\"燕庄\"}");
        idle();
        assertTrue(hud().isShowing());
        assertNotNull(Views.find(hud(), "正在规划"));

        planRoute();
        assertFalse(hud().isShowing());
        assertEquals(View.VISIBLE, routeView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutRouteNav).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSideBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutLocation).getVisibility());
        // Line names are joined with " ⇀ " in busList order, giving "2号线 ⇀ 1号线".
        assertEquals("2号线 ⇀ 1号线", routeView.titleView.getText().toString());
        // Each figure from ROUTE lands in one slot: 29 minutes, 3 yuan, 8 stops, 1 change, 11.2
        // km.
        assertEquals("约29分钟 • 3元 • 途径8站 • 换乘1次 •  11.2公里", routeView.contentView.getText().toString());
        // taxitime 25 and taxicost 40 fill the taxi line ahead of the fixed note.
        assertEquals("打车约25分钟 • 40元 （信息仅供参考，以实际执行为准）", routeView.taxiView.getText().toString());
        assertEquals(2, routeView.routeListView.getAdapter().getCount());
        assertNotNull(Views.find(routeView.routeListView, "刘庄 → 紫荆山"));
        // Exactly one log entry under the AdLoader tag is expected per planned route.
        assertEquals(1, ShadowLog.getLogsForTag("AdLoader").size());

        // Only taxitime is written as "25" in ROUTE, so this turns just the taxi time to 0. The
        // taxi figures then drop and only the note remains, while the segment list is unchanged.
        app.routeComplete(ROUTE.replace("\"25\"", "\"0\""));
        idle();
        assertEquals("（信息仅供参考，以实际执行为准）", routeView.taxiView.getText().toString());
        assertEquals(2, routeView.routeListView.getAdapter().getCount());

        int reloads = shadowOf(webView).getReloadInvocations();
        // Any status other than the 1 in ROUTE is a failure here. The test expects a toast, a page
        // reload, the panel hidden, the side bar back and appCleanRoute sent to the page.
        app.routeComplete("{\"status\":2}");
        idle();
        assertEquals("规划失败", ShadowToast.getTextOfLatestToast());
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.GONE, routeView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSideBar).getVisibility());
        assertEquals("javascript:appCleanRoute()", lastJs());
    }

    @Test
    public void arrowTogglesPanelUpAndDown() {
        planRoute();
        // The panel's resting top edge is the screen height minus 285 dp converted to pixels. The
        // 0.5 tolerance allows for that conversion's rounding.
        float collapsed = activity.getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(activity, 285);
        assertEquals(collapsed, routeView.getY(), 0.5);
        click(R.id.btnArrow);
        assertTrue(routeView.arrowButton.isSelected());
        assertEquals(0, routeView.getY(), 0.5);
        click(R.id.btnArrow);
        assertFalse(routeView.arrowButton.isSelected());
        assertEquals(collapsed, routeView.getY(), 0.5);
    }

    @Test
    public void closeResetsAtOnceOrAfterConfirmWhenReminderIsOn() {
        planRoute();
        app.appSetStart("刘庄");
        // With no reminder on, closing resets at once: the panel hides, the start text clears and
        // the page is told to clean the route.
        click(R.id.btnClose);
        assertEquals(View.GONE, routeView.getVisibility());
        assertEquals("", text(R.id.tvStart));
        assertEquals("javascript:appCleanRoute()", lastJs());

        grantLocation();
        planRoute();
        // Turning the reminder on registers a location listener, which must be released when the
        // route closes.
        click(R.id.layoutTip);
        assertTrue(routeView.tipLayout.isSelected());
        assertFalse(locations().getLocationUpdateListeners().isEmpty());
        // With the reminder on, closing only asks for confirmation, so the panel stays visible
        // until the dialog's confirm button is pressed.
        click(R.id.btnClose);
        assertEquals(View.VISIBLE, routeView.getVisibility());
        Dialog confirm = ShadowDialog.getLatestDialog();
        Views.find(confirm, "确定").performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(View.GONE, routeView.getVisibility());
        assertFalse(routeView.tipLayout.isSelected());
        // Confirming must both switch the reminder off and unregister every location update
        // listener.
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reminderMakesFenceAtEndAndSpeaksOnArrival() {
        grantLocation();
        planRoute();
        click(R.id.layoutTip);
        assertTrue(routeView.tipLayout.isSelected());
        assertTrue(routeView.clockIcon.isSelected());
        assertEquals("已开启语音下车提醒", routeView.clockView.getText().toString());
        assertEquals("已开启到站提醒，因信号强弱可能会产生误差。", routeView.tipView.getText().toString());
        assertEquals("已开启语音下车提醒", spoken());

        // This fix is about 24 km from the end station at 113.704687, 34.763357. Three seconds
        // later the last speech is still the switch-on message, so it did not count as arriving.
        locations().simulateLocation(fix(113.5, 34.9));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已开启语音下车提醒", spoken());
        // This fix is under 1 km from the end station and triggers the arrival announcement naming
        // 燕庄 from ROUTE's epoi.
        locations().simulateLocation(fix(113.71, 34.77));
        idle();
        assertEquals("即将到达终点站燕庄,请您收拾好行李物品准备下车", spoken());

        // A second tap switches the reminder off, restores the default texts and drops the
        // location listener.
        click(R.id.layoutTip);
        assertFalse(routeView.tipLayout.isSelected());
        assertFalse(routeView.clockIcon.isSelected());
        assertEquals("开启到站提醒", routeView.clockView.getText().toString());
        assertEquals("开启后，在您即将到站时会收到提醒", routeView.tipView.getText().toString());
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reminderAsksForPermissionAndGoesOnOnlyWhenGranted() {
        planRoute();
        click(R.id.layoutTip);
        // No permission was granted yet, so the tap must start a request whose first entry is fine
        // location.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial leaves the reminder off and shows a toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertFalse(routeView.tipLayout.isSelected());
        assertEquals("未获得定位权限", ShadowToast.getTextOfLatestToast());

        grantLocation();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // The same request code is answered again with grants. Once granted, the reminder switches
        // on without another tap.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
        assertTrue(routeView.tipLayout.isSelected());
    }

    private void locateIn(String city) {
        grantLocation();
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // Reaches the activity's private locationClient field and that object's geocoder field by
        // name, so renaming either field breaks these tests.
        Object client = ReflectionHelpers.getField(activity, "locationClient");
        shadowOf((android.location.Geocoder) ReflectionHelpers.getField(client, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        click(R.id.btnLocation);
        assertNotNull(Views.find(hud(), "获取最近站点"));
        // The fix's coordinates reappear in the page call as "longitude,latitude", longitude
        // first.
        locations().simulateLocation(fix(113.68205, 34.762194));
        idle();
    }

    @Test
    public void nearestStationIsAskedOfThePageInZhengzhou() {
        locateIn("郑州市");
        assertEquals("javascript:appNearStation('113.68205,34.762194')", lastJs());
        // Answers the page call's callback with "false", which the screen treats as no station
        // nearby: a toast shows and the loading dialog closes.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals("您附近没有站点", ShadowToast.getTextOfLatestToast());
        assertFalse(hud().isShowing());
    }

    @Test
    public void nearestStationOutsideZhengzhouIsRefused() {
        locateIn("北京市");
        assertEquals("您当前不在郑州市", ShadowToast.getTextOfLatestToast());
        assertFalse(hud().isShowing());
        // Outside the city no page call is made. The last script is either absent or something
        // other than appNearStation.
        assertTrue(lastJs() == null || !lastJs().contains("appNearStation"));
    }

    @Test
    public void lineHeaderSelectsLineInPage() {
        // Picking a line from the header popup sends appSelectLine to the page and closes the
        // popup.
        click(R.id.btnLine);
        Views.find(popup(), "3号线").performClick();
        idle();
        assertEquals("javascript:appSelectLine('3号线')", lastJs());
        assertNull(popup());
    }

    /** Runs the screen MainActivity started, lets the user act on it, and hands its result back. */
    private void answer(ShadowActivity.IntentForResult started, Class<? extends Activity> screen, int buttonId, String typed) {
        // The opened screen is built from the exact intent MainActivity started, so it sees the
        // same extras.
        Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        if (typed != null) {
            ((EditText) opened.findViewById(R.id.etSearch)).setText(typed);
            idle();
            ListView list = opened.findViewById(R.id.listView);
            list.performItemClick(list.getChildAt(0), 0, 0);
        } else {
            opened.findViewById(buttonId).performClick();
        }
        // Hands the opened screen's result code and intent back to MainActivity, which in turn
        // routes it through onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void searchAndStationDetailResultsSetStationsInPage() {
        click(R.id.btnSearch);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // The search screen is expected to be started for a result with request code 666; the
        // station detail below uses 777.
        assertEquals(666, search.requestCode);
        answer(search, SearchActivity.class, 0, "紫荆");
        assertEquals("javascript:appSetStation('紫荆山')", lastJs());

        // The page's station JSON is passed as is and opens the detail screen for a result.
        app.stationDetail("{\"name\":\"燕庄\",\"lines\":[\"1号线\"]}");
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(777, detail.requestCode);
        answer(detail, StationDetailActivity.class, R.id.btnStart, null);
        assertEquals("javascript:appSetStart('燕庄')", lastJs());
        assertEquals("燕庄", text(R.id.tvStart));
        // The same started intent is reused for a second pass, this time choosing the station as
        // the end.
        answer(detail, StationDetailActivity.class, R.id.btnEnd, null);
        assertEquals("javascript:appSetEnd('燕庄')", lastJs());
        assertEquals("燕庄", text(R.id.tvEnd));
    }

    @Test
    public void shareCopiesLinkAndMoreOpensSettings() {
        click(R.id.btnShare);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sharing places AppConfig.shareUrl as the clipboard's first item and confirms with a
        // toast.
        assertEquals(AppConfig.shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("下载链接复制成功", ShadowToast.getTextOfLatestToast());

        click(R.id.btnMore);
        assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceShowsExitHint() {
        // A single back press only shows the exit hint and leaves the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

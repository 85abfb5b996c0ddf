/*
 * Builds each secondary screen on its own and checks what it shows and the result it hands back.
 * The screens are the search, the station detail, the settings with its agreement popup, and the
 * login dialog that posts to a MockWebServer. The last two tests launch MainActivity with no
 * accepted agreement to check the first-launch popup. Login reaches the mock server through the
 * metro.server system property, which is set before the activity starts and cleared afterwards.
 */
package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welsatec.metrozhengzhou.activity.LoginActivity;
import com.welsatec.metrozhengzhou.activity.MainActivity;
import com.welsatec.metrozhengzhou.activity.SearchActivity;
import com.welsatec.metrozhengzhou.activity.SetActivity;
import com.welsatec.metrozhengzhou.activity.StationDetailActivity;
import com.welsatec.metrozhengzhou.custom.ProtocolDialog;
import com.welsatec.metrozhengzhou.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The screens the main screen opens, and the first-launch agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Advances the paused main looper by 600 ms, which runs delayed posts such as popups being
     * added or removed.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void searchShowsNoResultsForEmptyText() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.etSearch);
        ListView list = search.findViewById(R.id.listView);
        input.setText("紫荆");
        // Results update as the text changes, without idling: "紫荆" lists two records, one for each
        // line of 紫荆山.
        assertEquals(2, list.getAdapter().getCount());
        input.setText("");
        // Clearing the text empties the list instead of listing every station.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void stationDetailShowsLinesAndBackCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
                .putExtra("info", "{\"name\":\"紫荆山\",\"lines\":[\"1号线\",\"2号线\"]}");
        ActivityController<StationDetailActivity> controller = Robolectric.buildActivity(StationDetailActivity.class, intent).setup();
        StationDetailActivity detail = controller.get();
        assertEquals("紫荆山", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // Line names from the "lines" extra are joined with "、" in the order given.
        assertEquals("1号线、2号线", ((TextView) detail.findViewById(R.id.tvLine)).getText().toString());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes the detail screen with RESULT_CANCELED, so the caller sets no station.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        controller.destroy();
        // After destroy, no broadcast receiver may remain registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void settingsShowVersionAndReopenAgreement() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) set.findViewById(R.id.tvVersion)).getText().toString());
        set.findViewById(R.id.btnProtocol).performClick();
        idle();
        assertNotNull(set.findViewById(R.id.outmost_container));
        // Reads the screen's private protocolDialog field by name, so renaming that field breaks
        // this test.
        ProtocolDialog dialog = ReflectionHelpers.getField(set, "protocolDialog");
        // show() runs on a separate thread. get() waits for it and rethrows anything it threw as
        // an ExecutionException.
        Executors.newSingleThreadExecutor().submit(dialog::show).get();
        idle();
        // After the second show the content root holds two children: the screen's layout and a
        // single popup.
        assertEquals(2, ((ViewGroup) set.findViewById(android.R.id.content)).getChildCount());
        set.findViewById(R.id.btnCancel).performClick();
        idle();
        assertNull(set.findViewById(R.id.outmost_container));
    }

    @Test
    public void loginPostsAccountAndOpensMainScreen() throws Exception {
        MockWebServer server = new MockWebServer();
        // MockWebServer replies in queue order: the first login attempt gets the status 400 reply,
        // the second gets 200.
        server.enqueue(new MockResponse().setBody("{\"status\":400,\"msg\":\"密码错误\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"data\":{\"id\":1}}"));
        server.start();
        System.setProperty("metro.server", server.url("/").toString());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Dialog form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.etAccount)).setText("rider");
            Views.find(form, "确定").performClick();
            // With only the account filled, no request is sent; a toast asks for both fields and
            // the form stays open.
            assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());

            ((EditText) form.findViewById(R.id.etPassword)).setText("secret");
            Views.find(form, "确定").performClick();
            // The reply arrives asynchronously, so the loop sleeps and drains the main looper,
            // waiting up to 100 × 20 ms = 2 s for the error toast.
            for (int i = 0; i < 100 && !"密码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
            // takeRequest returns requests in arrival order, so this is the body of the first,
            // rejected attempt.
            String body = server.takeRequest().getBody().readUtf8();
            assertTrue(body.contains("\"account\":\"rider\"") && body.contains("\"password\":\"secret\""));

            Views.find(form, "确定").performClick();
            // The same wait for the second attempt, which ends once the 200 reply makes the login
            // screen finish.
            for (int i = 0; i < 100 && !login.isFinishing(); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals("/login", server.takeRequest().getPath());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(login.isFinishing());

            LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Cancelling the form closes the login screen without any request.
            Views.find(ShadowDialog.getLatestDialog(), "取消").performClick();
            assertTrue(cancelled.isFinishing());
        } finally {
            System.clearProperty("metro.server");
            server.shutdown();
        }
    }

    @Test
    public void firstLaunchShowsAgreementUntilAccepted() {
        // Robolectric starts each test with empty preferences, so the agreement popup shows on
        // this first launch.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNotNull(first.findViewById(R.id.btnOK));
        first.findViewById(R.id.btnOK).performClick();
        idle();
        assertNull(first.findViewById(R.id.outmost_container));
        // Accepting stores isKnowProtocolTip as true, and a later launch below skips the popup.
        assertTrue((boolean) PrefsUtils.get(first, "isKnowProtocolTip", false));

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(later.findViewById(R.id.outmost_container));
    }

    @Test
    public void refusingAgreementClosesApp() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Refusing finishes the activity and leaves the flag unset, so the popup would show again
        // on the next launch.
        first.findViewById(R.id.btnCancel).performClick();
        assertTrue(first.isFinishing());
        assertFalse((boolean) PrefsUtils.get(first, "isKnowProtocolTip", false));
    }
}

/*
 * Robolectric tests that drive HttpManager against a MockWebServer. The server's URL is set as the
 * metro.server system property before each test and cleared after. Replies come back on the main
 * looper. Each test enqueues a canned response, fires a request, then calls await to pump the
 * looper until the shared callback records one more result. The tests pin the request format, the
 * unwrapping of status 200 replies to their data, the failure messages, the token round trip, the
 * expired-token redirect and cancelling.
 */
package com.welsatec.metrozhengzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welsatec.metrozhengzhou.activity.LoginActivity;
import com.welsatec.metrozhengzhou.base.HttpManager;
import com.welsatec.metrozhengzhou.callback.ResultCallback;
import com.welsatec.metrozhengzhou.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * HttpManager against a server on this machine, reached through the metro.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * JUnit builds a new test instance for each method, so these lists start empty in every test,
     * while the HttpManager singleton is shared.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpManager http = HttpManager.getInstance();
    private final List<Object> successes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private MockWebServer server;

    /**
     * One callback records both success overloads in successes and every message in failures, so
     * assertions read results in arrival order.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Map<?, ?> response) {
            successes.add(response);
        }

        @Override
        public void onSuccess(String response) {
            successes.add(response);
        }

        @Override
        public void onFailure(String e) {
            failures.add(e);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Relative paths such as "stations" are expected to resolve against this base, giving
        // /stations?line=1 below.
        System.setProperty("metro.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("metro.server");
        server.shutdown();
    }

    /** Waits for the next reply, which arrives on the main looper; delayed work runs too. */
    private void await() throws InterruptedException {
        // Loops until the result count grows, for at most 250 rounds of 20 ms of real sleep, about
        // 5 s; if nothing arrives, it simply returns and the following assertions fail.
        int before = successes.size() + failures.size();
        for (int i = 0; i < 250 && successes.size() + failures.size() == before; i++) {
            Thread.sleep(20);
            // idleFor also advances the looper clock by 100 ms, so callbacks posted with a delay
            // run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private static Map<String, String> params() {
        return Collections.singletonMap("line", "1");
    }

    @Test
    public void eachMethodSendsParamsAndHeadersAndUnwrapsData() throws Exception {
        String[] methods = {"GET", "POST", "PUT", "DELETE"};
        for (String method : methods) {
            // One canned reply per method; status 200 with a data object is a success, and the
            // callback receives the inner {"id":7} map.
            reply("{\"status\":200,\"data\":{\"id\":7}}");
            switch (method) {
                case "GET":
                    http.getData(callback, context, params(), "stations");
                    break;
                case "POST":
                    http.postData(callback, context, params(), "stations");
                    break;
                case "PUT":
                    http.putJAVAJsonData(callback, context, params(), "stations");
                    break;
                default:
                    http.deleteJAVAJsonData(callback, context, params(), "stations");
            }
            await();
            RecordedRequest request = server.takeRequest();
            assertEquals(method, request.getMethod());
            if (method.equals("GET")) {
                // GET carries the params in the query string; the other three send them as a JSON
                // body with string values.
                assertEquals("/stations?line=1", request.getPath());
            } else {
                assertEquals("/stations", request.getPath());
                assertEquals("{\"line\":\"1\"}", request.getBody().readUtf8());
            }
            // With no token stored, the header is "token=" with an empty value.
            assertEquals("token=", request.getHeader("Authorization"));
            assertEquals("android", request.getHeader("deviceType"));
            assertEquals("1.0", request.getHeader("version"));
            // The unwrapped map holds 7 as an Integer, which equals the boxed 7 here.
            assertEquals(7, ((Map<?, ?>) successes.get(successes.size() - 1)).get("id"));
        }
        assertTrue(failures.isEmpty());
    }

    @Test
    public void getQueryCarriesValuesAsGiven() throws Exception {
        reply("{\"status\":200,\"data\":{}}");
        // The value holds a space, a comma, '&' and '='; reading it back with queryParameter shows
        // it was encoded, not split into extra parameters.
        http.getData(callback, context, Collections.singletonMap("time", "2026-12-17 08:30,a&b=1"), "trains");
        await();
        assertEquals("2026-12-17 08:30,a&b=1", server.takeRequest().getRequestUrl().queryParameter("time"));
    }

    @Test
    public void otherStatusOrHttpErrorFailsWithMessage() throws Exception {
        // Three failure paths in order: HTTP 200 with a non-200 status gives its msg, HTTP 500
        // with a JSON body gives that msg, and HTTP 500 with no body gives "".
        reply("{\"status\":400,\"msg\":\"参数错误\"}");
        http.putJAVAJsonData(callback, context, params(), "stations");
        await();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"msg\":\"服务器错误\"}"));
        http.getData(callback, context, params(), "stations");
        await();
        server.enqueue(new MockResponse().setResponseCode(500));
        http.postData(callback, context, params(), "stations");
        await();
        assertEquals(List.of("参数错误", "服务器错误", ""), failures);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void expiredTokenOpensLoginAndFailsCaller() throws Exception {
        // A stored token is seeded so the test can see when it is cleared.
        PrefsUtils.put(context, "token", "old");
        reply("{\"status\":502,\"msg\":\"登录过期\"}");
        http.getData(callback, context, params(), "stations");
        await();
        // The first expired reply (status 502) on a GET fails the caller with a fixed message
        // instead of the server's, starts LoginActivity and keeps the token.
        assertEquals("登录失效请重新登录", failures.get(0));
        // getNextStartedActivity takes the oldest started intent off the queue, so each check sees
        // exactly one launch.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("old", PrefsUtils.getString(context, "token"));

        reply("{\"status\":502,\"msg\":\"登录过期\"}");
        http.postData(callback, context, params(), "stations");
        await();
        // The second expired reply, on a POST, passes the server's msg through, starts
        // LoginActivity again and leaves the stored token as "".
        assertEquals("登录过期", failures.get(1));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefsUtils.getString(context, "token"));
    }

    @Test
    public void replyTokenIsKeptAndSentNextTime() throws Exception {
        // A "token" header on the reply is expected to be stored and sent back on the next request
        // as "token=abc".
        server.enqueue(new MockResponse().addHeader("token", "abc").setBody("{\"status\":200,\"data\":{}}"));
        http.postData(callback, context, params(), "login");
        await();
        reply("{\"status\":200,\"data\":{}}");
        http.getData(callback, context, params(), "stations");
        await();
        // Takes the login request off the queue so the next takeRequest returns the GET.
        server.takeRequest();
        assertEquals("token=abc", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void customPostsToAbsoluteUrlWithAppCode() throws Exception {
        reply("{\"words\":\"ok\"}");
        // customJAVAJsonData takes a full URL rather than a path and sends an APPCODE
        // Authorization header; the reply map is handed over whole, with no status unwrapping.
        http.customJAVAJsonData(callback, context, params(), server.url("/ocr").toString());
        await();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/ocr", request.getPath());
        assertEquals("APPCODE YOUR_APPCODE", request.getHeader("Authorization"));
        assertEquals("ok", ((Map<?, ?>) successes.get(0)).get("words"));
    }

    @Test
    public void requestGetHandsBackBodyAndCancelStopsPendingOne() throws Exception {
        reply("hello");
        // requestGet passes the raw body text to the String overload of onSuccess.
        http.requestGet(server.url("/plain").toString(), callback, context);
        await();
        assertEquals(List.of("hello"), successes);

        // The body is held back 2 s so the call is still in flight when cancelRequest runs; after
        // waiting past the delay and idling the looper, successes still holds only "hello".
        server.enqueue(new MockResponse().setBody("late").setBodyDelay(2, TimeUnit.SECONDS));
        http.requestGet(server.url("/plain").toString(), callback, context);
        // takeRequest blocks until the server has received the request, so the cancel hits a call
        // that has already been sent.
        server.takeRequest();
        http.cancelRequest(context);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello"), successes);
    }
}

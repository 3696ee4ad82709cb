/*
 * Checks PlayerRequestManager end to end by sending real HTTP requests to a local Collector that
 * answers for the video service host name. setUp starts the collector, redirects the host to it
 * and gives HttpManager its environment before any test sends. Each test passes a callback that
 * writes into an AtomicReference. The await helper polls that reference while draining the
 * Robolectric main looper, because callbacks posted to the main thread run only when the looper is
 * idled. The first test checks routing, query building and adapter parsing; the second stops the
 * server to force a failure and records which thread reported it.
 */
package org.teldetix.video.playernetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.httprequest.impl.QueryCutVideoTaskStatusRequest;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.velreren.net.HttpManager;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class PlayerRequestManagerTest {

    /**
     * Records each request the code under test sends; the tests read path and query from
     * received().
     */
    private Collector collector;
    private Context context;

    @Before
    public void setUp() throws Exception {
        collector = Collector.start();
        // Every request to this host name reaches the collector, so the request classes keep
        // building their usual URLs.
        SwitchDnsServer.point(collector.url(), "iface2.video-service.example");
        context = RuntimeEnvironment.getApplication();
        // HttpManager needs its environment before sendRequest is called; the cache goes in the
        // app's private http_cache directory.
        HttpManager.getInstance().initHttpEnvironment(context,
                new HttpManager.Builder().cacheDir(context.getDir("http_cache", Context.MODE_PRIVATE)));
    }

    @After
    public void tearDown() {
        // Clears the host mapping so this test's redirection does not reach later tests, then
        // stops the server.
        System.clearProperty("net.hosts");
        collector.stop();
    }

    /**
     * Polls up to 3000 times at 10 ms, about 30 seconds, and idles the main looper each round so
     * that posted callbacks can run; assertNotNull fails the test if no callback arrived.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ref.get());
    }

    /**
     * Folds the outcome into one string, "success <code> <parsed>" or "fail <code>", so a single
     * assertEquals checks both the branch taken and the HTTP code; errorMsg is not recorded.
     */
    private static IPlayerRequestCallBack<Object> callback(final AtomicReference<String> result) {
        return new IPlayerRequestCallBack<Object>() {
            @Override
            public void onSuccess(int httpCode, Object parsed) {
                result.set("success " + httpCode + " " + parsed);
            }

            @Override
            public void onFail(int httpCode, Object errorMsg) {
                result.set("fail " + httpCode);
            }
        };
    }

    @Test
    public void aRequestGoesToItsServerAndTheAdapterParsesTheBody() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        // Only parse(String) returns a value, and isSuccessData accepts any result, so the
        // expected "parsed[...]" text proves the body reached the adapter as a string.
        BaseResponseAdapter<String> adapter = new BaseResponseAdapter<String>() {
            @Override
            public String convert(byte[] data, String charset) {
                return null;
            }

            @Override
            public String parse(JSONObject jsonObject) {
                return null;
            }

            @Override
            public String parse(String content) {
                return "parsed[" + content + "]";
            }

            @Override
            public boolean isSuccessData(String result) {
                return true;
            }
        };
        // The trailing "task42" argument is expected to end the query as task_id=task42.
        PlayerRequestManager.getInstance().sendRequest(context, new QueryCutVideoTaskStatusRequest(),
                callback(result), adapter, "task42");
        await(result);

        // HTTP 200 plus the collector's JSON body wrapped by parse(String), e.g. {"code":"A00000"}
        // becomes parsed[{"code":"A00000"}].
        assertEquals("success 200 parsed[{\"code\":\"A00000\"}]", result.get());
        assertEquals("/video/3.0/v_cut_query", collector.received().get(0).path);
        assertTrue(collector.received().get(0).query.endsWith("task_id=task42"));
    }

    @Test
    public void aWorkThreadRequestIsAnsweredOffTheMainThreadAndAFailureCarriesCodeZero() throws Exception {
        final AtomicReference<Thread> thread = new AtomicReference<>();
        final AtomicReference<String> result = new AtomicReference<>();
        // With the collector stopped before sending, the connection cannot be made and the request
        // must end in onFail.
        collector.stop();
        PlayerRequestImpl<Object> request = new PlayerRequestImpl<>();
        // A bare PlayerRequestImpl with its URL set directly, so no request subclass builds the
        // address.
        request.setRequestUrl("http://iface2.video-service.example/video/3.0/v_cut_query");
        // requestWorkThreadCallback is applied before sendRequest, and the test expects the
        // callback on a thread other than the main one.
        PlayerRequestManager.getInstance().requestWorkThreadCallback(request).sendRequest(context, request,
                new IPlayerRequestCallBack<Object>() {
                    @Override
                    public void onSuccess(int httpCode, Object parsed) {
                        result.set("success");
                    }

                    @Override
                    public void onFail(int httpCode, Object errorMsg) {
                        thread.set(Thread.currentThread());
                        result.set("fail " + httpCode);
                    }
                });
        await(result);

        // A connection failure carries no HTTP status, so onFail receives 0.
        assertEquals("fail 0", result.get());
        // The thread recorded inside onFail must differ from the main looper's thread.
        assertNotEquals(Looper.getMainLooper().getThread(), thread.get());
    }
}

/*
 * Tests of the HTTP layer against two local endpoints that SwitchDnsServer host mappings make
 * reachable. iface.example points to a loopback collector, which records each request and answers
 * {"code":"A00000"}. switch.example points to a stub server. setUp sets up HttpManager with a
 * cache folder and tearDown stops both endpoints. sendRequest calls back asynchronously and is
 * awaited by polling, while execute runs at once and returns a Response holding a result or an
 * error.
 */
package org.velreren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.dispatcher.IHttpInterceptor;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.AbsDnsAddressListPolicy;
import org.velreren.net.postfile.MultipartBody;
import org.velreren.stubs.SwitchDnsServer;

import loopback.Collector;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private Collector collector;
    private SwitchDnsServer server;

    @Before
    public void setUp() throws Exception {
        collector = Collector.start();
        server = new SwitchDnsServer();
        // point maps a host name to an endpoint, so requests to these names reach the local
        // endpoints.
        SwitchDnsServer.point(collector.url(), "iface.example");
        SwitchDnsServer.point(server.address(), "switch.example");
        Context context = RuntimeEnvironment.getApplication();
        // HttpManager is a singleton, so it is set up again before each test.
        HttpManager.getInstance().initHttpEnvironment(context,
                new HttpManager.Builder().cacheDir(context.getDir("http_cache", Context.MODE_PRIVATE)));
    }

    @After
    public void tearDown() {
        server.stop();
        collector.stop();
    }

    /**
     * await polls up to 3000 times at 10 ms, about 30 seconds. It idles the main looper on each
     * pass because the callback is posted there and would not run otherwise.
     */
    private static <T> void await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendRequestRunsInterceptorsAndCallsBackOnTheMainThread() throws Exception {
        // This interceptor stays on the shared manager for any later test.
        HttpManager.getInstance().addInterceptor(new IHttpInterceptor() {
            @Override
            public void intercept(Request<?> request) {
                // HttpManager is process-wide: act on this test's page only
                if (request.getUrl().contains("/views/")) {
                    request.reBuildUrl(request.getUrl() + "&common=1");
                }
            }
        });
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // A query already in the URL and a param added by the builder together show how the parts
        // are put in order.
        new Request.Builder<String>().url("http://iface.example/views/3.0/page?id=7")
                .addParam("page", "2").build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        thread.set(Thread.currentThread());
                        result.set(response);
                    }

                    @Override
                    public void onErrorResponse(HttpException exception) {
                        result.set("error " + exception);
                    }
                });
        await(result);
        assertEquals("{\"code\":\"A00000\"}", result.get());
        // The callback ran on the main thread, not on a network thread.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        Collector.Received received = collector.received().get(0);
        assertEquals("/views/3.0/page", received.path);
        // The order shows that interceptors run before params are added: id=7 becomes
        // id=7&common=1, which becomes id=7&common=1&page=2.
        assertEquals("id=7&common=1&page=2", received.query);
    }

    @Test
    public void anErrorStatusComesBackAsHttpExceptionWithItsCode() {
        Response<String> response = new Request.Builder<String>().url("http://switch.example/status/503")
                .maxRetry(0).build(String.class).execute();
        assertNotNull(response.error);
        assertEquals(503, response.error.getNetworkResponse().statusCode);
    }

    @Test
    public void postSendsParamsAsFormAndMultipartCarriesFiles() throws Exception {
        new Request.Builder<String>().url("http://iface.example/act").method(Request.Method.POST)
                .addParam("t", "20").addParam("msg", "a b").build(String.class).execute();
        // POST params go out form-encoded; parse decodes "a b" back with its space.
        assertEquals("a b", SwitchDnsServer.parse(collector.received().get(0).body).get("msg"));

        File file = File.createTempFile("shot", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("screen-bytes");
        }
        Response<String> response = new Request.Builder<String>().url("http://iface.example/feedbacks")
                .method(Request.Method.POST)
                .setBody(new MultipartBody.Builder().addFileInfo("images", file.getName(), file)
                        .addParams("entranceId", "e1").build())
                .build(String.class).execute();
        assertEquals("{\"code\":\"A00000\"}", response.result);
        // Index 1 is the multipart request, because the collector's first entry is the form POST
        // above.
        String body = collector.received().get(1).body;
        assertTrue(body.contains("name=\"images\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("screen-bytes"));
        assertTrue(body.contains("name=\"entranceId\""));
    }

    @Test
    public void aRequestDnsPolicyResolvesItsHost() throws Exception {
        // The net.hosts property is cleared so that any host mapping kept there does not apply,
        // and only the request's DNS policy can resolve movie.example.
        System.clearProperty("net.hosts");
        String port = collector.url().split(":")[2];
        Response<String> response = new Request.Builder<String>().url("http://movie.example:" + port + "/act")
                .setDnsPolicy(new AbsDnsAddressListPolicy() {
                    @Override
                    public List<InetAddress> getIpAddressListByHostName(String hostName) {
                        // Only movie.example maps to loopback, and other names give null.
                        return "movie.example".equals(hostName)
                                ? Collections.singletonList(InetAddress.getLoopbackAddress()) : null;
                    }
                }).build(String.class).execute();
        // The request reached the collector, so the policy's address was used.
        assertEquals(1, collector.received().size());
    }

    @Test
    public void aConnectFailureIsTriedMaxRetryTimesMoreThenReported() throws Exception {
        // Binding to port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so a connect is refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Request<String> request = new Request.Builder<String>().url("http://127.0.0.1:" + closedPort + "/act")
                .maxRetry(2).build(String.class);
        Response<String> response = request.execute();
        assertTrue(response.error.getCause() instanceof java.net.ConnectException);
        // The request records a marker for each retry, and the part before ':' reads "retry 1" and
        // then "retry 2".
        assertEquals(Arrays.asList("retry 1", "retry 2"), Arrays.asList(
                request.getMarkers().get(0).split(":")[0], request.getMarkers().get(1).split(":")[0]));
    }
}

/*
 * Shows a corner ad through CornerAdViewManager and checks the left slot's visibility over the
 * ad's 5000 ms duration. setUp starts a loopback HttpServer that answers every path with a 40x20
 * PNG and initialises ImageLoader with Fresco off. The test's player is a dynamic proxy serving as
 * both IAdInvoker and IScheduledAsyncTask. It posts scheduled work on the main looper, so the ad's
 * show and hide steps follow the looper clock that the test advances.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.corner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.parser.CornerADParser;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;

@RunWith(RobolectricTestRunner.class)
public class CornerAdViewManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encoded once and served for every request, whatever path the ad's URL names.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // Port 0 asks for any free port, which the test reads back later to build the image URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        // as in PlayerDraweViewTest: the app's own loader loads the corner picture
        context.getApplicationInfo().nativeLibraryDir = context.getFilesDir().getPath();
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(context).frescoEnable(false).build());
        PlayerGlobalStatus.playerGlobalContext = context;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aCornerAdShowsForItsWholeDurationThenHides() throws Exception {
        // the player's ad UI strategy 0 and its main-thread scheduler
        Handler main = new Handler(Looper.getMainLooper());
        Object player = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IAdInvoker.class, IScheduledAsyncTask.class}, (proxy, method, args) -> {
                    if (method.getName().equals("executeInMainThread")) {
                        // A second argument is the delay in ms; without one, the task is posted at
                        // once.
                        main.postDelayed((Runnable) args[0], args.length > 1 ? (Long) args[1] : 0);
                    } else if (method.getName().equals("cancelInMainThread")) {
                        // Removing by the same Runnable drops a pending post, so a cancelled timer
                        // never fires.
                        main.removeCallbacks((Runnable) args[0]);
                    }
                    // Every int-returning method, including the ad UI strategy, gets 0; other
                    // methods get null.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        View adUi = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);
        CornerAdViewManager manager = new CornerAdViewManager(context, adUi, (IAdInvoker) player, (IScheduledAsyncTask) player);
        String port = String.valueOf(server.getAddress().getPort());
        // One ad with id 7, a 5000 ms duration and a left-positioned image on the loopback server;
        // the parser's first ad is passed in.
        manager.updateAdModel(new CornerADParser().getCupidAds("{\"slots\":[{\"ads\":[{\"adId\":7,\"duration\":5000,"
                + "\"creativeObject\":{\"imgUrl\":\"http://127.0.0.1:" + port + "/corner.png\",\"position\":\"left\"}}]}]}").get(0));
        View slot = adUi.findViewById(R.id.cue_point_left_layout);
        // The slot only turns visible after the image is fetched, which needs real time. The loop
        // sleeps 20 ms and idles the looper, up to 300 rounds.
        for (int i = 0; i < 300 && slot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, slot.getVisibility());

        // 4500 ms of looper time is still within the 5000 ms duration, so the slot stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Another 1000 ms takes the clock past the duration, and the slot is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, slot.getVisibility());
    }
}

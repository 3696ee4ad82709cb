/*
 * Loads cover images into PlayerDraweView from a local HTTP server through the app's ImageLoader
 * with Fresco disabled, and records each outcome from an ImageResultListener as a string in
 * result. Each test gets a fresh server and loader from setUp. Loading finishes off the test
 * thread, so await polls result while idling the main looper; the third test needs no network and
 * checks wrap_content measuring from an XML src.
 */
package org.teldetix.video.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.image.listener.ImageResultListener;
import org.teldetix.video.image.view.RoundDrawable;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;

@RunWith(RobolectricTestRunner.class)
public class PlayerDraweViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Starts out null in each test instance; the listener overwrites it with "success WxH" or
     * "fail status url".
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 6x6 PNG, so a successful load reports 6x6.
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Only /cover.png exists; any other path gets a 404.
            boolean found = exchange.getRequestURI().getPath().equals("/cover.png");
            // In HttpServer a length of -1 sends no body, so the 404 carries none.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            if (found) {
                exchange.getResponseBody().write(image);
            }
            // Closing the exchange ends the response on both branches.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // This host gives the app no native library folder, which Fresco's start needs; its
        // native pipeline can't run here either, so the app's own loader does the loading.
        context.getApplicationInfo().nativeLibraryDir = context.getFilesDir().getPath();
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(context).frescoEnable(false).build());
        PlayerGlobalStatus.playerGlobalContext = context;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private final ImageResultListener listener = new ImageResultListener() {
        @Override
        public void success(Bitmap bitmap, int width, int height, String loadUrl) {
            result = "success " + width + "x" + height;
        }

        @Override
        public void fail(int status, String loadUrl) {
            result = "fail " + status + " " + loadUrl;
        }
    };

    /**
     * Up to 300 polls, 20 ms apart (about six seconds); idling the main looper lets callbacks
     * posted there run.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aRoundCoverIsLoadedFromItsUrlAndShownRound() throws Exception {
        PlayerDraweView view = new PlayerDraweView(context);
        // With these arguments the view is expected to end up showing a RoundDrawable once the
        // load succeeds.
        view.setImageURI(base + "/cover.png", listener, true, 20, true);
        await();

        assertEquals("success 6x6", result);
        assertTrue(view.getDrawable() instanceof RoundDrawable);
    }

    @Test
    public void aMissingCoverReachesTheListenerAsFailureMinusOne() throws Exception {
        new PlayerDraweView(context).setImageURI(base + "/none.png", listener, false, 20, false);
        await();

        // A missing image gives status -1 and the URL as requested, not the server's 404.
        assertEquals("fail -1 " + base + "/none.png", result);
    }

    @Test
    public void aWrapContentViewWithASrcInXmlTakesTheSizeOfItsPicture() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/album_placeholder")
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .build();
        FrameLayout parent = new FrameLayout(context);
        // as the layout inflater adds a view: with the params it reads from the same attributes
        parent.addView(new PlayerDraweView(context, attrs), parent.generateLayoutParams(attrs));
        // An UNSPECIFIED spec puts no bound on the child, so wrap_content can take the picture's
        // own size.
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Drawable src = context.getDrawable(R.drawable.album_placeholder);
        // Makes sure the placeholder has a real width, so the size checks below cannot pass with
        // zero against zero.
        assertTrue(src.getMinimumWidth() > 0);
        assertEquals(src.getMinimumWidth(), parent.getChildAt(0).getMeasuredWidth());
        assertEquals(src.getMinimumHeight(), parent.getChildAt(0).getMeasuredHeight());
    }
}

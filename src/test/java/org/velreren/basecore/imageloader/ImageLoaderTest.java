package org.velreren.basecore.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/poster.png");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
                if (found) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(image);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Fresco's pipeline keeps images in native memory (libimagepipeline.so), which this JVM
        // host lacks; the loader that init always builds does the loading here.
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(context).frescoEnable(false).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Result extends AbstractImageLoader.SimpleImageListener {
        Bitmap bitmap;
        Integer error;

        @Override
        public void onSuccessResponse(Bitmap bitmap, String bizTag) {
            this.bitmap = bitmap;
        }

        @Override
        public void onErrorResponse(int errorCode) {
            error = errorCode;
        }
    }

    private static void waitFor(Result result) throws InterruptedException {
        for (int i = 0; i < 3000 && result.bitmap == null && result.error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imageFromTheViewTagIsShownInTheView() throws Exception {
        ImageView view = new ImageView(context);
        view.setTag(base + "/poster.png");
        Result result = new Result();
        ImageLoader.loadImage(view, result);
        waitFor(result);
        assertNotNull(result.bitmap);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void missingImageOrUrlReportsAnError() throws Exception {
        Result missing = new Result();
        ImageLoader.loadImage(context, base + "/none.png", missing);
        waitFor(missing);
        assertNotNull(missing.error);
        Result noUrl = new Result();
        ImageLoader.loadImage(new ImageView(context), noUrl);
        assertEquals(Integer.valueOf(-1), noUrl.error);
    }
}

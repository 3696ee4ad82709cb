/*
 * Loads pictures from the ticket server's /img/ path through ImageLoader, the loader the app sets
 * up on start, and checks both the success and the error callback. Result records whichever
 * callback fires, and waitFor polls for it while idling the main looper, because delivery to the
 * listener and into an ImageView happens there. Native graphics mode lets real bitmaps be decoded.
 */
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

import com.velreren.android.ticket.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Pictures of the ticket server (its /img/ placeholder) through the loader that the app's start sets up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both fields stay null until a callback arrives, so either one being set ends the wait.
     */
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
        // At most 3000 rounds of 50 ms, about 150 seconds, before giving up; the loop stops early
        // once either field is set.
        for (int i = 0; i < 3000 && result.bitmap == null && result.error == null; i++) {
            Thread.sleep(50);
            // Each round drains the main looper so callbacks posted there run on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pictureFromTheViewTagIsShownInTheView() throws Exception {
        ImageView view = new ImageView(context);
        // The URL to load comes from the view's tag, not from an argument.
        view.setTag(AppConfig.serverUrl + "/img/poster.png");
        Result result = new Result();
        ImageLoader.loadImage(view, result);
        waitFor(result);
        assertNotNull(result.bitmap);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void missingPictureOrUrlReportsAnError() throws Exception {
        Result missing = new Result();
        // A path the server does not serve ends in onErrorResponse.
        ImageLoader.loadImage(context, AppConfig.serverUrl + "/none.png", missing);
        waitFor(missing);
        assertNotNull(missing.error);
        Result noUrl = new Result();
        // A view with no tag reports -1 at once, so the check needs no wait.
        ImageLoader.loadImage(new ImageView(context), noUrl);
        assertEquals(Integer.valueOf(-1), noUrl.error);
    }
}

package com.velreren.android.ticket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

/**
 * The app's image loading over the base image loader: network images into views (a Fresco view
 * takes the url itself, so the tag stays its caller's, as a banner keeps its item there; another
 * view carries the url on its tag, as the base loader reads it), app drawables, and bitmaps
 * handed to a callback, optionally scaled to a size.
 */
public class TicketImageLoader {

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    private static final TicketImageLoader INSTANCE = new TicketImageLoader();

    public static TicketImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadResourceImage(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void loadImage(ImageView imageView, String url) {
        loadIntoImageView(null, imageView, url, -1);
    }

    /** Shows placeholderResId (when above 0) until the image at url arrives. */
    public void loadIntoImageView(Context context, ImageView imageView, String url, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        if (imageView instanceof SimpleDraweeView) {
            if (placeholderResId > 0) {
                ((SimpleDraweeView) imageView).getHierarchy().setPlaceholderImage(placeholderResId);
            }
            ((SimpleDraweeView) imageView).setImageURI(url);
            return;
        }
        imageView.setTag(url);
        ImageLoader.loadImage(imageView, placeholderResId);
    }

    /** On a Fresco view, listener hears how the image at url loads; other views just load it. */
    public void loadImageWithListener(ImageView imageView, String url, ControllerListener listener) {
        if (imageView instanceof DraweeView) {
            DraweeView<?> view = (DraweeView<?>) imageView;
            view.setController(Fresco.newDraweeControllerBuilder().setUri(url).setControllerListener(listener)
                    .setOldController(view.getController()).build());
        } else {
            loadImage(imageView, url);
        }
    }

    public void loadGif(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public void fetchBitmap(String url, Context context, String bizTag, ImageCallback callback) {
        fetchBitmapSized(url, context, 0, 0, bizTag, callback);
    }

    public void fetchDecodedBitmap(String url, Context context, int width, int height, String bizTag, ImageCallback callback) {
        fetchBitmapSized(url, context, width, height, bizTag, callback);
    }

    /** Hands the bitmap at url to callback, scaled to width x height when both are above 0. */
    public void fetchBitmapSized(String url, Context context, final int width, final int height, String bizTag, final ImageCallback callback) {
        ImageLoader.loadImage(context, url, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String tag) {
                if (callback == null) {
                    return;
                }
                if (bitmap == null) {
                    callback.onFailure();
                } else if (width > 0 && height > 0) {
                    callback.onSuccess(Bitmap.createScaledBitmap(bitmap, width, height, true));
                } else {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /** A grey copy of bitmap. */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }
}

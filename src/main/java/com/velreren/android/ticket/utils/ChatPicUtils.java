/*
 * Loads chat pictures through Glide, either into an ImageView or into a callback, and copies a
 * picture into the public pictures folder. Both load methods share the same sizing rule and are
 * bound to the given fragment. Saving runs on a new thread: it blocks on Glide's file download,
 * copies the bytes, asks the media scanner to index the file, then posts the result toast back to
 * the main thread.
 */
package com.velreren.android.ticket.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The chat cards' pictures: loaded with Glide at the size the topic gives (its own size when none is
 * given), tied to the card's fragment, and saved to the phone's picture folder on request.
 */
public final class ChatPicUtils {

    private ChatPicUtils() {
    }

    public interface ImageLoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed();
    }

    /**
     * Overrides the size only when both sides are positive. For example, (300, 200) asks Glide for
     * 300x200, while (300, 0) or (-1, 200) fall back to plain options.
     */
    private static RequestOptions sized(int width, int height) {
        return width > 0 && height > 0 ? new RequestOptions().override(width, height) : new RequestOptions();
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String url, int width, int height) {
        Glide.with(fragment).load(url).apply(sized(width, height)).into(imageView);
    }

    /** the callback hears once, with the picture or its failure; the caller puts it in the view */
    public static void loadImageWithCallback(Fragment fragment, ImageView imageView, String url, int width, int height,
                                             final ImageLoadCallback callback) {
        // A SimpleTarget receives the drawable instead of a view, so Glide never sets the image
        // itself.
        Glide.with(fragment).load(url).apply(sized(width, height)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }
        });
    }

    /** downloads the picture off the main thread into Pictures/, tells the gallery, and toasts the outcome */
    public static void saveChatPicture(Fragment fragment, final String url) {
        // Read on the caller's thread, so the fragment must still be attached to an activity here;
        // the application context lets the worker and toast outlive the page.
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    // Blocks until Glide has the file on disk, which is why this runs off the main
                    // thread; a failed download throws into the catch.
                    File cached = Glide.with(context).asFile().load(url).submit().get();
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // The result is ignored; if the folder is missing, the FileOutputStream below
                    // throws and the save counts as failed.
                    dir.mkdirs();
                    // The millisecond timestamp keeps successive saves from overwriting each
                    // other.
                    File target = new File(dir, "qitan_" + System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Sent only after try-with-resources has closed both streams, so the scanner
                    // sees the complete file.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final String message = saved ? "图片已保存到相册" : "图片保存失败";
                // Toasts must be shown on the main thread, so the message is posted there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showShortToast(context, message);
                    }
                });
            }
        }).start();
    }
}

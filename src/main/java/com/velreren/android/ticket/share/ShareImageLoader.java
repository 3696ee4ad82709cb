/*
 * Serves share-library image requests through TicketImageLoader, passing width and height 0 and a
 * null argument. It reports the outcome to the library callback together with the url it was asked
 * for.
 */
package com.velreren.android.ticket.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.share.callback.ImageLoadCallback;
import com.velreren.share.delegate.ShareImageDelegate;

public class ShareImageLoader implements ShareImageDelegate {
    @Override
    public void loadImage(Context context, final String url, final ImageLoadCallback callback) {
        TicketImageLoader.getInstance().fetchBitmapSized(url, context, 0, 0, null, new TicketImageLoader.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Hands back the requested url alongside the bitmap.
                callback.onImageLoaded(url, bitmap);
            }

            @Override
            public void onFailure() {
                callback.onImageLoadFailed(url);
            }
        });
    }
}

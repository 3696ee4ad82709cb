package com.velreren.share.delegate;

import android.content.Context;

import com.velreren.share.callback.ImageLoadCallback;

/**
 * How the share library fetches the picture of a share (the app's image loader).
 */
public interface ShareImageDelegate {

    void loadImage(Context context, String url, ImageLoadCallback callback);
}

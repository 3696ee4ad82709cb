package com.iqiyi.passportsdk.callback;

import android.graphics.Bitmap;

/**
 * Listeners the SDK hands to the host's image loader.
 */
public class PsdkCallbackListener {

    public interface ImageListener {
        void onSuccessResponse(Bitmap bitmap, String url);

        void onErrorResponse(int netError);
    }
}

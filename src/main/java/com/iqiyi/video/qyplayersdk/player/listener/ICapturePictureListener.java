package com.iqiyi.video.qyplayersdk.player.listener;

import android.graphics.Bitmap;

/**
 * Gets the picture captured from the playing video.
 */
public interface ICapturePictureListener {

    void onCapturePicture(Bitmap bitmap);
}

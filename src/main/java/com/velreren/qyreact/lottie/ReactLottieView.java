/*
 * Lottie view that acts as an ImageAssetDelegate, answering image requests from a caller-provided
 * map of bitmaps keyed by asset file name. setImages must run before images are requested.
 * fetchBitmap hands out each bitmap once, and clearImages recycles whatever is still in the map
 * and then drops the map. The url is only stored, read back through getUrl and used in the log
 * line.
 */
package com.velreren.qyreact.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.Map;

public class ReactLottieView extends LottieAnimationView implements ImageAssetDelegate {

    Map<String, Bitmap> mImages;
    String mUrl;

    public ReactLottieView(Context context) {
        super(context);
    }

    public ReactLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setImages(Map<String, Bitmap> images) {
        mImages = images;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        Bitmap bitmap = null;
        String imageName = lottieImageAsset.getFileName();

        if (mImages != null) {
            // Because the entry is removed, a second request for the same file name returns null,
            // and a bitmap already handed out is not recycled by clearImages.
            bitmap = mImages.remove(imageName);
        } else {
            QYReactLog.e("fetchBitmap null,", mUrl, ",", imageName);
        }
        return bitmap;
    }

    public void clearImages() {
        if (mImages != null) {

            for (Bitmap bitmap : mImages.values()) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

            mImages = null;
        }
    }

}

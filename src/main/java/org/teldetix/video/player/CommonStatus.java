/*
 * Holds the device screen size as landscape and portrait width/height pairs in a lazily created
 * singleton. The sizes are measured from PlayerGlobalStatus.playerGlobalContext when getInstance
 * is first called, and isFullScreen derives a tall-screen check from the landscape pair.
 */
package org.teldetix.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.teldetix.video.mode.PlayerGlobalStatus;

public class CommonStatus {
    private static final String TAG = "CommonStatus";
    private int mLandWidth = 0;
    private int mLandHeight = 0;
    private int mPortWidth = 0;
    private int mPortHeight = 0;

    private CommonStatus() {
        if (mLandHeight == 0) {
            initScreenSize(PlayerGlobalStatus.playerGlobalContext);
        }
    }

    /**
     * The JVM initialises this holder class on the first getInstance call and runs the constructor
     * once, even with concurrent callers.
     */
    private static class CommonStatusHolder {
        private static final CommonStatus INSTANCE = new CommonStatus();
    }

    public static CommonStatus getInstance() {
        return CommonStatusHolder.INSTANCE;
    }

    public int getLandWidth() {
        return mLandWidth;
    }

    public void setLandWidth(int mLandWidth) {
        this.mLandWidth = mLandWidth;
    }

    public int getLandHeight() {
        return mLandHeight;
    }

    public void setLandHeight(int mLandHeight) {
        this.mLandHeight = mLandHeight;
    }

    public int getPortWidth() {
        return mPortWidth;
    }

    public void setPortWidth(int mPortWidth) {
        this.mPortWidth = mPortWidth;
    }

    public int getPortHeight() {
        return mPortHeight;
    }

    public void setPortHeight(int mPortHeight) {
        this.mPortHeight = mPortHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initScreenSize(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 17, the real metrics include areas such as the system bars, while the older
        // call reports only the display area available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        // The longer side becomes the landscape width and portrait height, and the shorter side
        // the other two, whatever the current orientation. For example, a 1080x2340 reading gives
        // landscape 2340x1080 and portrait 1080x2340.
        setLandWidth(Math.max(outMetrics.widthPixels, outMetrics.heightPixels));
        setPortHeight(Math.max(outMetrics.widthPixels, outMetrics.heightPixels));
        setLandHeight(Math.min(outMetrics.widthPixels, outMetrics.heightPixels));
        setPortWidth(Math.min(outMetrics.widthPixels, outMetrics.heightPixels));
    }

    /**
     * 是否为全面屏机型
     * @return 横屏宽高比大于1.8时为true
     */
    public boolean isFullScreen() {
        int h = getInstance().getLandHeight();
        int w = getInstance().getLandWidth();
        // For example, 2340/1080 ≈ 2.17 gives true and 1920/1080 ≈ 1.78 gives false. A height of 0
        // gives false and avoids the division.
        return h > 0 && ((float) w / h > 1.8);
    }
}

/*
 * Works out the video view size from screen dimensions cached in CommonStatus, refreshing them
 * first when any is zero or stale. It also sets the loading background of a PlayerDraweView from
 * stored image URLs, chosen by orientation.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.baselib.util.ui.ActivityUtils;

import org.teldetix.video.image.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.CommonStatus;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class PlayerVideoViewSizeUtils {

    /**
     * 获取当前VideoView对应高宽
     */
    public static Pair<Integer, Integer> getVideoViewSize(int screenSizeMode, boolean isLandscape) {
        // Ensures the cached screen sizes are filled in before any of them is read below.
        initSomeWholeStatusData(PlayerGlobalStatus.playerGlobalContext);

        Pair<Integer, Integer> videoViewSize;
        if (isLandscape) {
            // Modes 0, 3 and any unlisted value give the full landscape size; 100 gives half and
            // 101 gives three quarters, so 1920x1080 becomes 960x540 or 1440x810.
            switch (screenSizeMode) {
                case 0:
                case 3:
                    videoViewSize = new Pair<>(CommonStatus.getInstance().getLandWidth(), CommonStatus.getInstance().getLandHeight());
                    break;
                case 100:
                    videoViewSize = new Pair<>(CommonStatus.getInstance().getLandWidth() / 2, CommonStatus.getInstance().getLandHeight() / 2);
                    break;
                case 101:
                    // Multiplying before dividing keeps integer precision; a width of 1001 becomes
                    // 3003 / 4 = 750, truncated.
                    videoViewSize = new Pair<>(CommonStatus.getInstance().getLandWidth() * 3 / 4, CommonStatus.getInstance().getLandHeight() * 3 / 4);
                    break;
                default:
                    videoViewSize = new Pair<>(CommonStatus.getInstance().getLandWidth(), CommonStatus.getInstance().getLandHeight());
                    break;
            }
        } else {
            // Portrait height is derived from width at 16:9, ignoring the stored portrait height;
            // a width of 1080 gives round(607.5) = 608.
            videoViewSize = new Pair<>(CommonStatus.getInstance().getPortWidth(), Math.round(CommonStatus.getInstance().getPortWidth() * 9f / 16f));
        }

        return videoViewSize;
    }

    public static void initSomeWholeStatusData(Context ctx) {
        // 屏幕尺寸未初始化或需要刷新时，重新初始化屏幕尺寸
        if(CommonStatus.getInstance().getPortWidth() == 0 || CommonStatus.getInstance().getPortHeight() == 0 ||
                CommonStatus.getInstance().getLandHeight() == 0 || CommonStatus.getInstance().getLandWidth() == 0 || ActivityUtils.shouldRefreshScreenSize(ctx)) {
            // Re-initializes when any of the four dimensions is zero or ActivityUtils reports that
            // the screen size should be refreshed.
            CommonStatus.getInstance().initScreenSize(ctx);
        }
    }

    /**
     * 获取图片地址，默认获取到的是半屏图片地址，横屏时获取全屏图片地址
     * @param context
     * @param ballImageLoader
     */
    public static void initDefaultHightQualityBackgroundImage(Context context, PlayerDraweView ballImageLoader){
        boolean isLandscape = false;
        if (context != null) {
            // A null context is treated as portrait.
            isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        String halfImageUrl = SharedPreferencesFactory.get(context, PlayerSDKSPConstant.HALF_SCREEN_LOADING_IMG_URL, "");
        String fullImageUrl = SharedPreferencesFactory.get(context, PlayerSDKSPConstant.FULL_SCREEN_LOADING_IMG_URL, "");
        if(isLandscape){
            if(!TextUtils.isEmpty(fullImageUrl)) {
                ballImageLoader.setImageURI(fullImageUrl);
            } else {
                // With no stored URL, both orientations fall back to the same portrait drawable,
                // set as the background rather than the image.
                ballImageLoader.setBackgroundResource(R.drawable.player_loading_back_bg_portrait);
            }
        }else{
            if(!TextUtils.isEmpty(halfImageUrl)) {
                ballImageLoader.setImageURI(halfImageUrl);
            } else {
                ballImageLoader.setBackgroundResource(R.drawable.player_loading_back_bg_portrait);
            }
        }
    }
}

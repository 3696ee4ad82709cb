package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;
import org.velreren.video.router.router.ActivityRouter;

import java.util.Calendar;

/**
 * What an ad click leads to (the ad's page, the VIP purchase, an app download, a registration or
 * reading page), and how ad pictures are sized.
 */
public class AdsUtilsHelper {

    /**
     * Opens the ad's page in the ad web container; false when the ad has no page.
     */
    public static boolean onLaunchADActivity(Context context, PlayerCupidAdParams params) {
        if (context == null || params == null || TextUtils.isEmpty(params.mCupidClickThroughUrl)) {
            return false;
        }
        CupidTransmitData transmitData = new CupidTransmitData();
        transmitData.setTitle(params.mTitle);
        transmitData.setDeliverType(params.mDeliverType);
        transmitData.setPlaySource(params.mPlaySource);
        transmitData.setAdTunnel(params.mCupidTunnel);
        transmitData.orderItemType = params.mOrderItemType;
        WebviewTool.openAdWebviewContainer(context, params.mCupidClickThroughUrl, transmitData);
        return true;
    }

    public static void onJumpToBuyVip(PlayerCupidAdParams params) {
        PlayerPayUtils.toGoldVip("a0226bd958843452", "lyjgv6qi67xalfyw", params.mVideoAlbumId, "P-VIP-0003",
                "a3aa77e4bb08fdd9");
    }

    /**
     * Opens the registration page through the app's router.
     */
    public static void onJumpToPlugin(CupidRegistrationParams params) {
        if (params != null && !TextUtils.isEmpty(params.getRegistrationUrl())) {
            ActivityRouter.getInstance().start(PlayerGlobalStatus.playerGlobalContext, params.getRegistrationUrl());
        }
    }

    public static void onJumpToReadCenter(String url) {
        if (!TextUtils.isEmpty(url)) {
            ActivityRouter.getInstance().start(PlayerGlobalStatus.playerGlobalContext, url);
        }
    }

    public static void onJumpToGameCenter(PlayerCupidAdParams params) {
        onJumpToReadCenter(params.mCupidClickThroughUrl);
    }

    /**
     * The app's package is fetched by the system (browser or store) from its download URL.
     */
    public static void onDirectDownloadApp(PlayerCupidAdParams params) {
        openDownload(PlayerGlobalStatus.playerGlobalContext, params);
    }

    public static void onDirectDownloadApp(PlayerCupidAdParams params, Activity activity, int fromPageType) {
        openDownload(activity, params);
    }

    public static void onDownloadQiyiApk(PlayerCupidAdParams params) {
        openDownload(PlayerGlobalStatus.playerGlobalContext, params);
    }

    private static void openDownload(Context context, PlayerCupidAdParams params) {
        String url = !TextUtils.isEmpty(params.mApkDownloadUrl) ? params.mApkDownloadUrl : params.mCupidClickThroughUrl;
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The scale that fits an image into the given bounds keeping its aspect ratio, e.g. 400x200
     * into 200x200 gives 0.5; 0 for an empty image.
     */
    public static double calculateImageRatio(int imageWidth, int imageHeight, int maxWidth, int maxHeight) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return 0;
        }
        return Math.min((double) maxWidth / imageWidth, (double) maxHeight / imageHeight);
    }

    /**
     * The corner ad's size, given in dp, in pixels; the result is written back into size.
     */
    public static void resizeCornerADBitmap(int[] size, float density) {
        size[0] = Math.round(size[0] * density);
        size[1] = Math.round(size[1] * density);
    }

    /**
     * The pause ad's size, given in dp, in pixels, written back into size; it is the same in both
     * orientations, the caller fits it into the orientation's bounds.
     */
    public static void resizePauseADBitmap(int[] size, float density, boolean isLand) {
        resizeCornerADBitmap(size, density);
    }

    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(millis1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(millis2);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}

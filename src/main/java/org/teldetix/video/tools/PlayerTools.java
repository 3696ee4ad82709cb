package org.teldetix.video.tools;

import android.content.Context;
import android.provider.Settings;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.ui.DimenUtils;

import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.PlayerVideoRateDataSizeUtil;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * The player's small device, user and rate questions.
 */
public class PlayerTools {

    public static int dpTopx(int dp) {
        return DimenUtils.dip2px(dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DimenUtils.getStatusBarHeight(context);
    }

    /** 2 for a VIP, 1 for a silver VIP, 0 otherwise */
    public static short getVipInfo() {
        if (PlayerPassportUtils.isVip()) {
            return 2;
        } else if (PlayerPassportUtils.isSilverVip()) {
            return 1;
        }
        return 0;
    }

    /** kernel downloads wait for Wi-Fi unless the user allowed mobile data for them */
    public static boolean isOnlyWifiAllow(Context context) {
        return !DLController.MOBILE_NETWORK_DOWNLOAD_OPEN.equals(
                SharedPreferencesFactory.get(context, DLController.KEY_MOBILE_NETWORK_DOWNLOAD, ""));
    }

    /** whether the system's auto-rotate setting is on */
    public static boolean isOpenAutoRotationSwitch(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** the string resource that names a rate code */
    public static int getRateResId(int rate) {
        return PlayerResourcesTool.getResourceIdForString(RateConstants.getRateResId(new PlayerRate(rate)));
    }

    /** the size of the episode at a rate ("120M"), from its duration and the album's channel */
    public static String getSelectCodeDataSize(int rate, PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        return PlayerVideoRateDataSizeUtil.getDataSize(StringUtils2.toLong(videoInfo.getDuration(), 0L), rate,
                albumInfo.getCid());
    }
}

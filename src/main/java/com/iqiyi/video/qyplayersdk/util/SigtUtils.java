/*
 * Builds an identifier of the form platform_id_time, where platform is mapped from the app's
 * platform code, id comes from QyContext.getQiyiIdV2 on the global player context, and time is a
 * 13-digit MMddHHmmssSSS stamp of the current local time. Each call reads a fresh Calendar, so the
 * value changes from call to call.
 */
package com.iqiyi.video.qyplayersdk.util;

import java.util.Calendar;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;

public class SigtUtils {
    public static String initSgti() {
        String platform = getSgtiPlatform();
        String hypotheticalQiyiid = QyContext.getQiyiIdV2(PlayerGlobalStatus.playerGlobalContext);
        StringBuilder sgti = new StringBuilder();
        Calendar c = Calendar.getInstance();
        StringBuilder time = new StringBuilder();
        // Calendar.MONTH is zero-based: indexes 9 to 11 become 10 to 12 as they are, lower indexes
        // get a leading zero, so index 2 gives 03.
        if (c.get(Calendar.MONTH) > 8) {
            time.append(c.get(Calendar.MONTH) + 1);
        } else {
            time.append("0").append(c.get(Calendar.MONTH) + 1);
        }

        if (c.get(Calendar.DAY_OF_MONTH) > 9) {
            time.append(c.get(Calendar.DAY_OF_MONTH));
        } else {
            time.append("0").append(c.get(Calendar.DAY_OF_MONTH));
        }

        if (c.get(Calendar.HOUR_OF_DAY) > 9) {
            time.append(c.get(Calendar.HOUR_OF_DAY));
        } else {
            time.append("0").append(c.get(Calendar.HOUR_OF_DAY));
        }

        if (c.get(Calendar.MINUTE) > 9) {
            time.append(c.get(Calendar.MINUTE));
        } else {
            time.append("0").append(c.get(Calendar.MINUTE));
        }

        if (c.get(Calendar.SECOND) > 9) {
            time.append(c.get(Calendar.SECOND));
        } else {
            time.append("0").append(c.get(Calendar.SECOND));
        }

        // Milliseconds are padded to three digits, so 7 becomes 007 and 45 becomes 045; no year
        // appears anywhere in the stamp.
        if (c.get(Calendar.MILLISECOND) < 10) {
            time.append("00").append(c.get(Calendar.MILLISECOND));
        } else if (c.get(Calendar.MILLISECOND) < 100) {
            time.append("0").append(c.get(Calendar.MILLISECOND));
        } else {
            time.append(c.get(Calendar.MILLISECOND));
        }

        // A null id would appear as the text null, since StringBuilder appends null references
        // that way.
        sgti.append(platform).append("_").append(hypotheticalQiyiid).append("_").append(time);
        if (DebugLog.isDebug()) {
            DebugLog.d("PLAY_SDK", "init sgti----->：" + sgti.toString());
        }
        return sgti.toString();
    }

    private static String getSgtiPlatform() {
        String platformCode = Utility.getPlatformCode(PlayerGlobalStatus.playerGlobalContext);
        // Any code not listed falls back to 10, the same value as the first group, and matching is
        // exact string equality.
        String sgtiPlatform = "10";
        if ("02022001010000000000".equals(platformCode) || "02022001010010000000".equals(platformCode)) {
            sgtiPlatform = "10";
        } else if ("02022001020000000000".equals(platformCode) || "02022001020010000000".equals(platformCode)) {
            sgtiPlatform = "5";
        } else if ("03022001020000000000".equals(platformCode) || "03022001010010000000".equals(platformCode)
                || "03022001010000000000".equals(platformCode) || "03022001020010000000".equals(platformCode)) {
            sgtiPlatform = "11";
        }
        return sgtiPlatform;
    }
}

package com.iqiyi.video.qyplayersdk.util;

import android.media.MediaDrm;

import com.iqiyi.video.qyplayersdk.SDK;

import org.velreren.android.corejar.debug.DebugLog;

import java.util.UUID;

/**
 * The device's HDCP level, sent with play requests ("hdcp=") so that the server can limit
 * protected streams.
 */
public class HDCPParaUtil {

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /**
     * The HDCP level the device's Widevine DRM reports (e.g. "HDCP-2.2"), "" when it has none.
     */
    public static String generateHDCPVersion() {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            return mediaDrm.getPropertyString("hdcpLevel");
        } catch (Exception | Error e) {
            DebugLog.d(SDK.TAG_SDK_HDCP, "no HDCP level: ", e);
            return "";
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
    }
}

/*
 * Null-tolerant wrappers over PlayerAlbumInfo checks, where each one returns false for a null
 * album instead of throwing.
 */
package com.iqiyi.video.qyplayersdk.util;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;

public class PlayerAlbumInfoUtils {
    public static boolean isQiyiPro(PlayerAlbumInfo albumInfo) {
        if (albumInfo == null) {
            return false;
        }
        return albumInfo.isQiyiPro();
    }

    public static boolean isExclusivePlay(PlayerAlbumInfo albumInfo) {
        if (albumInfo == null) {
            return false;
        }
        return albumInfo.isExclusivePlay();
    }

    public static boolean isVipVideo(PlayerAlbumInfo albumInfo) {
        if (albumInfo == null) {
            return false;
        }
        // Only a positive getPc() counts; zero or negative gives false.
        return albumInfo.getPc() > 0;
    }
}

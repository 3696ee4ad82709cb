/*
 * Allows the VIP rate to be downloaded for every source except those whose download level is the
 * sports level or the tennis level.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

public class GoldVipStrategy extends MemberStrategy {
    @Override
    protected boolean canDownloadVipRate(DownloadSource source) {
        boolean isSports = source.dlLevel == DL_LEVEL_SPORTS;
        boolean isTennis = source.dlLevel == DL_LEVEL_TENNIS;
        return !isSports && !isTennis;
    }
}

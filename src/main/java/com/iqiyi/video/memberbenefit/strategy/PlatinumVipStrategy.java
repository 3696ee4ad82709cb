package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

/**
 * Like gold VIP: blocks VIP-rate download at the sports and tennis levels and allows it at every
 * other level.
 */
public class PlatinumVipStrategy extends MemberStrategy {
    @Override
    protected boolean canDownloadVipRate(DownloadSource source) {
        return source.dlLevel != DL_LEVEL_SPORTS && source.dlLevel != DL_LEVEL_TENNIS;
    }
}

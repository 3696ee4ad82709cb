package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

/**
 * Allows VIP-rate download only at the fun level.
 */
public class FunVipStrategy extends MemberStrategy {
    @Override
    protected boolean canDownloadVipRate(DownloadSource source) {
        return source.dlLevel == DL_LEVEL_FUN;
    }
}

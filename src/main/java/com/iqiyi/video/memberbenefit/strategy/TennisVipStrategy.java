package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

/**
 * Allows VIP-rate download only at the tennis level.
 */
public class TennisVipStrategy extends MemberStrategy {
    @Override
    protected boolean canDownloadVipRate(DownloadSource source) {
        return source.dlLevel == DL_LEVEL_TENNIS;
    }
}

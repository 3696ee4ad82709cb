/*
 * Replaces the VIP-type lookup keys with the single logout key "0", and refuses VIP-rate download.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

public class UnLoginStrategy extends MemberStrategy {

    @Override
    protected String appendExtraDlUserKey(String userKeys) {
        return DL_USER_KEY_LOGOUT;
    }

    @Override
    protected boolean canDownloadVipRateByAllVipTypes(DownloadSource source) {
        return false;
    }
}

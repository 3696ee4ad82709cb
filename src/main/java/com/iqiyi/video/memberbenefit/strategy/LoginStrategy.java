/*
 * Replaces the VIP-type lookup keys with the single login key, and refuses VIP-rate download
 * without asking any per-type strategy.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

public class LoginStrategy extends MemberStrategy {

    @Override
    protected String appendExtraDlUserKey(String userKeys) {
        return DL_USER_KEY_LOGIN;
    }

    @Override
    protected boolean canDownloadVipRateByAllVipTypes(DownloadSource source) {
        return false;
    }
}

/*
 * Builds a VIP-rate source from the four arguments, asks MemberBenefitTool for the matching
 * benefit and returns its canUseVipRate flag.
 */
package com.iqiyi.videoview.util;

import com.iqiyi.video.memberbenefit.MemberBenefitTool;
import com.iqiyi.video.memberbenefit.VideoBenefit;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;

public class VipRateChecker {

    public static boolean canUseVipRate(final int ctype, final int s,
        final int[] ut, final int[] vut) {
        final VideoBenefit videoBenefit = MemberBenefitTool.generateVipRateBenefit(
                new VipRateSource.Builder()
                        .ctype(ctype)
                        .s(s)
                        .ut(ut)
                        .vut(vut)
                        .build());
        // A null benefit counts as not allowed.
        return videoBenefit != null ? videoBenefit.canUseVipRate : false;
    }

}

/*
 * Chooses a benefit strategy from the user's login state and asks it for playback or download
 * benefits, logging both the source and the result. The choice is made on every call through
 * PassportTool, so results follow the current login state.
 */
package com.iqiyi.video.memberbenefit;

import android.text.TextUtils;

import com.iqiyi.video.memberbenefit.strategy.LoginStrategy;
import com.iqiyi.video.memberbenefit.strategy.MemberStrategy;
import com.iqiyi.video.memberbenefit.strategy.UnLoginStrategy;
import com.iqiyi.video.memberbenefit.videosource.DownloadSource;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * des:会员活动工具类
 */
public class MemberBenefitTool {

    public final static String TAG = "MemberBenefit";
    public final static String SPLIT = ",";

    /**
     * desc :根据播放信息源计算会员档优惠权益
     * param vipRateSource 播放信息源
     */
    public static VideoBenefit generateVipRateBenefit(VipRateSource vipRateSource) {
        // Calls toString on the source for logging, so a null source throws NullPointerException
        // before any strategy runs.
        DebugLog.d(TAG, "generateVipRateBenefit source = ", vipRateSource.toString());
        // Unlike the download path, any logged-in user gets MemberStrategy here; only logged-out
        // users get UnLoginStrategy.
        VideoBenefit videoBenefit = (PassportTool.isLogin() ? new MemberStrategy() : new UnLoginStrategy()).generateVipRateBenefit(vipRateSource);
        DebugLog.d(TAG, "generateVipRateBenefit result = ", videoBenefit.toString());
        return videoBenefit;
    }

    /**
     * desc :根据下载信息源计算会员档优惠权益
     * param downloadSource 下载信息源
     */
    public static DownloadBenefit generateDownloadBenefit(DownloadSource downloadSource) {
        DebugLog.d(TAG, "generateDownloadBenefit source = ", downloadSource.toString());
        // 已登录且有VIP类型为会员，已登录无VIP类型为普通登录用户，否则为未登录
        DownloadBenefit downloadBenefit = (PassportTool.isLogin()
                ? !TextUtils.isEmpty(PassportTool.getAllVipTypes()) ? new MemberStrategy() : new LoginStrategy()
                : new UnLoginStrategy()).generateDownloadBenefit(downloadSource);
        // The strategy's result must be non-null, because toString is called on it for logging.
        DebugLog.d(TAG, "generateDownloadBenefit result = ", downloadBenefit.toString());
        return downloadBenefit;
    }
}

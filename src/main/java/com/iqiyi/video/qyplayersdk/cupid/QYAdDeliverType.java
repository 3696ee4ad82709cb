/*
 * Plain int codes 0 through 7 for ad delivery categories. They are bare ints with no annotation,
 * so nothing stops a value outside this set from being passed around.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public class QYAdDeliverType {
    // 普通广告
    public static final int COMMON_AD = 0;

    // 体育广告
    public static final int SPORT_AD = 1;

    // 试看的广告
    public static final int TRUE_VIEW_AD = 2;

    // vip广告
    public static final int VIP_AD = 3;

    /*
    正片广告
     */
    public static final int ORIGINAL_ROLL_AD = 4;

    /*
    可关闭的贴片广告
     */
    public static final int CLOSEABLE_AD = 5;

    /*
    可跳过的贴片广告
     */
    public static final int SKIP_ABLE_PRE_AD = 6;

    /*
    体育vip广告
    */
    public static final int SPORT_VIP_AD = 7;
}

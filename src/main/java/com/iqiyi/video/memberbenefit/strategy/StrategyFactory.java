/*
 * Maps a VIP type code, given as a decimal string, to a new MemberStrategy subclass. Each call
 * builds a fresh instance, and no caching or shared state is kept.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.velreren.baselib.util.StringUtils2;

public class StrategyFactory {

    /**
     * Numeric codes matched against the elements of the comma-separated VIP type string.
     */
    public static final int TYPE_GOLD_VIP = 1;
    public static final int TYPE_SILVER_VIP = 3;
    public static final int TYPE_PLATINUM_VIP = 4;
    public static final int TYPE_TAI_WAN_VIP = 6;
    public static final int TYPE_TENNIS_VIP = 7;

    public static final int TYPE_FUN_VIP = 13;
    public static final int TYPE_SPORTS_VIP = 14;
    public static final int TYPE_STUDENT_VIP = 16;

    public static MemberStrategy createStrategy(String vipType) {
        MemberStrategy strategy;
        // Text that does not convert falls back to -1, which no case matches.
        switch (StringUtils2.toInt((Object) vipType, -1)) {
            case TYPE_GOLD_VIP:
                strategy = new GoldVipStrategy();
                break;
            case TYPE_SILVER_VIP:
                strategy = new SilverVipStrategy();
                break;
            case TYPE_PLATINUM_VIP:
                strategy = new PlatinumVipStrategy();
                break;
            case TYPE_TAI_WAN_VIP:
                strategy = new TaiWanVipStrategy();
                break;
            case TYPE_TENNIS_VIP:
                strategy = new TennisVipStrategy();
                break;
            case TYPE_FUN_VIP:
                strategy = new FunVipStrategy();
                break;
            case TYPE_SPORTS_VIP:
                strategy = new SportsVipStrategy();
                break;
            case TYPE_STUDENT_VIP:
                strategy = new StudentVipStrategy();
                break;
            // Every unlisted code, including the -1 fallback, yields UnLoginStrategy, so the
            // method never returns null.
            default:
                strategy = new UnLoginStrategy();
                break;
        }
        return strategy;
    }
}

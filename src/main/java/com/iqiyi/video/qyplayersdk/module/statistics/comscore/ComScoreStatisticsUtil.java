/*
 * Maps the integer content-type and ad-type codes used with the comScore tracker to readable names
 * for debug logging. Any code not listed maps to an empty string.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.comscore;

public final class ComScoreStatisticsUtil {
    private ComScoreStatisticsUtil(){}

    /**
     * PlayerComScoreStatistics passes only 111, 112 and 113 here; the remaining cases just give
     * names to further codes.
     */
    public static String contentTypeToString(int contentType){
        switch (contentType) {
            case 100:
                return "OTHER";
            case 111:
                return "SHORT_FORM_ON_DEMAND";
            case 112:
                return "LONG_FORM_ON_DEMAND";
            case 113:
                return "LIVE";
            case 121:
                return "USER_GENERATED_SHORT_FORM_ON_DEMAND";
            case 122:
                return "USER_GENERATED_LONG_FORM_ON_DEMAND";
            case 123:
                return "USER_GENERATED_LIVE";
            case 199:
                return "BUMPER";
        }
        return "";
    }

    /**
     * The player sends 211, 212 and 213 for pre-, mid- and post-roll ads; case order has no effect
     * on the result.
     */
    public static String adTypeToString(int adType){
        switch (adType){
            case 200:
                return "OTHER";
            case 211:
                return "LINEAR_ON_DEMAND_PRE_ROLL";
            case 212:
                return "LINEAR_ON_DEMAND_MID_ROLL";
            case 213:
                return "LINEAR_ON_DEMAND_POST_ROLL";
            case 231:
                return "BRANDED_ON_DEMAND_PRE_ROLL";
            case 232:
                return "BRANDED_ON_DEMAND_MID_ROLL";
            case 233:
                return "BRANDED_ON_DEMAND_POST_ROLL";
            case 234:
                return "BRANDED_ON_DEMAND_CONTENT";
            case 221:
                return "LINEAR_LIVE";
            case 235:
                return "BRANDED_ON_DEMAND_LIVE";
        }
        return "";
    }
}

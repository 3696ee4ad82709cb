/*
 * Int codes for ad lifecycle states, with a helper that maps each code to its constant name.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QYAdState {
    public static final int AD_PRE_MID_END = 0;
    public static final int AD_PRE_MID_MRAID_START = 1;
    public static final int AD_MRAID_END = 2;
    public static final int AD_MRAID_CLOSE_BUTTON = 3;

    /**
     * The codes jump from 3 to 101, so the two groups never overlap.
     */
    public static final int CUPID_AD_START = 101;
    public static final int CUPID_AD_END = 102;

    /**
     * A source-only marker with no members or IntDef, so it documents intent but is not enforced
     * at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADState{
    }

    public static String adStateToString(int adState){
        // An unknown code matches no case and returns this default; for example, 5 gives an empty
        // name, while QYAdType.adTypeToString falls back to AD_UNKNOWN.
        String adStateStr = "";
        switch (adState){
            case QYAdState.AD_PRE_MID_END:
                adStateStr = "AD_PRE_MID_END";
                break;
            case QYAdState.AD_PRE_MID_MRAID_START:
                adStateStr = "AD_PRE_MID_MRAID_START";
                break;
            case QYAdState.AD_MRAID_END:
                adStateStr = "AD_MRAID_END";
                break;
            case QYAdState.AD_MRAID_CLOSE_BUTTON:
                adStateStr = "AD_MRAID_CLOSE_BUTTON";
                break;
            case QYAdState.CUPID_AD_START:
                adStateStr = "CUPID_AD_START";
                break;
            case QYAdState.CUPID_AD_END:
                adStateStr = "CUPID_AD_END";
                break;
        }

        return adStateStr;
    }
}

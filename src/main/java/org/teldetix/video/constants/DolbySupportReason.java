/*
 * Defines integer reasons why Dolby is or is not supported, and turns a reason into its constant
 * name as text.
 */
package org.teldetix.video.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 是否支持杜比的原因
 */
public class DolbySupportReason {
    /**
     * Source-retained marker for reason parameters; it adds no runtime check, so any int can still
     * be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DolbyReason {
    }

    /**
     * Maps 1 to 4 to the matching constant name, for example 3 gives
     * "NOT_SUPPORT_DOLBY_BY_SWITCH"; any other value, such as 0, gives an empty string.
     */
    public static String supportReasonToString(@DolbyReason int supportReason) {
        String supportReasonStr = "";
        switch (supportReason) {
            case SUPPORT_DOLBY:
                supportReasonStr = "SUPPORT_DOLBY";
                break;
            case NOT_SUPPORT_DOLBY_BY_CORE:
                supportReasonStr = "NOT_SUPPORT_DOLBY_BY_CORE";
                break;
            case NOT_SUPPORT_DOLBY_BY_SWITCH:
                supportReasonStr = "NOT_SUPPORT_DOLBY_BY_SWITCH";
                break;
            case NOT_SUPPORT_DOLBY_BY_SOURCE:
                supportReasonStr = "NOT_SUPPORT_DOLBY_BY_SOURCE";
                break;
            default:
                break;

        }
        return supportReasonStr;
    }

    public static final int SUPPORT_DOLBY = 1;
    public static final int NOT_SUPPORT_DOLBY_BY_CORE = 2;
    public static final int NOT_SUPPORT_DOLBY_BY_SWITCH = 3;
    public static final int NOT_SUPPORT_DOLBY_BY_SOURCE = 4;
}

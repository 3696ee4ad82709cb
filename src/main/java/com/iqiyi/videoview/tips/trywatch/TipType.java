/*
 * Maps the integer tip type codes used by the try-watch dialogs and view holder to readable
 * constant names, returning "TYPE_ERROE" for any code not listed.
 */
package com.iqiyi.videoview.tips.trywatch;

public class TipType {
    public static String getTypeName(int type) {
        String name;

        // Case order has no effect, since every case breaks; 6 sits after 15 and 16. Codes 7 to 14
        // have names here, although dispatchTip in TrySeeTipViewHolder has no case for them.
        switch (type) {
            case 1:
                name = "TYPE_SHOW_UNLOGIN_AND_BUY_VIP";
                break;

            case 2:
                name = "TYPE_SHOW_UNLOGIN_AND_BUG_VIDEO";
                break;

            case 3:
                name = "TYPE_SHOW_LOGINED_AND_BUY_VIP";
                break;

            case 4:
                name = "TYPE_SHOW_LOGINED_AND_BUY_VIDEO";
                break;

            case 5:
                name = "TYPE_SHOW_VIP_LOGINED_AND_BUY_VIDEO";
                break;

            case 15:
                name = "TYPE_SHOW_UNLOGIN_AND_USE_COUPON";
                break;

            case 16:
                name = "TYPE_SHOW_LOGIN_AND_USE_COUPON";
                break;

            case 6:
                name = "TYPE_SHOW_VIP_LOGINED_AND_USE_COUPON";
                break;

            case 7:
                name = "TYPE_SHOW_UNLOGIN_TIPS_TYPE_3";
                break;
            case 8:
                name = "TYPE_SHOW_LOGING_COMMON_TIPS_TYPE_3";
                break;
            case 9:
                name = "TYPE_SHOW_LOGING_VIP_TIPS_TYPE_3";
                break;

            case 10:
                name = "TYPE_SHOW_UNLOGIN_TIPS_TYPE_2";
                break;
            case 11:
                name = "TYPE_SHOW_LOGING_COMMON_TIPS_TYPE_2";
                break;
            case 12:
                name = "TYPE_SHOW_LOGING_VIP_TIPS_TYPE_2";
                break;

            case 13:
                name = "TYP_SHOW_UNLOGIN_TIPS_TYPE_1";
                break;
            case 14:
                name = "TYP_SHOW_LOGIN_COMMON_TIPS_TYPE_1";
                break;

            // Zero, negative values and any code above 16 fall through to this default.
            default:
                name = "TYPE_ERROE";
                break;
        }

        return name;
    }
}

/*
 * Names the clicks an ad UI can report, each paired with a fixed int code that converts both ways.
 */
package com.iqiyi.video.qyplayersdk.cupid;

public enum AdsUIClickType {

    IQIYI_LOGO(0),
    SKIP_ADS(1),
    DETAIL(2),
    CHANGE_SCREEN(3),
    PAUSE(4),
    PLAY(5),
    BACK(6),
    METU(7),
    UNMETU(8);

    private final int value;

    AdsUIClickType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps codes 0 to 8 to their constants; any other code, such as 9 or -1, falls back to
     * IQIYI_LOGO rather than failing.
     */
    public static AdsUIClickType getAdsClickTypeByValue(int value) {
        AdsUIClickType retType;
        switch (value) {
            case 0:
                retType = IQIYI_LOGO;
                break;
            case 1:
                retType = SKIP_ADS;
                break;
            case 2:
                retType = DETAIL;
                break;
            case 3:
                retType = CHANGE_SCREEN;
                break;
            case 4:
                retType = PAUSE;
                break;
            case 5:
                retType = PLAY;
                break;
            case 6:
                retType = BACK;
                break;
            case 7:
                retType = METU;
                break;
            case 8:
                retType = UNMETU;
                break;
            default:
                retType = IQIYI_LOGO;
        }
        return retType;
    }
}

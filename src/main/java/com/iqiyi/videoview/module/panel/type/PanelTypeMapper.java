/*
 * Converts between the integer panel codes used by the player and the PanelType values of the
 * danmaku module, in both directions. The codes 6, 7, 8, 9 and 12 pair with the same PanelType
 * values each way, so a mapped value survives a round trip.
 */
package com.iqiyi.videoview.module.panel.type;

import org.velreren.video.module.danmaku.external.PanelType;

public class PanelTypeMapper {

    /**
     * Any code not listed, such as 3, falls back to PanelType.PLAYER.
     */
    public static PanelType toPanelType(int panelType) {
        if (panelType == 6) {
            return PanelType.SHOW_SETTING;
        } else if (panelType == 7) {
            return PanelType.FILTER_KEYWORDS;
        } else if (panelType == 8) {
            return PanelType.REPORT_PRAISE;
        } else if (panelType == 9) {
            return PanelType.SYSTEM_DANMAKU;
        } else if (panelType == 12) {
            return PanelType.NARRATER_DANMAKU;
        }

        return PanelType.PLAYER;
    }

    /**
     * PLAYER, null and any other value give -1, so toPanelType(toCode(PLAYER)) still returns
     * PLAYER through its default.
     */
    public static int toCode(PanelType panelType) {
        int panelCode = -1;

        if (panelType == PanelType.FILTER_KEYWORDS) {
            panelCode = 7;
        } else if (panelType == PanelType.REPORT_PRAISE) {
            panelCode = 8;
        } else if (panelType == PanelType.SYSTEM_DANMAKU) {
            panelCode = 9;
        } else if (panelType == PanelType.NARRATER_DANMAKU) {
            panelCode = 12;
        } else if (panelType == PanelType.SHOW_SETTING) {
            panelCode = 6;
        }

        return  panelCode;
    }
}

package org.velreren.video.module.danmaku.external;

/**
 * 彈幕面板内容类型
 */
public enum PanelType {

    /**
     * Constant order fixes ordinal(), so add new types at the end to keep existing ordinals.
     */
    PLAYER,
    SHOW_SETTING,
    // 举报 和 Praise共用一个面板
    REPORT_PRAISE,
    // 过滤关键字
    FILTER_KEYWORDS,
    // 系统彈幕
    SYSTEM_DANMAKU,
    // 说话人彈幕
    NARRATER_DANMAKU;
}

/*
 * Holds the SDK's default interface colours as public, mutable String fields in "#" hex form,
 * grouped by screen element. Several fields start out as copies of earlier fields, so one small
 * palette feeds the text, button, verification and dialog colours.
 */
package com.iqiyi.passportsdk.config;

public class PsdkUIBean {
    private static final String COLOR_WRITE = "#FFFFFFFF";
    /** 大背景 */
    public String bgColor = COLOR_WRITE;
    /**  字体相关 */
    public String textColorLevel1 = "#333333";
    public String textColorLevel2 = "#666666";
    public String textColorLevel3 = "#999999";
    public String highLightTextcolor = "#0bbe06";
    public String cautionTextColor = "#e32024";
    /** 顶部相关 */
    public String topBarBgColor = "#191919";
    public String topBarLiteBgColor = "#FFFFFFFF";
    /**
     * Initializers run top to bottom at construction, so this field takes the value
     * textColorLevel1 holds at that moment. Assigning textColorLevel1 later leaves it unchanged,
     * and moving this line above its source would not compile.
     */
    public String topBarLiteTextColor = textColorLevel1;
    public String topBarTextColor = "#FFFFFFFF";
    public String topBarRightEnableTextColor = "#b0b0b0";
    public String topBarRightDisableTextColor = "#666666";
    public String topBarRightPressTextColor = "#0bbe06";
    public String topBarBottomLineColor = "#e6e6e6";
    /** 编辑框相关 */
    public String editHintColor = textColorLevel3;
    public String editCursorColor = highLightTextcolor;
    /** 绿色按钮 */
    public String greenBtnNormalColor = "#23d41e";
    public String greenBtnDisableColor = "#4e23d41e";
    public String greenBtnPressCoverColor = "#1A000000";
    public String greenBtnNormalTextColor = COLOR_WRITE;
    public String greenBtnDisableTextColor = COLOR_WRITE;
    public String greenBtnPressTextColor = COLOR_WRITE;
    /** 白色按钮 */
    public String whiteBtnNormalColor = COLOR_WRITE;
    public String whiteBtnDisableColor = "#FFFFFFFF";
    public String whiteBtnPressCoverColor = "#08000000";
    /**
     * The white button's text and stroke reuse the green button's normal and disable colours. A
     * caller who recolours the green button after construction must also set these four fields to
     * keep them matching.
     */
    public String whiteBtnNormalTextColor = greenBtnNormalColor;
    public String whiteBtnDisableTextColor = greenBtnDisableColor;
    public String whiteBtnStrokeNormalColor = greenBtnNormalColor;
    public String whiteBtnStrokeDisableColor = greenBtnDisableColor;
    /** 多点单选相关 */
    public String pointSelectedColor = "#cccccc";
    public String pointUnSelectedColor = "#4dcccccc";
    /** 画线颜色 */
    public String otherWayLineColor = "#e6e6e6";
    public String editTextLineColor = "#e3e3e3";
    public String devideLineColor = "#f1f1f1";
    public String middleLineColor = "#f0f0f0";
    /** 验证 */
    public String normalVcodeLineColor = "#e6e6e6";
    /**
     * The selected line and the enabled tip follow the highlight colour, and the caution line
     * follows the caution colour. The disabled tip follows the third text level.
     */
    public String selectVcodeLineColor = highLightTextcolor;
    public String cautionsVcodeLineColor = cautionTextColor;
    public String vcodeTipsTextEnableColor = highLightTextcolor;
    public String vcodeTipsTextDisableColor = textColorLevel3;
    /** 对话框相关 */
    public String dialogLeftBtnColor = highLightTextcolor;
    public String dialogRightBtnColor = highLightTextcolor;
    /** 协议相关 */
    public String protocolTextColor = highLightTextcolor;
    /** loading 圆色 */
    public String loadingCircleColor = "#77F27E";
}

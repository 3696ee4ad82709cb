/*
 * Sets the login UI's color theme by assigning hex color strings to the inherited PsdkUIBean
 * fields in an instance initializer. Every new instance carries these values whichever constructor
 * runs. Many fields reuse the base text levels or the highlight color rather than their own
 * literals.
 */
package com.velreren.android.ticket.login;

import com.iqiyi.passportsdk.config.PsdkUIBean;

public class PsdkUiColors extends PsdkUIBean {
    {
        // An instance initializer runs after the superclass constructor, so these assignments
        // replace any values PsdkUIBean's constructor gave the same fields.
        initColors();
    }

    /**
     * Order matters: a derived field copies the string held at the moment of assignment, so each
     * base color must be set above its first use. For example, topBarRightEnableTextColor receives
     * "#666666" from textColorLevel2, and greenBtnPressCoverColor receives "#ffe351". Reassigning
     * a base color further down would not change fields already copied.
     */
    private void initColors() {
        //背景-页面背景色
        bgColor = "#FFFFFF";

        //一级文本颜色
        textColorLevel1 = "#333333";
        //二级文本颜色
        textColorLevel2 = "#666666";
        //三级文本颜色
        textColorLevel3 = "#999999";
        //强调文本颜色
        highLightTextcolor = "#ef7d52";
        //警告文本颜色
        cautionTextColor = "#eb3838";

        //导航栏-背景色
        topBarBgColor = "#FFFFFF";
        //导航栏-右侧文本按钮-可用态文本颜色
        topBarRightEnableTextColor = textColorLevel2;
        //导航栏-右侧文本按钮-不可用态文本颜色
        topBarRightDisableTextColor = textColorLevel3;
        //导航栏-右侧文本按钮-按压态文本颜色
        topBarRightPressTextColor = textColorLevel2;
        //导航栏-文本颜色
        topBarTextColor = textColorLevel1;
        //导航栏-底部分割线
        topBarBottomLineColor = "#e5e5e5";

        //提示文本-输入框提示文本
        editHintColor = textColorLevel2;
        //编辑文本-光标颜色
        editCursorColor = "#ef7d52";

        //绿色按钮-可用态背景色
        greenBtnNormalColor = "#ffe351";
        //绿色按钮-不可用态背景色
        greenBtnDisableColor = "#fff3ad";
        //绿色按钮-按压态背景色
        greenBtnPressCoverColor = greenBtnNormalColor;
        //绿色按钮-可用态文本颜色
        greenBtnNormalTextColor = textColorLevel1;
        //绿色按钮-不可用态文本颜色
        greenBtnDisableTextColor = textColorLevel3;
        //绿色按钮-按压态文本颜色
        greenBtnPressTextColor = textColorLevel1;

        //边框按钮边框颜色-可用态
        whiteBtnStrokeNormalColor = "#cccccc";
        //边框按钮文字颜色-可用态
        whiteBtnNormalTextColor = textColorLevel2;
        //边框按钮文字颜色-不可用态
        whiteBtnDisableTextColor = "#d4d4d4";
        //边框按钮边框颜色-不可用态
        whiteBtnStrokeDisableColor = "#d4d4d4";

        //分割线颜色-其他方式登录
        otherWayLineColor = "#e5e5e5";
        //分割线颜色-编辑区域分割线
        editTextLineColor = "#e5e5e5";
        //分割线颜色
        devideLineColor = "#e5e5e5";
        //分割线颜色-中间分割线
        middleLineColor = "#e5e5e5";
        //分割线颜色-短信验证码-输入前待填充彩色线
        normalVcodeLineColor = "#e5e5e5";
        //分割线颜色-短信验证码-输入后已填充彩色线
        selectVcodeLineColor = "#e5e5e5";

        //验证码-发送按钮文字颜色-可发送
        vcodeTipsTextEnableColor = highLightTextcolor;
        //验证码-发送按钮文字颜色-不可发送
        vcodeTipsTextDisableColor = textColorLevel2;

        //弹窗按钮-左侧按钮颜色
        dialogLeftBtnColor = "#007AFF";
        //弹窗按钮-右侧按钮颜色
        dialogRightBtnColor = "#007AFF";
        //协议文字文字颜色
        protocolTextColor = highLightTextcolor;

        //加载菊花颜色
        loadingCircleColor = "#ffe351";
    }

}

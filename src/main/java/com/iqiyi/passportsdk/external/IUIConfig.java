package com.iqiyi.passportsdk.external;

import android.graphics.drawable.Drawable;

/**
 * Look and feel plus feature switches supplied by the host. Colors come back as strings, except
 * getLoadingCircleColor, which is an int, so the two kinds can't go through the same parser.
 */
public interface IUIConfig {
    /**
     * Returns a color string. The interface does not fix the format, so the implementer has to
     * match what the caller parses.
     */
    String getPageBackgroudColor();

    /**
     * Top bar background, set separately from the page background so the two can differ.
     */
    String getTopbarBackgroudColor();

    /**
     * 标题颜色
     * */
    String getTitleTextColor();

    /**
     * 一级文字色
     * */
    String getTextColorLevel1();

    /**
     * 二级文字色 TIPs：这种颜色需要淡一些
     * */
    String getTextColorLevel2();

    /**
     * 三级文字色
     * */
    String getTextColorLevel3();

    /**
     * 高亮文字色 TIPs：这种颜色为调用方的主色调
     * */
    String getTextColorPrimary();

    /**
     * 警示文字色
     * */
    String getTextColorWarning();

    /**
     * 按钮文字色  暗背景下 TIPs：这种文字色需要浅一些
     * */
    String getButtonTextColorLight();

    /**
     * 按钮文字色  浅背景下 TIPs：这种文字色需要深一些
     * */
    String getButtonTextColorDark();

    /**
     * 间隔条色  页面大间隔
     * */
    String getDevideLineColorPage();

    /**
     * 间隔条色  分割页面进入项size
     * */
    String getDevideLineColorEntrance();

    /**
     * 间隔条色  同类功能项间隔
     * */
    String getDevideLineColorVertical();

    /**
     * 是否显示登录保护
     * */
    boolean showLoginProtect();


    /** 是否显示帮助与反馈 */
    boolean  isShowHelpFeedback();

    /** logo 图案，如果不想显示填空即可 */
    Drawable getLogoDrawable();

    /** loading 圆圈圈颜色, 因为是png，不一定使用 */
    int getLoadingCircleColor();

    /** 注册页协议 */
    boolean isShowRegisterProtocol();

    /** 忘记密码页 */
    boolean isShowForgetPassword();

    /** 是否显示跳过设置密码按钮 */
    boolean isShowSkipSetpassword();

    /** 注册成功后，跳转到个人信息页 */
    boolean isToModifyPersonalInfoAfterRegister();

    /** 能过编辑修改手机 */
    boolean isOpenEditPhone();

    /** 能过编辑修改邮箱 */
    boolean isOpenEditEmail();

    /** 能过编辑修改密码 */
    boolean isOpenEditPwd();

    /** 安全页面显示登出 */
    boolean isShowSafePageLogout();

    /** 能过编辑修改头像 */
    boolean isShowEditAvatar();

    /** 能过编辑修改昵称 */
    boolean isShowEditNickName();

    /** 个人信息页面是否显示性别项 */
    boolean isShowEditGender();

    /** 个人信息页面是否显示生日项 */
    boolean isShowEditBirthday();

    /** 个人信息页面是否显示简介项 */
    boolean isShowEditSign();

    /** 显示用户反馈入口 */
    boolean isShowFeedback();

    /**账号申诉状态跟踪**/
    boolean isOpenAppealSys();

    /**账号保护总开关，默认关闭**/
    boolean isOpenAccountProtect();

    /**是否开启主设备功能**/
    boolean isOpenMasterDevice();

    /**
     * 是否默认展示短信登录
     */
    boolean isSmsLoginDefault();
}

/*
 * Serves a fixed UI configuration for the passport SDK: feature toggles, hex color strings, a logo
 * drawable and the loading-circle color. Four toggles are read from SwitchApi on each call; all
 * other methods return constants. Most colors match PsdkUiColors, such as level-1 text "#333333"
 * and primary "#ef7d52". They are separate literals, though, so editing one theme leaves the other
 * unchanged.
 */
package com.velreren.android.ticket.login;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.iqiyi.passportsdk.external.IUIConfig;
import com.iqiyi.passportsdk.mdevice.SwitchApi;
import com.velreren.android.ticket.res.AppResources;

import org.velreren.context.QyContext;

@Deprecated
public class UiConfigDefault implements IUIConfig {
    @Override
    public boolean isOpenMasterDevice() {
        // Read from SwitchApi on each call rather than cached. The same holds for account
        // protection, phone editing and appeal.
        return SwitchApi.isOpenMasterDevice();
    }

    @Override
    public boolean isOpenAccountProtect() {
        return SwitchApi.isOpenAccountProtect();
    }

    @Override
    public boolean isOpenEditPhone() {
        return SwitchApi.isOpenEditPhone();
    }

    @Override
    public boolean isOpenEditPwd() {
        // Password and email editing are fixed on, unlike phone editing, which follows SwitchApi.
        return true;
    }

    @Override
    public boolean isOpenEditEmail() {
        return true;
    }

    @Override
    public boolean isOpenAppealSys() {
        return SwitchApi.isOpenAppealSys();
    }

    @Override
    public boolean showLoginProtect() {
        // Login protection is never shown, while the safe-page logout below always is.
        return false;
    }

    @Override
    public boolean isShowSafePageLogout() {
        return true;
    }

    @Override
    public boolean isSmsLoginDefault() {
        //需要设置短信登录为默认
        return true;
    }

    @Override
    public boolean isShowRegisterProtocol() {
        // 是否显示需要隐私协议
        return true;
    }

    @Override
    public boolean isShowSkipSetpassword() {
        return true;
    }

    /**
     * Both the help-feedback and the feedback entries are hidden.
     */
    @Override
    public boolean isShowHelpFeedback() {
        return false;
    }

    @Override
    public boolean isShowFeedback() {
        return false;
    }

    @Override
    public boolean isShowForgetPassword() {
        return true;
    }

    @Override
    public boolean isShowEditAvatar() {
        return true;
    }

    @Override
    public boolean isShowEditNickName() {
        return true;
    }

    @Override
    public boolean isShowEditGender() {
        return true;
    }

    @Override
    public boolean isShowEditBirthday() {
        return true;
    }

    @Override
    public boolean isShowEditSign() {
        return true;
    }

    @Override
    public boolean isToModifyPersonalInfoAfterRegister() {
        return true;
    }

    @Override
    public String getTextColorLevel1() {
        return "#333333";
    }

    @Override
    public String getTextColorLevel2() {
        return "#666666";
    }

    @Override
    public String getTextColorLevel3() {
        return "#999999";
    }

    @Override
    public String getTextColorPrimary() {
        return "#ef7d52";
    }

    @Override
    public String getTextColorWarning() {
        return "#eb3838";
    }





    @Override
    public String getTitleTextColor() {
        // Title text is "#000000", darker than level-1 text. The button colors repeat the level-2
        // and level-1 literals rather than calling those getters.
        return "#000000";
    }

    @Override
    public String getButtonTextColorLight() {
        return "#666666";
    }

    @Override
    public String getButtonTextColorDark() {
        return "#333333";
    }

    @Override
    public String getDevideLineColorEntrance() {
        return "#e5e5e5";
    }

    @Override
    public String getDevideLineColorPage() {
        return "#e5e5e5";
    }

    @Override
    public String getDevideLineColorVertical() {
        return "#e5e5e5";
    }




    @Override
    public String getPageBackgroudColor() {
        return "#ffffff";
    }

    @Override
    public String getTopbarBackgroudColor() {
        return "#ffffff";
    }

    @Override
    public Drawable getLogoDrawable() {
        // Looked up through ContextCompat with the application context on every call; no drawable
        // is kept.
        return ContextCompat.getDrawable(QyContext.sAppContext,
                AppResources.DrawableRes.tk_login_logo);
    }

    @Override
    public int getLoadingCircleColor() {
        // The only int color here. Color.parseColor turns "#FFE351" into ARGB 0xFFFFE351 with full
        // alpha, the same color PsdkUiColors gives loadingCircleColor.
        return Color.parseColor("#FFE351");
    }
}

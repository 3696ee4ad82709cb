/*
 * Contract for the logged-in user's identity, auth cookie and membership flags that the player
 * queries; PassportAdapter implements it by delegating to passport utilities.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import com.iqiyi.passportsdk.model.UserInfo;

public interface IPassportAdapter {
    String getUserId();

    int getLoginType();

    boolean isVip();

    boolean isGoldVip();

    boolean isValidVip();

    boolean isTennisVip();

    boolean isSilverVip();

    boolean isLogin();

    String getAuthCookie();

    UserInfo getUserInfo();

    boolean isVipSuspended();

    boolean isPlatinumVip();

    public boolean isChildenVip();

    boolean isFunVip();

    boolean isSportVip();

    boolean isTWVip();

    boolean isStudentVip();
}

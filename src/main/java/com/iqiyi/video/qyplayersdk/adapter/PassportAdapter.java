/*
 * Implements IPassportAdapter by forwarding each query to the static PlayerPassportUtils helpers
 * and returning their answers unchanged, with one exception noted below; it holds no fields, so
 * each call reflects whatever the helpers report at that moment.
 */
package com.iqiyi.video.qyplayersdk.adapter;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.coreplayer.util.PlayerPassportUtils;

public class PassportAdapter implements IPassportAdapter {
    @Override
    public String getUserId() {
        return PlayerPassportUtils.getUserId();
    }

    @Override
    public int getLoginType() {
        return PlayerPassportUtils.getLoginType();
    }

    @Override
    public boolean isVip() {
        return PlayerPassportUtils.isVip();
    }

    @Override
    public boolean isGoldVip() {
        return PlayerPassportUtils.isGoldVip();
    }

    @Override
    public boolean isValidVip() {
        return PlayerPassportUtils.isValidVip();
    }

    @Override
    public boolean isTennisVip() {
        return PlayerPassportUtils.isTennisVip();
    }

    @Override
    public boolean isSilverVip() {
        return PlayerPassportUtils.isSilverVip();
    }

    @Override
    public boolean isLogin() {
        return PlayerPassportUtils.isLogin();
    }

    @Override
    public String getAuthCookie() {
        return PlayerPassportUtils.getAuthCookie();
    }

    @Override
    public UserInfo getUserInfo() {
        return PlayerPassportUtils.getUserInfo();
    }

    @Override
    public boolean isVipSuspended() {
        return PlayerPassportUtils.isVipSuspended();
    }

    @Override
    public boolean isPlatinumVip() {
        return PlayerPassportUtils.isPlatinumVip();
    }

    /**
     * Not delegated: this always returns false, whatever the user's membership.
     */
    @Override
    public boolean isChildenVip() {
        return false;
    }

    @Override
    public boolean isFunVip() {
        return PlayerPassportUtils.isFunVip();
    }

    @Override
    public boolean isSportVip() {
        // Forwards to isSportsVip, whose name differs from this method's.
        return PlayerPassportUtils.isSportsVip();
    }

    @Override
    public boolean isTWVip() {
        return PlayerPassportUtils.isTWVip();
    }

    @Override
    public boolean isStudentVip() {
        return PlayerPassportUtils.isStudentVip();
    }
}

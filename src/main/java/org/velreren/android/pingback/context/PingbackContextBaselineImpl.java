/*
 * Supplies the pingback environment from the app itself. Every getter is a one-line delegate to
 * QyContext, PingbackParameters or AppConstants. Getters that need a Context take it from
 * getContext(), so they all depend on QyContext.sAppContext being set.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;

public class PingbackContextBaselineImpl implements PingbackContext {

    @Override
    public String getSid() {
        return QyContext.getSid();
    }

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiId();
    }

    @Override
    public Context getContext() {
        // The getters below pass this value on, so if sAppContext is still null they receive null.
        // In that case getDfp and getP1 fall back to QyContext.sAppContext themselves, and
        // getGpsString returns an empty string.
        return QyContext.sAppContext;
    }

    @Override
    public String getMode() {
        return PingbackParameters.getMod();
    }

    @Override
    public String getUid() {
        return PingbackParameters.getUid();
    }

    @Override
    public String getHu() {
        return PingbackParameters.getHu();
    }

    @Override
    public String getDfp() {
        return PingbackParameters.getDfp(getContext());
    }

    @Override
    public String getParamKeyPhone() {
        return AppConstants.param_mkey_phone;
    }

    @Override
    public String getQyIdV2() {
        return QyContext.getQiyiIdV2(getContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddress(getContext());
    }

    @Override
    public String getClientVersion() {
        return QyContext.getClientVersion(getContext());
    }

    @Override
    public String getP1() {
        return PingbackParameters.getP1(getContext());
    }

    @Override
    public String getLang() {
        return PingbackParameters.getLang(getContext());
    }

    @Override
    public String getGpsString() {
        return PingbackParameters.getGpsString(getContext());
    }

    @Override
    public String getPlatformId() {
        // A fixed value; it is not read from the app or the device.
        return "10";
    }

    /**
     * 获取IMEI
     */
    @Override
    public String getImei() {
        return PingbackParameters.getImei(getContext());
    }

    /**
     * 获取androidID
     */
    @Override
    public String getAndroidId() {
        return PingbackParameters.getAndroidId(getContext());
    }
}

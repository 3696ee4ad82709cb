/*
 * Fallback PingbackContext used when no real one has been supplied. In debug builds most string
 * getters throw, so a missing setup fails at once. In other builds the first call reports the
 * problem once and returns an empty string. getContext still returns whatever
 * PingbackContextHolder holds, and getLang and getGpsString always return an empty string without
 * reporting.
 */
package org.velreren.android.pingback.context;

import android.content.Context;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * A default implements of {@link PingbackContext},
 * which will make a report if its method is used.
 */
public final class PingbackContextEmptyImpl implements PingbackContext {
    /*是否已经上报过*/
    private boolean mIsReported = false;
    /**
     * Created eagerly as a single shared instance, so the once-only report flag is shared by every
     * caller.
     */
    private static final PingbackContext INSTANCE = new PingbackContextEmptyImpl();

    private PingbackContextEmptyImpl() {
    }

    public static PingbackContext getInstance() {
        return INSTANCE;
    }

    /**
     * A debug build throws IllegalArgumentException before the flag is checked. Otherwise only the
     * first call reports, with the flag then set, and every call returns an empty string.
     */
    private String returnEmptyString() {
        if (PingbackLog.isDebug()) {
            throw new IllegalArgumentException("PingbackContext is NOT SET!");
        }
        if (!mIsReported) {
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            mIsReported = true;
        }
        return "";
    }

    @Override
    public String getSid() {
        return returnEmptyString();
    }

    @Override
    public String getQiyiId() {
        return returnEmptyString();
    }

    /**
     * Never throws, even in debug builds. It returns null until PingbackContextHolder.setContext
     * has been called.
     */
    @Override
    public Context getContext() {
        if (!PingbackLog.isDebug() && !mIsReported) {
            PingbackBizExceptionUtils.report("PM_PingbackContext_Uninitialized", "Default PingbackContext is used.", 100);
            mIsReported = true;
        }
        return PingbackContextHolder.getContext();
    }

    @Override
    public String getMode() {
        return returnEmptyString();
    }

    @Override
    public String getUid() {
        return returnEmptyString();
    }

    @Override
    public String getHu() {
        return returnEmptyString();
    }

    @Override
    public String getDfp() {
        return returnEmptyString();
    }

    @Override
    public String getParamKeyPhone() {
        return returnEmptyString();
    }

    @Override
    public String getQyIdV2() {
        return returnEmptyString();
    }

    @Override
    public String getMacAddress() {
        return returnEmptyString();
    }

    @Override
    public String getClientVersion() {
        return returnEmptyString();
    }

    @Override
    public String getP1() {
        return returnEmptyString();
    }

    /**
     * Unlike the other string getters, this one neither throws nor reports, so calling it does not
     * set the report flag.
     */
    @Override
    public String getLang() {
        return "";
    }

    @Override
    public String getGpsString() {
        return "";
    }

    @Override
    public String getPlatformId() {
        return returnEmptyString();
    }

    @Override
    public String getImei() {
        return returnEmptyString();
    }

    @Override
    public String getAndroidId() {
        return returnEmptyString();
    }
}

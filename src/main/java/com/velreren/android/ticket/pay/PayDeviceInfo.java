/*
 * Answers the payment SDK's pingback queries about device and user, serving both PingbackProvider
 * and PingbackInfo from one object. Device ids come from DeviceUtils and DeviceId, using the
 * static application contexts held in QyContext and BaseApplication. User state comes from
 * PassportUtil2 on each call.
 */
package com.velreren.android.ticket.pay;

import com.iqiyi.basepay.api.provider.PingbackProvider;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.financesdk.forpay.base.config.info.PingbackInfo;

import org.velreren.context.QyContext;
import org.velreren.context.utils.DeviceUtils;
import org.velreren.video.DeviceId;

public class PayDeviceInfo implements PingbackProvider, PingbackInfo {
    @Override
    public String getQiyiIdV2() {
        return DeviceUtils.getQyIdV2(QyContext.sAppContext);
    }

    @Override
    public String getDeviceInfo() {
        // Hashes the decimal text of AppConfig.lastLocationTime with MD5, so the result changes
        // whenever that time changes.
        String incrementalTime = String.valueOf(AppConfig.lastLocationTime);
        String dfp = StringUtils2.md5(incrementalTime);
        return dfp;
    }

    @Override
    public String getHuid() {
        // Both checks must pass for "1"; being logged out, or logged in with auto-login off, gives
        // "-1".
        if (PassportUtil2.isLogin() && PassportUtil2.isAutoLoginEnabled()) {
            return "1";

        } else {
            return "-1";
        }
    }

    @Override
    public String getKey() {
        return ChannelUtils.getChannelKey();
    }

    @Override
    public String getBIqid() {
        return DeviceId.getBaseIQID(BaseApplication.sApplicationContext);
    }

    @Override
    public String getIqid() {
        return DeviceId.getIQID(BaseApplication.sApplicationContext);
    }

    @Override
    public String getMode() {
        // Returns null, unlike the other getters here, which return text.
        return null;
    }

    @Override
    public String getP1() {
        return "2_22_260";
    }

    /** The card-pay SDK's names for getDeviceInfo and getHuid. */
    @Override
    public String getDe() {
        return getDeviceInfo();
    }

    @Override
    public String getHu() {
        return getHuid();
    }
}

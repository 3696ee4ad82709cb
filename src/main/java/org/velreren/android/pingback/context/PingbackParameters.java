/*
 * Gathers the values the pingback context needs from app modules, shared preferences, location and
 * build info. Each getter returns an empty string or a fixed fallback instead of null when its
 * source is missing. Getters that take a Context use QyContext.sAppContext when given null, except
 * getGpsString and getLang.
 */
package org.velreren.android.pingback.context;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velreren.android.gps.SystemLocationManager;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.property.QYProperties;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 获取PingbackManager 所需要的参数
 */
public class PingbackParameters {
    /**
     * The shared-preferences key that getLang reads.
     */
    public static final String SP_LOCAL_STRING = "SP_AREA_LOCAL_STRING";

    private PingbackParameters() {
    }

    /**
     * The module returns an Object; a null result counts as false.
     */
    private static boolean checkVipTypeByAction(ICommunication<PassportExBean> passportCommunication,
                                                int actionId) {
        Boolean result = (Boolean) passportCommunication.getDataFromModule(PassportExBean.obtain(actionId));
        return result != null && result;
    }

    /**
     * Returns "-1" when there is no passport module. Example: if action 107 is true, 108 false and
     * 112 true, the result is "4". If both 107 and 113 are false, the result stays "-1".
     */
    public static String getHu() {
        String hu = "-1";
        ICommunication<PassportExBean> passport = ModuleManager.getInstance().getPassportModule();
        if (passport != null) {
            boolean nonVip = checkVipTypeByAction(passport, 107);
            // Queried on every call, but only consulted when action 107 is false.
            boolean vipType = checkVipTypeByAction(passport, 113);
            if (nonVip) {
                boolean mouth = checkVipTypeByAction(passport, 108);
                boolean sport = checkVipTypeByAction(passport, 112);
                boolean pad = checkVipTypeByAction(passport, 111);
                // Precedence is 108, then 112, then 111; if none is true the result is "1".
                hu = mouth ? "3" :
                        sport ? "4" :
                                pad ? "2"
                                        : "1";
            } else {
                if (vipType) {
                    hu = "0";
                }
            }
        }
        return hu;
    }

    /**
     * 获取用户UID
     *
     * @return UID
     */
    public static String getUid() {
        // An absent module or a null id both give an empty string.
        ICommunication<PassportExBean> passport = ModuleManager.getInstance().getPassportModule();
        if (passport == null) {
            return "";
        }
        //获取id
        String uid = (String) passport.getDataFromModule(PassportExBean.obtain(103));
        if (null == uid) {
            uid = "";
        }
        return uid;
    }

    /**
     * 获取dfp
     */
    public static String getDfp(Context context) {
        ICommunication<FingerPrintExBean> fingerPrint =
                ModuleManager.getInstance().getFingerPrintModule();
        // The missing-module check comes first, so a null context does not matter when there is no
        // fingerprint module.
        if (fingerPrint == null) {
            return "";
        }
        if (context == null) {
            context = QyContext.sAppContext;
        }
        // The context must be set on the bean before the query, since the module receives only the
        // bean.
        FingerPrintExBean bean = new FingerPrintExBean(101);
        bean.context = context;
        String result = (String) fingerPrint.getDataFromModule(bean);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 获取p1
     *
     * @return P1
     */
    public static String getP1(Context context) {
        // The pad check wins over the package check. A non-pad build gets one of the two other
        // values depending on the package check.
        if (QYProperties.isClientPad()) {
            return "2_21_212";
        } else if (ApkInfoUtil.isQiyiPackage(context == null ? QyContext.sAppContext : context)) {
            return "2_22_222";
        }
        return "202_22_222";
    }

    /**
     * get 模式
     */
    public static String getMod() {
        // A null mode becomes an empty string.
        String mod = ModeContext.getPingbackMode();
        if (null == mod) {
            mod = "";
        }
        return mod;
    }

    /**
     * build param d_model
     */
    public static String getUaModel() {
        String udId = "";
        try {
            // Encodes the model as UTF-8 form data, so a model "A B" becomes "A+B". If encoding
            // throws, the error is logged and an empty string is returned.
            udId = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PingbackLog.e("PingbackParameters", e);
        }
        return udId;
    }

    /**
     * 获取语言
     */
    public static String getLang(Context context) {
        String string = SharedPreferencesFactory.get(context, SP_LOCAL_STRING, "");
        // Handles a null stored value; otherwise the stored string (default empty) is normalized
        // before it is returned.
        if (string == null) {
            return "";
        }
        string = StringUtils2.normalize(string);
        return string;
    }

    /**
     * 获取经纬度
     */
    public static String getGpsString(Context context) {
        // A null context returns an empty string without querying the location manager.
        if (context == null) {
            return "";
        }
        String latlon = "";
        String location[] = SystemLocationManager.getInstance().getLocation(context);
        // Both entries must be non-empty, and they are joined in reverse order: a result of
        // ["a","b"] gives "b,a". If either is empty the result is an empty string.
        if (!TextUtils.isEmpty(location[0]) && !TextUtils.isEmpty(location[1])) {
            latlon = location[1] + "," + location[0];
        }
        return latlon;
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        // Passes the context through unchanged; there is no null fallback here.
        return QyContext.getIMEI(context);
    }

    /**
     * 获取androidID
     */
    public static String getAndroidId(Context context) {
        return QyContext.getAndroidId(context);
    }
}

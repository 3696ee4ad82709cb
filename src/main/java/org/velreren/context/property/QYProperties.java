/*
 * Keeps one lazily created Configuration, seeded with built-in defaults in the constructor. init
 * then overlays it with the plain asset file, but only while debug logging is already on, and
 * after that with a DES-decrypted asset file, so later sources win on keys they share. After
 * loading, init pushes the merged values out: the debug flag to DebugLog, the export key to
 * AppConstants, the SSL flag to shared preferences, and first-run settings through
 * initSettingsIfNeed. The static getters read that same table, so they return seeded or call-site
 * defaults until init has run. Client mode is a separate static field that init does not touch.
 */
package org.velreren.context.property;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;

public class QYProperties {
    private static final String propertyFile = "qiyi.properties";
    private static final String propertyBinFile = "qiyi.properties.bin";
    private static final String assetsDir = "file:///android_asset/";
    private static final String qiyi_debug = "qiyi.debug";
    private static final String qiyi_qos = "qiyi.qos";
    private static final String qiyi_exprot_key = "qiyi.export.key";
    private static final String guide_on = "guide_on";
    private static final String qiyi_notice = "qiyi.notice";
    private static final String qiyi_notice_cotent = "qiyi.notice.cotent";
    private static final String qiyi_json_ip = "qiyi.json.ip";
    private static final String qiyi_hessian_ip = "qiyi.hessian.ip";
    /**
     * These two defaults are computed once from URLConstants when this class is initialised,
     * before the instance is built.
     */
    private static final String DEFAULT_JSON_IP = URLConstants.getIfaceHost();
    private static final String DEFAULT_HESSIAN_IP = URLConstants.getIface2Host();
    private static final String DEFAULT_CHANNEL_KEY = "YOUR_EXPORT_KEY";
    private static final String qiyi_ssl = "qiyi_ssl";
    private static final String qiyi_phone_baidu_channel = "phone.baidu.channel";
    private static final String qiyi_export_channel_ad_switch = "qiyi.export.channel.ad.switch";
    private static final String qiyi_export_channel_ad_pps_game_switch = "qiyi.export.channel.ad.ppsgame.switch";
    private static final String qiyi_ad_channel = "qiyi.ad.channel";
    private static final String qiyi_need_show_invisible_channel = "qiyi.need.show.invisible.channel";
    private static final String qiyi_embedded_channel_id = "qiyi.embedded.channel.id";
    private static final String qiyi_floating_show_value = "qiyi.floating.show.value";
    private static final String qiyi_push_msg_value = "qiyi.push.msg.value";
    private static final String qiyi_gps_loc_vlaue = "qiyi.gps.loc.value";
    private static final String qiyi_phone_charge_by_sms = "phone.charge.by.sms";
    private static final String qiyi_phone_register_by_sms = "phone.register.by.sms";
    private static final String qiyi_client_type_switch = "qiyi.client.type.switch";
    private static final String TAG = "QYProperties";
    private static final String qiyi_oem_first_logo_switch = "qiyi.oem.first.logo.switch";
    private static final String qiyi_recommend_download_switch = "qiyi.recommend.download.switch";

    /**
     * The one table behind all the getters, which reach it through getInstance().
     */
    private Configuration mConfiguration = new Configuration();

    /**
     * Starts at 0, so before setClientMode runs, isClientPhone and isClientNotPad return true.
     */
    private static int clientMode = 0;

    /**
     * Seeds the fallbacks that init's loads may override. guide_on, qiyi_notice, its content key,
     * qiyi_ssl and the recommend-download switch are not seeded here, so their getters depend on
     * the defaults passed at each call.
     */
    private QYProperties() {
        mConfiguration.setProperty(qiyi_debug, "false");
        mConfiguration.setProperty(qiyi_qos, "false");
        mConfiguration.setProperty(qiyi_json_ip, DEFAULT_JSON_IP);
        mConfiguration.setProperty(qiyi_hessian_ip, DEFAULT_HESSIAN_IP);
        mConfiguration.setProperty(qiyi_exprot_key, DEFAULT_CHANNEL_KEY);
        mConfiguration.setProperty(qiyi_phone_baidu_channel, "Baidu Market");
        mConfiguration.setProperty(qiyi_export_channel_ad_switch, "true");
        mConfiguration.setProperty(qiyi_export_channel_ad_pps_game_switch, "true");
        mConfiguration.setProperty(qiyi_ad_channel, "qyad");
        mConfiguration.setProperty(qiyi_need_show_invisible_channel, "false");
        mConfiguration.setProperty(qiyi_embedded_channel_id, "1");
        mConfiguration.setProperty(qiyi_floating_show_value, "-1");
        mConfiguration.setProperty(qiyi_push_msg_value, "-1");
        mConfiguration.setProperty(qiyi_client_type_switch, "3");
        mConfiguration.setProperty(qiyi_gps_loc_vlaue, "-1");
        mConfiguration.setProperty(qiyi_phone_charge_by_sms, "true");
        mConfiguration.setProperty(qiyi_phone_register_by_sms, "true");//短信验证注册 默认打开
        mConfiguration.setProperty(qiyi_oem_first_logo_switch, "false");
    }

    /**
     * The JVM initialises InnerHolder, and so builds the instance, on the first getInstance call.
     * Class-initialisation locking makes concurrent first calls share that single instance.
     */
    private static final class InnerHolder {
        private static final QYProperties sInstance = new QYProperties();
    }

    public static QYProperties getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * DebugLog.isDebug() is checked before this method updates it at the end, so a qiyi.debug
     * value loaded here only affects later code, not this branch. A missing asset raises
     * IOException, which is ignored, and the defaults remain.
     */
    public void init(Context context) {
        if (DebugLog.isDebug()) {
            InputStream in = null;
            try {
                in = context.getResources().getAssets().open(propertyFile);
                mConfiguration.load(in);
                DebugLog.i(TAG, "debug: properties normal load from " + propertyFile);
            } catch (IOException e) {
            } finally {
                FileUtils.silentlyCloseCloseable(in);
            }
        }
        InputStream in = null;
        try {
            // Runs after the plain file, so keys in the bin file override both it and the seeded
            // defaults. Any Throwable from cipher setup or opening the asset is ignored and leaves
            // the earlier values. Configuration.load reports its own failures only by its return
            // value, which is unused, so the log line runs either way.
            Cipher cip = Cipher.getInstance("DES");
            cip.init(Cipher.DECRYPT_MODE, getKey("YOUR_PROPERTIES_KEY"));
            in = new CipherInputStream(context.getResources().getAssets().open(propertyBinFile), cip);
            mConfiguration.load(in);
            DebugLog.i(TAG, "properties bin load from " + propertyBinFile);
        } catch (Throwable e) {
        } finally {
            FileUtils.silentlyCloseCloseable(in);
        }
        // Must follow both loads, because each of these calls reads the merged table.
        DebugLog.setIsDebug(isDebug());
        AppConstants.param_mkey_phone = getExportKey();
        SharedPreferencesFactory.set(context, "webview_ssl", needShowSSL());
        initSettingsIfNeed(context);
    }

    /**
     * Returns m when the key is absent from the merged table.
     */
    public static String getProperty(String key, String m) {
        return getInstance().mConfiguration.getProperty(key, m);
    }

    // DES key from the first 8 bytes of the string, zero-padded
    private Key getKey(String str) {
        byte[] strkey = str.getBytes();
        byte[] by = new byte[8];
        // Stops at whichever array is shorter; for example, a 12-byte string keeps bytes 0 to 7
        // and drops the last 4.
        for (int i = 0; i < by.length && i < strkey.length; i++) {
            by[i] = strkey[i];
        }
        return new SecretKeySpec(by, "DES");
    }

    /**
     * Copies settings only on the first run. "-1" marks that no copy has happened yet; once "1" is
     * written, later calls leave any values the user changed alone.
     */
    private void initSettingsIfNeed(Context context) {
        String initSetting = SharedPreferencesFactory.get(context, "KEY_INIT_SETTING", "-1");

        if ("-1".equals(initSetting)) {
            SharedPreferencesFactory.set(context, "KEY_INIT_SETTING", "1");
            SharedPreferencesFactory.set(context, "KEY_SETTING_FLOATING_SHOW", getFloatingShowValue());
            SharedPreferencesFactory.set(context, "KEY_SETTING_GPS_LOC_OFF", getGpsLocValue());
        }
    }

    public static boolean showGuide() {
        return getInstance().mConfiguration.getBoolean(guide_on, true);
    }

    public static boolean showNotice() {
        // Only an int equal to exactly 1 enables the notice; a missing value, text that is not a
        // number, or any other number gives false.
        return getInstance().mConfiguration.getInt(qiyi_notice, 0) == 1;
    }

    public static String getNoticeText() {
        return getInstance().mConfiguration.getString(qiyi_notice_cotent, "");
    }

    public static String getExportKey() {
        return getInstance().mConfiguration.getString(qiyi_exprot_key, DEFAULT_CHANNEL_KEY);
    }

    public static boolean isDebug() {
        return getInstance().mConfiguration.getBoolean(qiyi_debug, false);
    }

    public static boolean isQosTest() {
        return getInstance().mConfiguration.getBoolean(qiyi_qos, false);
    }

    public static boolean needShowSSL() {
        return getInstance().mConfiguration.getBoolean(qiyi_ssl, false);
    }

    public static String getFloatingShowValue() {
        return getInstance().mConfiguration.getString(qiyi_floating_show_value, "-1");
    }

    public static String getGpsLocValue() {
        return getInstance().mConfiguration.getString(qiyi_gps_loc_vlaue, "-1");
    }

    public static int getClientType() {
        // Gives 3 either way, from the seeded value or from the fallback, unless a loaded file
        // sets the key.
        return getInstance().mConfiguration.getInt(qiyi_client_type_switch, 3);
    }

    public static boolean getMyMainOemFirstLogoSwitch() {
        return getInstance().mConfiguration.getBoolean(qiyi_oem_first_logo_switch, false);
    }

    public static boolean getRecommendDownloadSwitch() {
        // Not seeded, so this is true unless a loaded file sets the key.
        return getInstance().mConfiguration.getBoolean(qiyi_recommend_download_switch, true);
    }

    /**
     * set the mode of client
     * 0--phone,1--pad,2--gplay
     *
     * @param c the client mode
     */
    public static void setClientMode(int c) {
        clientMode = c;
        // Forwards the same value to the basecore QYProperties so both classes report the same
        // mode.
        org.velreren.basecore.properties.QYProperties.setClientMode(c);
    }

    /***
     * @return true : is pad client
     */
    public static boolean isClientPad() {
        return clientMode == 1;
    }

    /***
     * @return true : is phone client
     */
    public static boolean isClientPhone() {
        return clientMode == 0;
    }

    /***
     * @return true : is gplay client
     */
    public static boolean isClientGplay() {
        return clientMode == 2;
    }

    /***
     * @return true : is not pad client
     */
    public static boolean isClientNotPad() {
        // True for 0, 2 and any other value except 1.
        return clientMode != 1;
    }

    public static String getBaseCoreVersionName() {
        // Reads QyContext.sAppContext at call time rather than a context held by this class.
        return QyContext.getClientVersion(QyContext.sAppContext);
    }
}

/*
 * Small static helpers for the feedback screens: reading passport data through the module
 * registry, loading a raw resource as text, checking a plugin's installation, formatting the
 * current date-time and hiding the soft keyboard. Each helper stands alone and holds no state.
 */
package com.velreren.feedback.config;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.res.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

public class FeedbackUtils {


    public static String getPassportUserPhone() {
        ICommunication bi = ModuleManager.getInstance().getPassportModule();
        // The passport module's reply is cast to String, so null is returned as null and any other
        // type throws.
        return (String) bi.getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERPHONE));
    }

    public static String getPassportCookie() {
        ICommunication bi = ModuleManager.getInstance().getPassportModule();
        return (String) bi.getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_AUTHCOOKIE));
    }

    public static String readRawResource(String file, Context context) {
        // read json
        InputStream inputStream = null;
        try {
            // Any exception, such as an unknown resource name, or a read of zero bytes falls
            // through to the empty-string return; the finally block closes the stream on every
            // path.
            int resourceId = ResourceUtils.getResourceIdForRaw(file);
            inputStream = context.getResources().openRawResource(resourceId);
            // The buffer is sized from available() and filled by one read call, so the text is
            // whatever that single read returns.
            byte[] buffer = new byte[inputStream.available()];
            int count = inputStream.read(buffer);
            // returns the decoded content only if it passes the check
            if (count > 0) {
                String json = new String(buffer, "UTF-8");
                if (!StringUtils2.isGarbled(json)) {
                    return json;
                }
            }

        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return "";
    }

    /**
     * videotransfer是否安装
     */
    public static boolean isVideoTransferInstalled() {
        // Asks the plugin center whether the package "org.velreren.videotransfer" is installed. A null
        // result throws on unboxing.
        PluginCenterExBean bean = PluginCenterExBean.obtain(103);
        bean.packageName = "org.velreren.videotransfer";
        return (boolean) ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(bean);
    }


    static String getCurrentDateTime() {
        // Formats in the default locale's date-time style, so the text depends on device settings;
        // getDeviceInfo uses it.
        return SimpleDateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Needs a focused view for its window token; with no activity, no focused view or no input
        // manager it does nothing.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

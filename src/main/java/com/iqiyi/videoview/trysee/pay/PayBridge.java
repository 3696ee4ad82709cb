/*
 * Builds a PayExBean for the pay module and sends it to the host process. The two entry points
 * differ only in the value passed to PayExBean.obtain and in the one extra field each sets:
 * isFromMyTab false for launchPay, a fixed fromtype for launchPayFromType. Both copy pid,
 * serviceCode, album id, fr and fc, and optionally the first extra argument.
 */
package com.iqiyi.videoview.trysee.pay;

import android.text.TextUtils;

import com.velreren.baselib.util.ArrayUtils;

import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PayBridge {
    public static void launchPay(String pid, String serviceCode, String aid, String fr, String fc, Object... objects) {
        ICommunication<PayExBean> communication = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(103);
        payExBean.pid = pid;
        payExBean.serviceCode = serviceCode;
        payExBean.albumId = aid;
        payExBean.isFromMyTab = false;
        payExBean.fr = fr;
        payExBean.fc = fc;
        // When ArrayUtils.isEmptyArray(objects, 1) is false and the first extra argument is a
        // non-empty String, it is stored in the test field; other types and empty strings are
        // ignored.
        if (!ArrayUtils.isEmptyArray(objects, 1)) {
            if (objects[0] instanceof String) {
                String value = objects[0].toString();
                if (!TextUtils.isEmpty(value)) {
                    payExBean.test = value;
                }
            }
        }
        communication.sendDataToHostProcessModule(payExBean);
    }

    public static void launchPayFromType(String pid, String serviceCode, String aid, String fr, String fc, Object... objects) {
        ICommunication<PayExBean> communication = ModuleManager.getInstance().getPayModule();
        PayExBean payExBean = PayExBean.obtain(100);
        payExBean.pid = pid;
        payExBean.serviceCode = serviceCode;
        payExBean.albumId = aid;
        payExBean.fromtype = 50000;
        payExBean.fr = fr;
        payExBean.fc = fc;
        // Same optional first-argument handling as launchPay.
        if (!ArrayUtils.isEmptyArray(objects, 1)) {
            if (objects[0] instanceof String) {
                String value = objects[0].toString();
                if (!TextUtils.isEmpty(value)) {
                    payExBean.test = value;
                }
            }
        }
        communication.sendDataToHostProcessModule(payExBean);
    }
}

package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Request bean of the "fingerprint" module. An action without module bits gets the fingerprint
 * module bits 0x2C00000, so 101 becomes 0x2C00065.
 */
public class FingerPrintExBean extends ModuleBean {
    public Context context;
    public FingerPrintCallBack callBack;

    public FingerPrintExBean(int action) {
        if ((0xFFC00000 & action) > 0) {
            mAction = action;
        } else {
            mAction = 0x2C00000 | action;
        }
    }
}

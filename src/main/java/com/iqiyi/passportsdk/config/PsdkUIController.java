/*
 * Process-wide singleton that holds the UI colour bean. The field starts null, so getUIBean
 * returns null until setUIBean supplies a bean, and each later call to setUIBean replaces it.
 */
package com.iqiyi.passportsdk.config;

public class PsdkUIController {
    private final static String TAG = "PsdkUIController--->";
    private final static PsdkUIController ourInstance = new PsdkUIController();
    private PsdkUIBean uIBean;

    public static PsdkUIController getInstance() {
        return ourInstance;
    }

    private PsdkUIController() {
    }

    public PsdkUIBean getUIBean() {
        return uIBean;
    }

    public void setUIBean(PsdkUIBean uIBean) {
        this.uIBean = uIBean;
    }
}

/*
 * Records once whether the loaded page handles image upload itself. Through its JavaScript-exposed
 * methods, the page can query that state or fall back to the CustomWebChromeClient's native file
 * chooser.
 */
package org.velreren.basecore.widget.commonwebview;

import android.webkit.JavascriptInterface;

/**
 * H5是否支持图片上传功能判断
 *
 */
public class CheckSupportUploadNew {
    
    private int isSupportUpdate = 0;
    
    private final Object lock = new Object();

    private CustomWebChromeClient customWebChromeClient = null;

    public CheckSupportUploadNew(CustomWebChromeClient customWebChromeClient) {
        this.customWebChromeClient = customWebChromeClient;
    }

    /**
     * 设置是否支持图片上传，设置一次后，就不允许再次设置
     * @param isSupport
     * 0 未设置
     * 1 H5支持图片上传
     * -1 H5不支持图片上传
     */
    public void setIsSupportUpload(int isSupport) {
        // The lock makes the check and the set atomic, so the first call made while the state is 0
        // wins.
        synchronized (lock) {
            if (getIsSupportUpload() == 0) {
                isSupportUpdate = isSupport;
            }
        }
    }
    
    public int getIsSupportUpload()  {
        return isSupportUpdate;
    }
    
    @JavascriptInterface
    public boolean isSupport() {
        return getIsSupportUpload() == 1;
    }
    
    @JavascriptInterface
    public void openCustomFileChooser() {
        openCustomFileChooser("image/*", null);
    }

    @JavascriptInterface
    public void openCustomFileChooser(String acceptType, String capture) {
        // Records -1 only if nothing was set yet; if the page earlier declared support (1), the
        // state stays 1 and no native chooser opens.
        setIsSupportUpload(-1);
        if(isSupport()) {
            return;
        }
        if (customWebChromeClient != null) {
            customWebChromeClient.openCustomFileChooser(acceptType, capture);
        }
    }
}

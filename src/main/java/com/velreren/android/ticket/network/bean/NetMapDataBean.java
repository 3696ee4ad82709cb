/*
 * Holds a module name and the names of the previous activity, the current activity and the current
 * fragment as plain strings. Only moduleName gets a starting value; the other three stay null
 * until set.
 */
package com.velreren.android.ticket.network.bean;

public class NetMapDataBean {

    private String moduleName;
    private String preActivity;
    private String currentActivity;
    private String currenFragment;

    /**
     * Presets moduleName to "其他问题及建议" ("other issues and suggestions"), so it is non-null unless
     * setModuleName(null) is called.
     */
    public NetMapDataBean() {
        this.moduleName = "其他问题及建议";
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPreActivity() {
        return preActivity;
    }

    public void setPreActivity(String preActivity) {
        this.preActivity = preActivity;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(String currentActivity) {
        this.currentActivity = currentActivity;
    }

    public String getCurrenFragment() {
        return currenFragment;
    }

    public void setCurrenFragment(String currenFragment) {
        this.currenFragment = currenFragment;
    }
}

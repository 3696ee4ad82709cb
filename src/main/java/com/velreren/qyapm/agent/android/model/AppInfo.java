/*
 * Base record that captures QyApm's net kind, process name and package name at construction, so
 * each subclass instance carries the values current when it was built.
 */
package com.velreren.qyapm.agent.android.model;

import com.velreren.qyapm.agent.android.QyApm;

public class AppInfo extends BaseRecord {
    private String primaryValue;
    private String secondaryValue;
    private String tertiaryValue;

    /**
     * Subclass constructors run this implicitly, so MonitorEvent and RequestInfo get these three
     * values before their own fields are set.
     */
    public AppInfo() {
        this.primaryValue = QyApm.getNetKind();
        this.secondaryValue = QyApm.getProcessName();
        this.tertiaryValue = QyApm.getPackageName();
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getTertiaryValue() {
        return tertiaryValue;
    }
}

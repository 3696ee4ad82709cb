package com.velreren.qyreact.core;

import android.os.Bundle;

/**
 * A business bundle to start: its id, its bundle path, the JS component it mounts and the props it
 * gets.
 */
public class QYReactBizInfo {
    private String bizId;
    private String filePath;
    private String mainComponentName;
    private Bundle initParams;

    public QYReactBizInfo(String bizId, String filePath) {
        this(bizId, filePath, null);
    }

    public QYReactBizInfo(String bizId, String filePath, String mainComponentName) {
        this.bizId = bizId;
        this.filePath = filePath;
        this.mainComponentName = mainComponentName;
    }

    public String getBizId() {
        return bizId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public Bundle getInitParams() {
        return initParams;
    }

    public void setInitParams(Bundle initParams) {
        this.initParams = initParams;
    }
}

/*
 * The contract the download manager uses for any task: identity and type, status and pause reason,
 * sizes and speed, URL and paths, error fields, mobile-data permission and a ScheduleBean for
 * ordering. Object.clone is protected, so declaring it here makes clone callable through this
 * interface type.
 */
package org.velreren.video.module.download.exbean;

/**
 * A task of the file download manager (DownloadObject, DownloadAPK).
 */
public interface XTaskBean {
    String getId();

    int getDownWay();

    int getType();

    int getStatus();

    void setStatus(int status);

    int getNeeddel();

    String getSaveDir();

    boolean recoverToDoStatus();

    boolean autoNextTaskWhenError();

    long getCompleteSize();

    void setCompleteSize(long completeSize);

    boolean isNeedForeground();

    void setErrorCode(String errorCode);

    void setErrorInfo(String errorInfo);

    boolean isAllowInMobile();

    ScheduleBean getScheduleBean();

    String getDownloadUrl();

    void setDownloadUrl(String url);

    String getDownloadPath();

    long getFileSzie();

    void setFileSize(long size);

    String getFileName();

    long getSpeed();

    void setSpeed(long speed);

    String getDownloadingPath();

    int getPauseReason();

    void setPauseReason(int reason);

    Object clone() throws CloneNotSupportedException;
}

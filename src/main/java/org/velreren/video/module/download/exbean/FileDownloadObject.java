/*
 * Holds the state of one download task and hands it to the download manager through XTaskBean.
 * That state is identity, URL and target path, progress counters, status and errors, plus a
 * DownloadConfig that supplies type, mobile-data permission and priority. The manager writes
 * status, sizes, speed and errors through the setters, and percent, average speed and save
 * directory are derived from those fields. Parcelling copies the fields one by one, with
 * DownloadConfig and the error map sent as Serializable. The timing statistics and the follow-up
 * list are not parcelled. clone gives a shallow copy.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A file download task of the universal file downloader (patches, web bundles, cloud resources):
 * the url doubles as the task id, the file is written to downloadPath, and its DownloadConfig
 * says which business it serves and how it may be downloaded.
 */
public class FileDownloadObject implements Parcelable, Serializable, Cloneable, XTaskBean {

    /**
     * Set to the URL at construction. setDownloadUrl later changes only downloadUrl, so id keeps
     * the first URL.
     */
    public String id;
    public String fileName;
    public String downloadUrl;
    public String downloadPath;
    /**
     * Size in bytes. At 0 or below, getDownloadPercent answers 0 and does not divide.
     */
    public long totalSize;
    public long completeSize;
    public long speed;
    public int status;
    public int pauseReason;
    public String errorCode;
    public String errorInfo;
    /**
     * Created eagerly so getType, isAllowInMobile and getScheduleBean can read it directly. A copy
     * made from a parcel takes whatever object was written.
     */
    public DownloadConfig mDownloadConfig = new DownloadConfig();
    /** Extra information reported with an error, by business key. */
    public HashMap<String, String> mHashMap = new HashMap<>();
    /** Name of the task group this file belongs to (GroupTaskDownloadManager). */
    public String groupName;
    /** Download statistics: start of the current run, time spent downloading, connect time, redirects. */
    private long downloadStartTime;
    /**
     * Divisor of getAvgSpeed. Only its setter changes it.
     */
    private long downloadTime;
    private long redirectTime;
    private int redirectNum;
    /**
     * Not parcelled. It is set and read only through its accessors.
     */
    private List<FollowUpBean> followUpBeanList;

    public FileDownloadObject(String downloadUrl, String fileName, String downloadPath) {
        // The URL doubles as the id, so two tasks for the same URL get the same id.
        this.id = downloadUrl;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must go in
     * at the same place in both. downloadStartTime, downloadTime, redirectTime, redirectNum and
     * followUpBeanList keep their defaults in the copy.
     */
    protected FileDownloadObject(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        downloadUrl = in.readString();
        downloadPath = in.readString();
        totalSize = in.readLong();
        completeSize = in.readLong();
        speed = in.readLong();
        status = in.readInt();
        pauseReason = in.readInt();
        errorCode = in.readString();
        errorInfo = in.readString();
        mDownloadConfig = (DownloadConfig) in.readSerializable();
        // readSerializable returns Object, so this cast cannot check the map's key and value
        // types.
        mHashMap = (HashMap<String, String>) in.readSerializable();
        groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(downloadUrl);
        dest.writeString(downloadPath);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
        dest.writeLong(speed);
        dest.writeInt(status);
        dest.writeInt(pauseReason);
        dest.writeString(errorCode);
        dest.writeString(errorInfo);
        dest.writeSerializable(mDownloadConfig);
        dest.writeSerializable(mHashMap);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileDownloadObject> CREATOR = new Creator<FileDownloadObject>() {
        @Override
        public FileDownloadObject createFromParcel(Parcel in) {
            return new FileDownloadObject(in);
        }

        @Override
        public FileDownloadObject[] newArray(int size) {
            return new FileDownloadObject[size];
        }
    };

    /**
     * Returns the live config, so changes made through it change this task.
     */
    public DownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    /**
     * 0 to 100; 0 while the size is unknown.
     */
    public float getDownloadPercent() {
        // Worked example: completeSize 512 and totalSize 2048 give 512 * 100 / 2048 = 25.0.
        return totalSize > 0 ? completeSize * 100f / totalSize : 0f;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setRedirectTime(long redirectTime) {
        this.redirectTime = redirectTime;
    }

    public void setRedirectNum(int redirectNum) {
        this.redirectNum = redirectNum;
    }

    public List<FollowUpBean> getFollowUpBeanList() {
        return followUpBeanList;
    }

    public void setFollowUpBeanList(List<FollowUpBean> followUpBeanList) {
        this.followUpBeanList = followUpBeanList;
    }

    /**
     * KB/s over the time spent downloading; 0 before any time is counted.
     */
    public long getAvgSpeed() {
        // Integer steps truncate. For example, completeSize 2,048,000 and downloadTime 1000 give
        // 2,048,000 * 1000 / 1024 / 1000 = 2000.
        return downloadTime > 0 ? completeSize * 1000 / 1024 / downloadTime : 0;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void putHashMap(String key, String value) {
        // A repeated key overwrites the earlier value.
        mHashMap.put(key, value);
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * getDownWay, getNeeddel, recoverToDoStatus, autoNextTaskWhenError and isNeedForeground all
     * return constants, so no file task can vary them.
     */
    @Override
    public int getDownWay() {
        return 0;
    }

    @Override
    public int getType() {
        return mDownloadConfig.type;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getNeeddel() {
        return 0;
    }

    @Override
    public String getSaveDir() {
        // File.getParent gives "/sdcard/a" for "/sdcard/a/b.zip", and null for a bare name with no
        // directory part.
        return downloadPath != null ? new File(downloadPath).getParent() : null;
    }

    @Override
    public boolean recoverToDoStatus() {
        return true;
    }

    @Override
    public boolean autoNextTaskWhenError() {
        return true;
    }

    @Override
    public long getCompleteSize() {
        return completeSize;
    }

    @Override
    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    @Override
    public boolean isNeedForeground() {
        return false;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public boolean isAllowInMobile() {
        return mDownloadConfig.allowedInMobile;
    }

    @Override
    public ScheduleBean getScheduleBean() {
        // Built fresh on every call, so changing the result does not write back to the config.
        // groupPriority stays 0.
        ScheduleBean scheduleBean = new ScheduleBean();
        scheduleBean.allowDownloadInMobile = mDownloadConfig.allowedInMobile;
        scheduleBean.prority = mDownloadConfig.priority;
        return scheduleBean;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    public long getFileSzie() {
        // Reads totalSize. setFileSize is the matching setter.
        return totalSize;
    }

    @Override
    public void setFileSize(long size) {
        this.totalSize = size;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public long getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public String getDownloadingPath() {
        // The same path as getDownloadPath: the file is written straight to its final place.
        return downloadPath;
    }

    @Override
    public int getPauseReason() {
        return pauseReason;
    }

    @Override
    public void setPauseReason(int reason) {
        this.pauseReason = reason;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields only, so the clone shares mDownloadConfig, mHashMap and
        // followUpBeanList with the original.
        return super.clone();
    }

    /**
     * How a file may be downloaded: the business type (bizId), whether it must be verified and
     * how, whether it may use mobile data, its priority, and queueing and callback options.
     */
    public static class DownloadConfig implements Serializable {
        /**
         * Reported as the task type by getType. The class is Serializable because the task parcels
         * it with writeSerializable.
         */
        public int type;
        public boolean needVerify;
        public int verifyWay;
        public String verifySign;
        public boolean allowedInMobile;
        /**
         * Copied into ScheduleBean.prority by getScheduleBean.
         */
        public int priority;
        public boolean supportJumpQueue;
        public long delayInMills;
        /**
         * These two start as true, while the other fields start at false, 0 or null.
         */
        public boolean needStartCallback = true;
        public boolean needDownloadingCallback = true;

        public void setDelayInMills(long delayInMills) {
            this.delayInMills = delayInMills;
        }

        public void setNeedStartCallback(boolean needStartCallback) {
            this.needStartCallback = needStartCallback;
        }

        public void setNeedDownloadingCallback(boolean needDownloadingCallback) {
            this.needDownloadingCallback = needDownloadingCallback;
        }
    }
}

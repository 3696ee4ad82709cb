package com.iqiyi.video.download.filedownload.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * A message between FileDownloadAgent (the app side) and QiyiDownloadCoreService: a request
 * (ACTION_*) or an event of one file (CALLBACK_*), with the file it is about.
 */
public class FileDownloadExBean implements Parcelable {

    /** mFileObject: add and start the download. */
    public static final int ACTION_ADD_TASK = 1;
    /** sValue1: the url of the task to delete, with its file. */
    public static final int ACTION_DELETE_TASK_WITH_URL = 2;
    /** getMessage with sValue1 = task id: the answer carries the task, or none. */
    public static final int ACTION_GET_TASK = 3;

    public static final int CALLBACK_ON_START = 101;
    public static final int CALLBACK_ON_DOWNLOADING = 102;
    public static final int CALLBACK_ON_COMPLETE = 103;
    public static final int CALLBACK_ON_ERROR = 104;
    public static final int CALLBACK_ON_ABORT = 105;

    public int actionId;
    public FileDownloadObject mFileObject;
    public String sValue1;

    public FileDownloadExBean(int actionId) {
        this.actionId = actionId;
    }

    protected FileDownloadExBean(Parcel in) {
        actionId = in.readInt();
        mFileObject = in.readParcelable(FileDownloadObject.class.getClassLoader());
        sValue1 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionId);
        dest.writeParcelable(mFileObject, flags);
        dest.writeString(sValue1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileDownloadExBean> CREATOR = new Creator<FileDownloadExBean>() {
        @Override
        public FileDownloadExBean createFromParcel(Parcel in) {
            return new FileDownloadExBean(in);
        }

        @Override
        public FileDownloadExBean[] newArray(int size) {
            return new FileDownloadExBean[size];
        }
    };
}

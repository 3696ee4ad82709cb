/*
 * Describes one APK download task: its source URL, target file, sizes, status, speed and extra
 * params. It implements XTaskBean so a download engine can read and update it through interface
 * getters and setters that map straight onto the public fields. It is also Parcelable so it can be
 * passed between components. Several interface methods return fixed values or do nothing: getType
 * gives 2, getScheduleBean gives null, getPauseReason gives 0 and isAllowInMobile gives false.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class DownloadAPK implements Parcelable, XTaskBean {
	public static final String TAG = "DownloadAPK";
	public String id;
	public String name;
	public String downloadUrl;
	public String errorCode;
	public long totalSize;
	public long completeSize;
	public int status;
	public String packageName;
	public String fileAbsPath;
	public String fid = "";
	public int downloadWay = -1;
	public int mNeedDel = 0;
	public int apktype;
	//下载速度
	public long speed;
	//版本名称
	public String version;
	
	public static final String KEY_EXCEPTION_INFO = "KEY_EXCEPTION_INFO";
	
	/**
	 * The map starts non-null and travels through the parcel. Its values must be Serializable.
	 */
	public HashMap<String, Serializable> params = new HashMap<String, Serializable>();

	public DownloadAPK() {
	}

	/**
	 * The read order must match writeToParcel. mNeedDel is not in the parcel, so a received copy
	 * keeps its default of 0.
	 */
	DownloadAPK(Parcel in) {
		id = in.readString();
		name = in.readString();
		downloadUrl = in.readString();
		errorCode = in.readString();
		totalSize = in.readLong();
		completeSize = in.readLong();
		status = in.readInt();
		packageName = in.readString();
		fileAbsPath = in.readString();
		fid = in.readString();
		downloadWay = in.readInt();
		apktype = in.readInt();
		speed = in.readLong();
		version = in.readString();
		// readHashMap rebuilds the values with this class's loader.
		params = in.readHashMap(getClass().getClassLoader());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(downloadUrl);
		dest.writeString(errorCode);
		dest.writeLong(totalSize);
		dest.writeLong(completeSize);
		dest.writeInt(status);
		dest.writeString(packageName);
		dest.writeString(fileAbsPath);
		dest.writeString(fid);
		dest.writeInt(downloadWay);
		dest.writeInt(apktype);
		dest.writeLong(speed);
		dest.writeString(version);
		dest.writeMap(params);
	}

	public static final Creator<DownloadAPK> CREATOR = new Creator<DownloadAPK>() {
		@Override
		public DownloadAPK createFromParcel(Parcel in) {
			return new DownloadAPK(in);
		}

		@Override
		public DownloadAPK[] newArray(int size) {
			return new DownloadAPK[size];
		}
	};

	@Override
	public String getId() {
		return id;
	}

	@Override
	public int getDownWay() {
		return this.downloadWay;
	}

	@Override
	public int getType() {
		// The same constant 2 is returned for every APK task, whatever its fields hold.
		return 2;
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
		return mNeedDel;
	}

	@Override
	public String getSaveDir() {
		// The directory is the parent of fileAbsPath: "/a/b/x.apk" gives "/a/b". The result is
		// null when fileAbsPath is null or has no parent.
		String mPath = null;
		if (fileAbsPath != null) {
			File file = new File(fileAbsPath);
			mPath = file.getParent();
			DebugLog.log(TAG, "DownloadAPK:getSaveDir->mPath:", mPath);
		}
		return mPath;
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

		return this.completeSize;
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
	public boolean isAllowInMobile() {

		return false;
	}

	@Override
	public ScheduleBean getScheduleBean() {

		return null;
	}

	@Override
	public String getDownloadUrl() {

		return downloadUrl;
	}

    @Override
    public void setDownloadUrl(String mDownloadUrl) {
		this.downloadUrl = mDownloadUrl;

	}

	/**
	 * getDownloadPath and getDownloadingPath both return fileAbsPath, so the file is written
	 * directly at its final location.
	 */
	@Override
	public String getDownloadPath() {
		return fileAbsPath;
	}

	@Override
	public long getFileSzie() {
		return this.totalSize;
	}

    @Override
    public void setFileSize(long mTotalSize) {
		this.totalSize = mTotalSize;
        
    }

    @Override
    public void setCompleteSize(long mCompleteSize) {
		this.completeSize = mCompleteSize;
        
    }

	@Override
	public String getFileName() {
		return name;
	}

	/**
	 * This is a no-op, so error info passed through the interface is dropped. Only setErrorCode
	 * keeps a value.
	 */
	@Override
	public void setErrorInfo(String mErrorInfo) {
	}

	@Override
	public long getSpeed() {

		return speed;
	}

	@Override
	public void setSpeed(long mSuccess) {
		speed = mSuccess;

	}
	
	@Override
	public String getDownloadingPath() {
		return fileAbsPath;
	}

	@Override
	public int getPauseReason() {
		return 0;
	}

	/**
	 * This is a no-op, matching getPauseReason, which always returns 0.
	 */
	@Override
	public void setPauseReason(int reason) {
		
	}

	/**
	 * super.clone gives a shallow copy, so the copy shares the params map and the strings with the
	 * original. If cloning throws, the original object itself is returned.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		DownloadAPK newObj;
		try {
			newObj  = (DownloadAPK) super.clone();
			
		} catch (CloneNotSupportedException e) {
			newObj = this;
		}
		return newObj;
	}
	@Override
	public String toString() {
		return "DownloadAPK{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", errorCode='" + errorCode + '\'' +
				", totalSize=" + totalSize +
				", completeSize=" + completeSize +
				", status=" + status +
				", packageName='" + packageName + '\'' +
				", fileAbsPath='" + fileAbsPath + '\'' +
				", fid='" + fid + '\'' +
				", downloadWay=" + downloadWay +
				", mNeedDel=" + mNeedDel +
				", apktype=" + apktype +
				", speed=" + speed +
				", version='" + version + '\'' +
				", params=" + params +
				'}';
	}
}

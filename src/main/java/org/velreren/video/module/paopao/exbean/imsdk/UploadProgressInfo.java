/*
 * Pairs a message identifier with an upload progress number so progress updates can be passed
 * between processes as a Parcelable. The string travels first and the int second; the Parcel
 * constructor reads them in that order, and CREATOR builds instances through it.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadProgressInfo implements Parcelable{
	private String messageId;
	private int progress;
	
	public UploadProgressInfo() {
	}

	/**
	 * Order must match writeToParcel exactly, string then int; a mismatch would read the id bytes
	 * as the progress value.
	 */
	public UploadProgressInfo(Parcel source) {
		messageId = source.readString();
		progress = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageId);
		dest.writeInt(progress);
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public static final Creator<UploadProgressInfo> CREATOR = new Creator<UploadProgressInfo>() {
		@Override
		public UploadProgressInfo createFromParcel(Parcel source) {
			return new UploadProgressInfo(source);
		}

		@Override
		public UploadProgressInfo[] newArray(int size) {
			return new UploadProgressInfo[size];
		}
	};
}

/*
 * Carries a sub-type number and a string parameter for a message model, and lets it cross process
 * boundaries either as an Android Parcel or through Java serialization. writeToParcel writes the
 * int first and then the string, the Parcel constructor reads them back in that order, and CREATOR
 * uses that constructor to rebuild instances.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomModel extends BaseModel implements Parcelable, Serializable {
	private int subType;
	private String param;

	public CustomModel(){
		
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes (int, then string); swapping the two calls
	 * would misread both values.
	 */
	public CustomModel(Parcel source) {
		subType = source.readInt();
		param = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(subType);
		dest.writeString(param);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Always returns null, because this model has no URL of its own.
	 */
	@Override
	public String getUrl() {
		return null;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

    @Override
    public String toString() {
        return "CustomModel{"+", subType="+ subType + ", param=" + param + "}";
    }

    public static final Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
		public CustomModel createFromParcel(Parcel source) {
			return new CustomModel(source);
		}
		public CustomModel[] newArray(int size) {
			return new CustomModel[size];
		}
	};
	
}

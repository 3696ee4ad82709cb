/*
 * Holds a sub-type number and a string parameter for a message model, and can be passed between
 * processes as a Parcel or serialized as a Java object. The Parcel constructor reads the int and
 * then the string, mirroring writeToParcel, and CREATOR builds instances through that constructor.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RawModel extends BaseModel implements Parcelable, Serializable {
	private int subType;
	private String param;

	public RawModel(){
		
	}
	
	/**
	 * Must read fields in writeToParcel's order, int first and then string, or every value after
	 * the first mismatch is wrong.
	 */
	public RawModel(Parcel source) {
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
	 * Always null, because no URL is kept in this model.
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
        return "RawModel{"+", subType="+ subType + ", param=" + param + "}";
    }

    public static final Creator<RawModel> CREATOR = new Creator<RawModel>() {
		public RawModel createFromParcel(Parcel source) {
			return new RawModel(source);
		}
		public RawModel[] newArray(int size) {
			return new RawModel[size];
		}
	};
	
}

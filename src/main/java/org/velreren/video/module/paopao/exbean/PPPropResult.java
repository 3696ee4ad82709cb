/*
 * Holds the outcome of a prop-sending request: a result code string, an optional PPSendPropEntity
 * payload and a message, all parcelable together. Callers test isSuccess to check the code and
 * read the entity through getData. The parcel order is code, entity, message on both sides.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PPPropResult implements Parcelable {
    public static final String SUCCESS_CODE = "A00000";
    public static final String SUCCESS_BUT_NOT_LOGIN_CODE = "A00004";
    public static final String SUCCESS_BUT_NOT_JOIN_CODE = "W00004";
    public static final String NEED_NOT_HIT_RANK = "W00005";

    private String mMessage;
    private PPSendPropEntity mData;
    private String mCode;

    public PPPropResult(String code, PPSendPropEntity data, String message) {
        mCode = code;
        mData = data;
        mMessage = message;
    }

    public boolean isSuccess() {
        // TextUtils.isEmpty guards against a null or empty code, so only an exact match with
        // SUCCESS_CODE returns true; any other code, SUCCESS_BUT_NOT_LOGIN_CODE included, yields
        // false.
        return !TextUtils.isEmpty(mCode) && mCode.equals(SUCCESS_CODE);
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public void setData(PPSendPropEntity data) {
        mData = data;
    }

    public PPSendPropEntity getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    protected PPPropResult(Parcel in) {
        this.mCode = in.readString();
        // The entity's own class loader is passed so its CREATOR can be found; a null written by
        // writeParcelable reads back as null.
        this.mData = in.readParcelable(PPSendPropEntity.class.getClassLoader());
        this.mMessage = in.readString();
    }

    public static final Creator<PPPropResult> CREATOR = new Creator<PPPropResult>() {
        @Override
        public PPPropResult createFromParcel(Parcel source) {
            return new PPPropResult(source);
        }

        @Override
        public PPPropResult[] newArray(int size) {
            return new PPPropResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCode);
        dest.writeParcelable(this.mData, flags);
        dest.writeString(this.mMessage);
    }
}

/*
 * A Parcelable wrapper for one value of any type that Parcel.writeValue supports, used as the
 * payload of CallbackAidl callbacks.
 */
package org.velreren.video.module.v2.ipc;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCResponse<T> implements Parcelable {
    private T mData;

    public IPCResponse() {
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    protected IPCResponse(Parcel in) {
        // Uses IPCResponse's class loader; a written null leaves mData null.
        Object obj = in.readValue(IPCResponse.class.getClassLoader());
        if (obj != null) {
            mData = (T) obj;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so readValue needs no type argument;
        // unsupported types throw at write time.
        dest.writeValue(mData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IPCResponse> CREATOR = new Parcelable.Creator<IPCResponse>() {
        @Override
        public IPCResponse createFromParcel(Parcel source) {
            return new IPCResponse(source);
        }

        @Override
        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };
}

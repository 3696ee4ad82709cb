/*
 * Carries the outcome of an asynchronous call through a Parcel: the callback id, the caller name
 * and the result. The result is written and read with the inherited ParcelValueCodec methods. The
 * private Parcel constructor reads the fields in the order writeToParcel writes them: int id,
 * string caller, then the object. CREATOR uses that constructor to rebuild instances.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 异步调用的结果: 回调 id, 结果值和调用者 (类名.方法名)
 */
/* package */ class CallbackData extends ParcelValueCodec implements Parcelable {
    private final int id;
    private final Object result;
    private final String caller;

    CallbackData(int id, Object result, String caller) {
        this.id = id;
        this.result = result;
        this.caller = caller;
    }

    int getId() {
        return id;
    }

    Object getResult() {
        return result;
    }

    String getCaller() {
        return caller;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the private constructor's reads. Swapping any two would make the
        // reader take the wrong bytes for each field.
        dest.writeInt(id);
        dest.writeString(caller);
        writeObject(dest, result);
    }

    private CallbackData(Parcel in) {
        id = in.readInt();
        caller = in.readString();
        // The result goes last because readObject consumes whatever remains for the value that
        // writeObject wrote.
        result = readObject(in);
    }

    /**
     * Parcel looks up this static CREATOR to turn the bytes back into a CallbackData.
     */
    static final Parcelable.Creator<CallbackData> CREATOR = new Parcelable.Creator<CallbackData>() {
        @Override
        public CallbackData createFromParcel(Parcel source) {
            return new CallbackData(source);
        }

        @Override
        public CallbackData[] newArray(int size) {
            return new CallbackData[size];
        }
    };
}

/*
 * Wraps a single return value so it can cross a Binder call. writeToParcel and the Parcel
 * constructor delegate to the inherited writeObject/readObject, which send the value inline or, at
 * or above the configured size, through shared memory.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程方法调用的返回值
 */
/* package */ class IPCResult extends ParcelValueCodec implements Parcelable {
    private Object value; // 返回值

    public IPCResult() {
    }

    /**
     * 把返回值包装为IPC结果对象
     * @param value 用户返回值
     * @return IPC结果对象
     */
    @SuppressWarnings("unused")
    public static IPCResult wrap(Object value) {
        // Any value is accepted here; whether Parcel.writeValue can encode it is only checked when
        // the result is written.
        IPCResult result = new IPCResult();
        result.value = value;
        return result;
    }

    Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeObject(dest, value);
    }

    @SuppressWarnings({"WeakerAccess", "JavaDoc", "unused"})
    protected IPCResult(Parcel in) {
        // A value that failed to unpack from shared memory comes back as null rather than
        // throwing.
        value = readObject(in);
    }

    @SuppressWarnings("JavaDoc")
    static final Parcelable.Creator<IPCResult> CREATOR = new Parcelable.Creator<IPCResult>() {
        @Override
        public IPCResult createFromParcel(Parcel source) {
            return new IPCResult(source);
        }

        @Override
        public IPCResult[] newArray(int size) {
            return new IPCResult[size];
        }
    };
}

/*
 * Holds a result sent back from the host in one of two slots, a Parcelable or a Serializable, with
 * isParceData telling the reader which one applies. The setters switch the flag but do not clear
 * the other slot, so the flag reflects the last setter used.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.video.module.utils.LogUtils;

public class IPCResponse<T extends Parcelable, V extends Serializable> implements Parcelable {
    private static final String TAG = "ModuleManager";
    private T       mParcelData;       //可存储Parcelable数据
    private V       mSerializeableData;//可存储序列化数据
    /**
     * False by default, so an empty response reads back as Serializable with null data.
     */
    private boolean isParceData = false;//主要分辨是序列化数据，还是Parcel数据

    public IPCResponse() {
    }

    public T getParcelData() {
        return mParcelData;
    }

    /**
     * Leaves mSerializeableData untouched; both slots can hold values, and the reading side picks
     * one by the flag.
     */
    public void setParcelData(T mParcelData) {
        this.isParceData = true;
        this.mParcelData = mParcelData;
    }

    public V getSerializeableData() {
        return mSerializeableData;
    }

    public void setSerializeableData(V mSerializeableData) {
        this.isParceData = false;
        this.mSerializeableData = mSerializeableData;
    }

    public boolean isParceType() {
        return isParceData;
    }

    /**
     * Changes only the flag. Setting true with no parcel data writes a null class name and a null
     * parcelable.
     */
    public void setParceType(boolean isParceData) {
        this.isParceData = isParceData;
    }

    public static final Parcelable.Creator<IPCResponse> CREATOR = new Parcelable.Creator<IPCResponse>() {
        public IPCResponse createFromParcel(Parcel in) {
            return new IPCResponse(in);
        }

        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: flag, then class name (null when there is no data) and Parcelable only
        // when the flag is set, then the Serializable field always, even if null.
        dest.writeInt(isParceData ? 1 : 0);
        if (isParceData) {
            dest.writeString(mParcelData != null ? mParcelData.getClass().getName() : null);
            dest.writeParcelable(mParcelData, flags);
        }
        dest.writeSerializable(mSerializeableData);
    }

    /**
     * Package-private; other classes obtain instances through CREATOR.
     */
    IPCResponse(Parcel in) {
        isParceData = in.readInt() == 1;
        if (isParceData) {
            String className = in.readString();
            try {
                // A null class name, written when there was no data, reads back with a null
                // loader.
                mParcelData = in.readParcelable(className != null
                        ? Class.forName(className).getClassLoader() : null);
            } catch (ClassNotFoundException e) {
                LogUtils.e(TAG, "error=", e);
            }
        }
        // Read unconditionally to match the unconditional write. The cast to V is unchecked.
        mSerializeableData = (V) in.readSerializable();

    }

}

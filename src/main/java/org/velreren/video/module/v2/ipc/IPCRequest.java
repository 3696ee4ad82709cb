/*
 * A Parcelable request that carries a ModuleBean and an optional callback binder across processes.
 * It writes the callback, a presence flag, the bean's Class, and then the bean, and after writing
 * it reports any parcel that has grown beyond 1024 bytes.
 */
package org.velreren.video.module.v2.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.exception.MMLargeParcelDataException;

public class IPCRequest<T extends ModuleBean> implements Parcelable {
    private static final String TAG = "MMV2_IPCRequest";

    private T mBean;
    private IBinder mCallback;

    public IPCRequest(T bean) {
        mBean = bean;
    }

    public T getModuleBean() {
        return mBean;
    }

    public IBinder getCallback() {
        return mCallback;
    }

    public void setCallback(IBinder callback) {
        mCallback = callback;
    }

    /**
     * Reads in the order writeToParcel writes; the Class read first supplies the class loader used
     * to rebuild the bean.
     */
    protected IPCRequest(Parcel in) {
        mCallback = in.readStrongBinder();
        if (in.readInt() == 1) {
            mBean = (T) in.readParcelable(((Class) in.readSerializable()).getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mCallback);
        if (mBean != null) {
            dest.writeInt(1);
            // The Class object goes in as a Serializable so the reading side can load the bean's
            // class.
            dest.writeSerializable(mBean.getClass());
            dest.writeParcelable(mBean, flags);
        } else {
            dest.writeInt(0);
        }
        // dataSize counts the whole parcel, including anything written before this request; a
        // 1500-byte parcel is logged and reported, and writing is never stopped.
        checkParcelSize(mBean, dest.dataSize());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IPCRequest> CREATOR = new Parcelable.Creator<IPCRequest>() {
        @Override
        public IPCRequest createFromParcel(Parcel source) {
            return new IPCRequest(source);
        }

        @Override
        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };

    private void checkParcelSize(T bean, int dataSize) {
        // A null bean is reported with an empty module name and action 0.
        if (dataSize > 1024) {
            String errInfo = String.format("To Module=%s, Action=%d, Parcel size=%d",
                    bean != null ? bean.getModuleName() : "",
                    bean != null ? bean.getAction() : 0,
                    dataSize);
            LogUtils.e(TAG, "[MM IPC]", errInfo);
            APMUtils.reportBizException(new MMLargeParcelDataException(errInfo), "MM IPC");
        }
    }
}

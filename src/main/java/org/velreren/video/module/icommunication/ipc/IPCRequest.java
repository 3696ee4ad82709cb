/*
 * Parcelable envelope that carries a target module name, an optional callback binder and a
 * ModuleBean across processes. writeToParcel and the Parcel constructor must agree on order:
 * module name, binder, then the bean's class name and the bean. The class name selects the class
 * loader on the receiving side. Each write also measures the parcel and reports large ones through
 * APMUtils as MMLargeParcelDataException, without stopping the send.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.exception.MMLargeParcelDataException;

/**
 * 保存传输的Request相关的数据，为IPC传输定制，实现Parcelable接口。
 */
public class IPCRequest<T extends ModuleBean> implements Parcelable {

    private static final String TAG = "MM_IPCRequest";
    private              T      moduleBean;         //需要传输数据的类，必须要基础ModuleBean
    private              String toModule;           //传递到指定的模块
    /**
     * Holds a CallbackAidl stub; HostService treats null as "no reply wanted".
     */
    private              IBinder mCallbackAidl = null;//用于回调处理


    public IBinder getCallbackAidl() {
        return mCallbackAidl;
    }

    public void setCallbackAidl(IBinder mCallbackAidl) {
        this.mCallbackAidl = mCallbackAidl;
    }

    public IPCRequest(T moduleBean, String toModule) {
        this.moduleBean = moduleBean;
        this.toModule = toModule;
    }

    public T getModuleBean() {
        return moduleBean;
    }

    public void setModuleBean(T moduleBean) {
        this.moduleBean = moduleBean;
    }

    public String getToModule() {
        return toModule;
    }

    public void setToModule(String toModule) {
        this.toModule = toModule;
    }

    /**
     * Uses the raw type, so beans read back are unchecked casts to T.
     */
    public static final Parcelable.Creator<IPCRequest> CREATOR = new Parcelable.Creator<IPCRequest>() {
        public IPCRequest createFromParcel(Parcel in) {
            return new IPCRequest(in);
        }

        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toModule);
        dest.writeStrongBinder(mCallbackAidl);
        // With a null bean nothing follows the binder, and the reading constructor relies on an
        // empty class name to skip the bean.
        if (moduleBean != null) {
            // The class name is written first so the receiver can resolve a loader that can find
            // the concrete bean class.
            dest.writeString(moduleBean.getClass().getName());
            dest.writeParcelable(moduleBean, flags);
        }
        // dataSize counts everything already in the parcel, not only this request's fields.
        checkParcelSize(moduleBean, toModule, dest.dataSize());
    }

    private void checkParcelSize(T moduleBean, String toModule, int parcelSize) {
        // Strictly greater: a 1024-byte parcel passes silently, while a 1500-byte one is logged
        // and reported.
        if (parcelSize > 1024) {
            // Action is shown as 0 when there is no bean.
            String err = String.format("To Module=%s, Action=%d, Parcel size=%d", toModule, moduleBean != null ? moduleBean.getAction() : 0, parcelSize);
            LogUtils.e(TAG, "[MM IPC]", err);
            MMLargeParcelDataException exception = new MMLargeParcelDataException(err);
            APMUtils.reportBizException(exception, "MM IPC");
        }
    }

    @SuppressWarnings("unchecked")
    public IPCRequest(Parcel in) {
        toModule = in.readString();
        mCallbackAidl = in.readStrongBinder();
        // Read order must match writeToParcel exactly: name, binder, class name, bean.
        String className = in.readString();
        try {
            if (!TextUtils.isEmpty(className)) {
                moduleBean = in.readParcelable(Class.forName(className).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "error=", e);
        }
    }

    @Override
    public String toString() {
        try {
            //重写下打印
            StringBuilder stringBuilder = new StringBuilder();
            // A null bean throws here, which is caught below and falls back to Object.toString.
            stringBuilder.append("toModule:")
                    .append(toModule)
                    .append("mAction:")
                    .append(moduleBean.getAction())
                    .append("className:")
                    .append(moduleBean.getClass().getName());
            return stringBuilder.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
            return super.toString();
        }

    }
}

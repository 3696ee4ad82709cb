/*
 * Adapts binder callback calls into the local Callback set with setCallback: each IPCResponse is
 * unwrapped to its parcel or serializable payload before being passed on, a null response is
 * passed on as null, and nothing is delivered while no callback is set.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.RemoteException;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

/**
 * 这个类做一个转换。可不要误以为onSuccess方法有一个参数，就多层反序列化了
 */
public class AidlCallBack<V> extends CallbackAidl.Stub {

    private Callback<V> mCallback ;

    public void setCallback(Callback<V> callback) {
        this.mCallback = callback;
    }



    @Override
    public void onSuccess(IPCResponse response) throws RemoteException {
        if (mCallback != null) {
            if (response != null) {
                // The cast to V is unchecked, so a payload of another type only fails where the
                // callback uses it.
                mCallback.onSuccess(response.isParceType() ? (V) response.getParcelData() : (V) response.getSerializeableData() );
            } else {
                mCallback.onSuccess(null);
            }
        }
    }

    @Override
    public void onError(IPCResponse response) throws RemoteException {
        if (mCallback != null) {
            if (response != null) {
                mCallback.onFail(response.isParceType() ? response.getParcelData() :response.getSerializeableData());

            } else {
                mCallback.onFail(null);
            }
        }
    }
}

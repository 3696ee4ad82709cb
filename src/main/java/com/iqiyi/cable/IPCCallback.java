/*
 * Carries a single CallbackData result back across processes through a one-method Binder
 * interface. Stub is the receiving side: onTransact unpacks the parcel and calls the subclass's
 * onResult. asInterface gives callers either the local Stub itself or a Proxy2 that marshals the
 * call through transact. Both sides must agree on DESCRIPTOR and TRANSACTION_onResult, and must
 * write a 1 or 0 presence marker in front of the CallbackData.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 处理异步方法执行回调
 */
public interface IPCCallback extends IInterface {
    void onResult(CallbackData result) throws RemoteException;

    @SuppressWarnings("unused")
    abstract class Stub extends Binder implements IPCCallback {
        /**
         * Registering the descriptor lets queryLocalInterface on this binder return the Stub
         * itself when the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // A binder from this process yields the Stub object, so calls skip parceling entirely.
            // A binder from another process yields null here and is wrapped in Proxy2.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPCCallback) {
                return ((IPCCallback) iface);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: { // 方法执行异步返回, 在服务端Binder线程池中执行
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int mirrors Proxy2.onResult: 0 means the caller passed null, so
                    // no CallbackData follows and onResult receives null.
                    final CallbackData arg0 = data.readInt() != 0 ? CallbackData.CREATOR.createFromParcel(data) : null;
                    this.onResult(arg0);
                    // This header is written only after onResult has returned, and Proxy2's
                    // readException reads it first to learn that the call succeeded.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IPCCallback {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @SuppressWarnings("SameParameterValue")
            @Override
            public void onResult(CallbackData result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call, so the calling thread waits until the
                    // remote onResult has returned and filled _reply.
                    remote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    }

    String DESCRIPTOR = "com.iqiyi.cable.IPCCallback";
}

/*
 * Defines a Binder interface with two calls that carry an IPCRequest: one returns nothing and the
 * other returns an IPCResponse. Stub is the receiving side: a service object subclasses it, and
 * onTransact unpacks each incoming transaction code, calls the matching method and writes the
 * outcome into the reply. Proxy is the calling side: it writes the interface token, a presence
 * flag and the request into a Parcel, then blocks on transact. asInterface picks between the two.
 * Both ends must keep the same descriptor, transaction codes and field order, or the parcels no
 * longer line up.
 */
package org.velreren.video.module.v2.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ModuleManagerAidl extends IInterface {

    /**
     * 发出请求
     * @param request 请求数据
     */
    void sendDataToModule(IPCRequest request) throws RemoteException;
    /**
     * 支持ipc传参的同步调用
     * @param request 请求数据
     */
    IPCResponse getDataFromModule(IPCRequest request) throws RemoteException;
    
    abstract class Stub extends Binder implements ModuleManagerAidl {
        /**
         * Both ends use this token. enforceInterface rejects a parcel carrying a different one,
         * and queryLocalInterface looks up the local object by it.
         */
        private static final String DESCRIPTOR = "org.velreren.video.module.v2.ipc.ModuleManagerAidl";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so reordering or inserting calls changes
         * the numbers both ends rely on.
         */
        static final int TRANSACTION_sendDataToModule = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getDataFromModule = IBinder.FIRST_CALL_TRANSACTION + 1;
        
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it, so asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ModuleManagerAidl interface,
         * generating a proxy if needed.
         */
        public static ModuleManagerAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null binder gives null. A binder owned by this process yields the Stub itself, so
            // calls become direct Java calls with no parceling. Any other binder is wrapped in a
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ModuleManagerAidl) {
                return (ModuleManagerAidl) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with DESCRIPTOR, which is what
                // getInterfaceDescriptor on a remote binder reports.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendDataToModule:
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest request0 = null;
                    // The int before the request is the presence flag written by Proxy. A 0 means
                    // the caller passed null, so request0 stays null and the implementation
                    // receives null.
                    if (data.readInt() != 0) {
                        request0 = IPCRequest.CREATOR.createFromParcel(data);
                    }
                    this.sendDataToModule(request0);
                    // The no-exception header is written even without a return value, because
                    // Proxy always calls readException on the reply.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDataFromModule:
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest request1 = null;
                    if (data.readInt() != 0) {
                        request1 = IPCRequest.CREATOR.createFromParcel(data);
                    }
                    IPCResponse result = getDataFromModule(request1);
                    reply.writeNoException();
                    // The result uses the same 1/0 presence flag that Proxy reads back when it
                    // builds the return value. PARCELABLE_WRITE_RETURN_VALUE marks it as a return
                    // value.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            // Any other code is left to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ModuleManagerAidl {
            /**
             * Every Proxy call goes through this binder's transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendDataToModule(IPCRequest request) throws RemoteException {
                // Both parcels come from the Parcel pool. The finally block recycles them even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make the call synchronous, so this blocks until the remote
                    // onTransact returns, even though nothing is returned.
                    mRemote.transact(TRANSACTION_sendDataToModule, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; otherwise it
                    // just consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCResponse result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getDataFromModule, _data, _reply, 0);
                    _reply.readException();
                    // A flag of 0 means the remote method returned null, so null is returned here
                    // without reading further.
                    result = _reply.readInt() != 0 ? IPCResponse.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }
    }
}

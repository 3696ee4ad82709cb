/*
 * Binder interface, shaped like AIDL output, for reporting the success or error of a request back
 * across processes. The Stub is extended on the side that receives calls, and asInterface gives
 * callers either that local object or a Proxy that packs each call into a Parcel. Both sides share
 * the descriptor and the transaction codes. The Proxy's write order (interface token, a 1/0
 * presence flag, then the IPCResponse) must match the order in which onTransact reads.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCResponse;

public interface CallbackAidl extends IInterface {

    void onSuccess(IPCResponse response) throws RemoteException;

    void onError(IPCResponse response) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackAidl {
        private static final String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl";
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself, which asInterface relies on to skip the Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CallbackAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A binder from another process has no local interface, so calls go through a
                // Proxy; a null binder gives null.
                return (iin != null && iin instanceof CallbackAidl) ? ((CallbackAidl) iin) : (new Proxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponse _arg0;
                    // A 0 flag means the caller passed null, so no IPCResponse bytes follow.
                    if (0 != data.readInt()) {
                        _arg0 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    // Writes the empty exception header that the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponse _arg1;
                    if (0 != data.readInt()) {
                        _arg1 = IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onError(_arg1);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CallbackAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(IPCResponse response) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    final Parcel _reply = Parcel.obtain();
                    try {
                        // Flags 0 makes the call synchronous: this thread waits until the remote
                        // onSuccess returns.
                        mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                        // Rethrows on this side any exception the Stub reported in the reply.
                        _reply.readException();
                    } finally {
                        // Both parcels come from a pool and are recycled in finally even when
                        // transact throws.
                        _reply.recycle();
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(IPCResponse response) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        _data.writeInt(1);
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    final Parcel _reply = Parcel.obtain();
                    try {
                        // Same layout as onSuccess, differing only in the transaction code the
                        // Stub dispatches on.
                        mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

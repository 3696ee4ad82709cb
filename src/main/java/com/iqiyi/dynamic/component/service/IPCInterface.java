/*
 * Binder interface in the AIDL style with one call, handleIntent, which sends an Intent and gets a
 * boolean back. Stub is the receiving side: it unpacks the parcel in onTransact and calls the
 * implementation's handleIntent. Proxy2 is the calling side for a binder in another process and
 * writes the same layout: interface token, a presence flag, then the Intent. The reply carries an
 * exception header followed by an int result. asInterface chooses between the local object and a
 * proxy.
 */
package com.iqiyi.dynamic.component.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCInterface extends IInterface {
    abstract class Stub extends Binder implements IPCInterface {
        private static final String DESCRIPTOR = "com.iqiyi.dynamic.component.service.IPC";
        static final int TRANSACTION_handle = 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local hit means the same process, and the Stub is called directly without
            // parceling; otherwise calls go through Proxy2.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPCInterface)) {
                return new Proxy2(obj);
            }
            return (IPCInterface) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_handle) {
                // Checks that the caller wrote the same interface token, rejecting parcels meant
                // for another interface.
                data.enforceInterface(DESCRIPTOR);
                Intent _arg0;
                // The flag int mirrors Proxy2: a 0 means the caller sent a null Intent.
                if (data.readInt() != 0) {
                    _arg0 = Intent.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                boolean _result = handleIntent(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // Interface descriptor query
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy2 implements IPCInterface {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean handleIntent(Intent intent) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (intent != null) {
                        _data.writeInt(1);
                        intent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A synchronous call (flags 0). readException rethrows any exception the
                    // remote side wrote, before the result int is read.
                    this.mRemote.transact(Stub.TRANSACTION_handle, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    // Parcels are recycled in finally so they go back to the pool even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean handleIntent(Intent intent) throws RemoteException;
}

/*
 * A Binder interface that carries a success or error callback with an optional IPCResponse between
 * processes. Stub is the receiving side: subclasses implement onSuccess and onError, and
 * onTransact unmarshals incoming calls into them. asInterface returns the Stub itself when the
 * binder lives in the same process, and otherwise a Proxy that marshals each call. Both sides rely
 * on the same descriptor and transaction codes and on one parcel layout: interface token, an int
 * presence flag, then the response.
 */
package org.velreren.video.module.v2.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackAidl extends IInterface {
    public static abstract class Stub extends Binder implements CallbackAidl {
        /**
         * Written as the interface token by the Proxy and checked by enforceInterface in
         * onTransact, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "org.velreren.video.module.v2.ipc.CallbackAidl";

        /**
         * Codes start at 1, the first value Binder allows for user transactions, and must match
         * between Proxy and Stub.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        /**
         * attachInterface lets queryLocalInterface return this object to callers in the same
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a local binder gives the Stub directly with no parceling; any
         * other binder is wrapped in a Proxy.
         */
        public static CallbackAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CallbackAidl) {
                return (CallbackAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without touching the data parcel.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponse response = null;
                    // A flag of 0 means the sender passed null, so the callback receives null
                    // rather than an empty response.
                    if (data.readInt() != 0) {
                        response = IPCResponse.CREATOR.createFromParcel(data);
                    }
                    onSuccess(response);
                    // Tells the Proxy's readException that the call completed without a remote
                    // exception.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponse response = null;
                    if (data.readInt() != 0) {
                        response = IPCResponse.CREATOR.createFromParcel(data);
                    }
                    onError(response);
                    reply.writeNoException();
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CallbackAidl {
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
            public void onSuccess(IPCResponse response) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        // Flag, then response fields; this order must mirror the reads in
                        // onTransact.
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call that returns after the remote
                    // onTransact finishes.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, data, reply, 0);
                    // Rethrows in this process any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(IPCResponse response) throws RemoteException {
                // Same marshalling as onSuccess, sent under the error transaction code.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onSuccess(IPCResponse response) throws RemoteException;

    void onError(IPCResponse response) throws RemoteException;
}

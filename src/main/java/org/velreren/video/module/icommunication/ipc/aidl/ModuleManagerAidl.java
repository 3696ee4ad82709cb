/*
 * Binder interface a client uses to send requests to a module in another process, either
 * fire-and-forget with sendDataToModule or waiting for an IPCResponse from getDataFromModule. The
 * Stub receives and decodes calls, and asInterface returns the Stub itself in-process or a Proxy
 * otherwise. Requests and responses cross the binder as a 1/0 presence flag followed by the
 * parcelable. Each side must read fields in exactly the order the other writes them.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

public interface ModuleManagerAidl extends IInterface {

    void sendDataToModule(IPCRequest request) throws RemoteException;

    IPCResponse getDataFromModule(IPCRequest request) throws RemoteException;

    public static abstract class Stub extends Binder implements ModuleManagerAidl {
        private static final String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl";
        static final int TRANSACTION_sendDataToModule = 1;
        static final int TRANSACTION_getDataFromModule = 2;


        public Stub() {
            // Attaching the descriptor is what lets asInterface find this object through
            // queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ModuleManagerAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local match skips parceling entirely, so in-process callers hand the request
                // object straight to the Stub's method.
                if (iin != null && iin instanceof ModuleManagerAidl) {
                    return (ModuleManagerAidl) iin;
                }
                return (new Proxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendDataToModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    // Flag 0 means the caller sent null, and no request bytes follow.
                    if (0 != data.readInt()) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendDataToModule(_arg0);
                    // Nothing is written to reply because the Proxy sends this code one-way with
                    // no reply parcel.
                    return true;
                }
                case TRANSACTION_getDataFromModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest _arg0;
                    if (0 != data.readInt()) {
                        _arg0 = IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IPCResponse _result = this.getDataFromModule(_arg0);
                    // The exception header goes first, since the Proxy's readException consumes it
                    // before the presence flag.
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the response it is being written as
                        // a return value.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ModuleManagerAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendDataToModule(IPCRequest request) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns as soon as the data is queued, so the caller neither
                    // waits for the module nor learns of its exceptions.
                    mRemote.transact(TRANSACTION_sendDataToModule, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
                IPCResponse _result;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 blocks this thread until the remote getDataFromModule returns and
                    // its reply is written.
                    mRemote.transact(TRANSACTION_getDataFromModule, _data, _reply, 0);
                    _reply.readException();
                    // Reads back in write order: exception header, then presence flag, then the
                    // response; flag 0 yields null.
                    if (0 != _reply.readInt()) {
                        _result = IPCResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both pooled parcels are recycled even if transact or decoding throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}

/*
 * Carries download requests between the app and the download service over Binder. A caller gets an
 * IDownloadCoreAidl from asInterface: the Stub object itself when it lives in the same process,
 * otherwise a Proxy. The Proxy writes each call into a Parcel, sends it with a transaction code
 * and reads the answer back. On the service side, Stub.onTransact checks the interface token,
 * rebuilds the bean or callback and calls the matching method. A bean travels as a presence int (1
 * or 0) followed by its fields, so null can cross too.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

/**
 * The interface of QiyiDownloadCoreService (the Binder code that aidl would generate for it):
 * requests in, answers out, and the app side's callbacks.
 */
public interface IDownloadCoreAidl extends IInterface {

    void sendMessage(FileDownloadExBean msg) throws RemoteException;

    FileDownloadExBean getMessage(FileDownloadExBean msg) throws RemoteException;

    void registerCallback(IDownloadCoreCallback callback) throws RemoteException;

    void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCoreAidl {
        /**
         * The interface token. The proxy writes it first in every request, and enforceInterface in
         * onTransact rejects a parcel whose token differs, so both sides must use this same
         * string.
         */
        private static final String DESCRIPTOR = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl";
        /**
         * Proxy and onTransact both dispatch on these constants, so each method must keep the same
         * code on both ends.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registering this object under the token lets queryLocalInterface find it, which is
            // how asInterface skips the proxy inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCoreAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A local Stub is called directly with no parceling, while a binder from another
            // process is wrapped in a Proxy.
            return local instanceof IDownloadCoreAidl ? (IDownloadCoreAidl) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Writes 1 followed by the bean, or just 0 for null. readBean reads that int to choose,
         * and the callback proxy uses this method too, so both interfaces share the layout.
         */
        static void writeBean(Parcel parcel, FileDownloadExBean bean) {
            if (bean != null) {
                parcel.writeInt(1);
                bean.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static FileDownloadExBean readBean(Parcel parcel) {
            return parcel.readInt() != 0 ? FileDownloadExBean.CREATOR.createFromParcel(parcel) : null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    sendMessage(readBean(data));
                    // Marks the reply as successful so the proxy's readException returns normally.
                    // For getMessage, the answer is written after this marker because the proxy
                    // reads it after readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMessage:
                    data.enforceInterface(DESCRIPTOR);
                    FileDownloadExBean answer = getMessage(readBean(data));
                    reply.writeNoException();
                    writeBean(reply, answer);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder. asInterface turns it into the app's
                    // callback proxy, or null when the binder is null.
                    registerCallback(IDownloadCoreCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IDownloadCoreCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDownloadCoreAidl {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one transaction and returns the reply still positioned at the answer; the
             * caller owns that Parcel and must recycle it. On an exception the reply is recycled
             * here and the error rethrown, and the request parcel is recycled on every path.
             */
            private Parcel call(int code, FileDownloadExBean bean, IDownloadCoreCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A call with a callback sends only its binder; any other call sends only the
                    // bean.
                    if (callback != null) {
                        data.writeStrongBinder(callback.asBinder());
                    } else {
                        writeBean(data, bean);
                    }
                    // Flags 0 make a two-way call, so transact blocks until the service has
                    // replied.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(FileDownloadExBean msg) throws RemoteException {
                call(TRANSACTION_sendMessage, msg, null).recycle();
            }

            @Override
            public FileDownloadExBean getMessage(FileDownloadExBean msg) throws RemoteException {
                Parcel reply = call(TRANSACTION_getMessage, msg, null);
                try {
                    // Reads the answer from where readException left the reply.
                    return readBean(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(IDownloadCoreCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, null, callback).recycle();
            }

            @Override
            public void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, null, callback).recycle();
            }
        }
    }
}

/*
 * Lets the download service push file events to the app over Binder. The app implements Stub and
 * registers it through IDownloadCoreAidl.registerCallback. The service receives it as a Proxy from
 * asInterface and calls callback, which parcels the bean after the token and waits for the reply.
 * On the app side, onTransact checks the token, rebuilds the bean (null when the leading int is 0)
 * and passes it on.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

/**
 * The app side's callback that QiyiDownloadCoreService calls with each file event (the Binder
 * code that aidl would generate for it).
 */
public interface IDownloadCoreCallback extends IInterface {

    void callback(FileDownloadExBean msg) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCoreCallback {
        /**
         * This token differs from the request interface's, so a parcel sent to the wrong kind of
         * binder fails enforceInterface.
         */
        private static final String DESCRIPTOR = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback";
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadCoreCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadCoreCallback ? (IDownloadCoreCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_callback) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the same presence-int layout that IDownloadCoreAidl.Stub.writeBean
                // produces in the proxy.
                callback(data.readInt() != 0 ? FileDownloadExBean.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDownloadCoreCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callback(FileDownloadExBean msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IDownloadCoreAidl.Stub.writeBean(data, msg);
                    // Flags 0 make the service's thread wait until the app side has handled the
                    // event. Any exception the app side writes into the reply is then rethrown by
                    // readException.
                    mRemote.transact(TRANSACTION_callback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled whether the call succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

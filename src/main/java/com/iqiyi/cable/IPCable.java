/*
 * Defines the Binder contract for running an IPCInvocation in another process. Stub.onTransact is
 * the server side: it checks the interface token, rebuilds the invocation and hands it to the
 * subclass's invoke2, invokeForResult or invokeOneway. It then writes any IPCResult into the
 * reply. Proxy2 is the client side, built by asInterface for a binder from another process. It
 * writes the same layout and, for the two result-returning calls, blocks until the reply arrives.
 * Both sides must share DESCRIPTOR, the transaction codes and a 1/0 marker in front of each
 * nullable parcelable.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 *  描述基于IPC同步调用
 */
public interface IPCable extends IInterface {
    /**
     * 方法同步调用
     * @param invocation 对方法调用定义
     * @return invocation调用结果
     * @throws RemoteException 异常
     */
    IPCResult invoke2(IPCInvocation invocation) throws RemoteException;

    /**
     * 方法同步调用
     * @param invocation 对方法调用定义
     * @return invocation调用结果
     * @throws RemoteException 异常
     */
    @SuppressWarnings("unused")
    IPCResult invokeForResult(IPCInvocation invocation) throws RemoteException;

    /**
     * IPC 只需要对方法回调，没有回收值，且定义oneway修饰词
     * @param invocation 对方法调用定义
     * @throws RemoteException 异常
     */
    void invokeOneway(IPCInvocation invocation) throws RemoteException;

    @SuppressWarnings("unused")
    abstract class Stub extends Binder implements IPCable {

        public Stub() {
            // Ties DESCRIPTOR to this object so that asInterface in the same process finds the
            // Stub and calls it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 获取远程调用Stub
         *
         * @param obj 一个远程Binder对象
         * @return Stub远程调用对象
         */
        public static IPCable asInterface(IBinder obj) {
            if (obj == null) return null;
            // Non-null only when obj lives in this process. The invocation object is then handed
            // to the Stub by reference with no marshalling.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPCable) {
                return ((IPCable) iface);
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * 当远程对象进行方法调用的时候，回调此方法进行处理
         *
         * @param code     调用编码
         * @param data     Parcel传递参数对象
         * @param reply    Parcel返回对象
         * @param flags    flags
         * @return 返回 true or false
         * @throws RemoteException 异常
         */
        @SuppressWarnings("JavaDoc")
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query for this binder.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_invoke2: { // 同步回调
                    // Throws SecurityException if the caller wrote a different interface token,
                    // before any other data is read.
                    data.enforceInterface(DESCRIPTOR);
                    // 获取方法调用的值对象
                    final IPCInvocation _arg0 = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    // A 0 marker from the proxy yields a null invocation, which is passed to
                    // invoke2 unchanged.
                    final IPCResult _result = this.invoke2(_arg0);
                    // This must come before the result, because Proxy2's readException reads the
                    // header at the start of the reply.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // The marker followed by the result mirrors Proxy2.invoke2, which reads an
                        // int and only unpacks an IPCResult when it is non-zero.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Uses the same wire layout as invoke2; only the transaction code and the subclass
                // method differ.
                case TRANSACTION_invokeForResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // 获取方法调用的值对象
                    final IPCInvocation _arg0 = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    // 执行方法调用
                    final IPCResult _result = this.invokeForResult(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_invokeOneway: {
                    data.enforceInterface(DESCRIPTOR);
                    final IPCInvocation _arg0 = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    // No reply is written here. The proxy sends this call with FLAG_ONEWAY and a
                    // null reply, so it neither waits nor learns of exceptions.
                    this.invokeOneway(_arg0);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IPCable {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * 方法同步调用
             * @param invocation 对方法调用定义
             * @return invocation调用结果
             * @throws RemoteException 异常
             */
            @SuppressWarnings("JavaDoc")
            @Override
            public IPCResult invoke2(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        // writeToParcel may move large arguments into shared memory instead of
                        // writing them inline; see ParcelValueCodec.writeObject.
                        invocation.writeToParcel(_data, 0); // 把远程调用压入Parcel
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the calling thread block until the remote invoke2 has returned
                    // and filled _reply.
                    remote.transact(TRANSACTION_invoke2, _data, _reply, 0);
                    // Rethrows in this process any exception the remote side reported in the reply
                    // header, before the result marker is read.
                    _reply.readException();
                    if (0 != _reply.readInt()) { // 取出返回结果
                        _result = IPCResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws. By then _result has already been built from _reply.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @SuppressWarnings("JavaDoc")
            @Override
            public IPCResult invokeForResult(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPCResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_invokeForResult, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = IPCResult.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @SuppressWarnings("JavaDoc")
            @Override
            public void invokeOneway(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((invocation != null)) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY, transact returns once the data is sent, so no reply parcel
                    // is obtained and the remote outcome is never seen here.
                    remote.transact(TRANSACTION_invokeOneway, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are positional: the proxy and the stub in every process must number the three
         * methods the same way, starting at FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_invoke2 = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_invokeForResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invokeOneway = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    String DESCRIPTOR = "com.iqiyi.cable.IPCable";
}

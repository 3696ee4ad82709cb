/*
 * Carries one method call across processes: target class name, method name, arguments, parameter
 * types and an optional binder. Instances come from obtain, which reuses objects from a small
 * synchronized pool, and go back to it through recycle. writeToParcel and the Parcel constructor
 * must keep the same field order. Arguments travel through the inherited writeObject/readObject,
 * whose flags int also tells the reader whether a binder follows at the end.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述了一次方法的调用
 */
/* package */ class IPCInvocation extends ParcelValueCodec implements Parcelable {
    private String implClassName; // 类名
    private String methodName; // 方法名
    private Object[] args; // 入参列表
    private Class<?>[] paramTypes; // 入参类型
    private IBinder binder;

    /**
     * Holds at most three idle instances. acquire returns null when the pool is empty, and a
     * release into a full pool is dropped.
     */
    private static final android.support.v4.util.Pools.Pool<IPCInvocation> pool = new android.support.v4.util.Pools.SynchronizedPool<>(3);

    /* package */
        static IPCInvocation obtain(String implClassName, String methodName, Object[] args, Class<?>[] paramTypes) {
            return obtain(implClassName, methodName, args, paramTypes, null);
        }

    /**
     * 设置一次方法调用
     *
     * @param implClassName 类名
     * @param methodName    方法名
     * @param args          参数列表
     * @param paramTypes    参数类型列表
     * @param binder        Binder
     * @return 一次方法调用
     */
    /* package */ static IPCInvocation obtain(String implClassName, String methodName, Object[] args, Class<?>[] paramTypes, IBinder binder) {
        // Every field is overwritten below, so a reused instance carries no data from its earlier
        // call.
        IPCInvocation invocation = pool.acquire();
        if (invocation == null) { // 从对象池取一个对象
            invocation = new IPCInvocation();
        }
        // 填充数据
        invocation.implClassName = implClassName;
        invocation.methodName = methodName;
        invocation.args = args;
        invocation.paramTypes = paramTypes;
        invocation.binder = binder;
        return invocation;
    }

    /* package */ void recycle() {
        // Flags must be reset as well, because writeToParcel only ever sets the value bit. A
        // recycled instance that once carried a binder would otherwise keep announcing one.
        clearFlags();
        implClassName = null;
        methodName = null;
        args = null;
        paramTypes = null;
        binder = null;
        pool.release(this);
    }

    private IPCInvocation() {
    }

    Object[] getArgs() {
        return args;
    }

    /* package */ String getImplClassName() {
        return implClassName;
    }

    /* package */ String getMethodName() {
        return methodName;
    }

    /* package */ Class<?>[] getParamTypes() {
        return paramTypes;
    }

    /* package */ IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value bit is set before writeObject because writeObject is what writes the flags
        // int. The reader learns from that int whether a binder comes last.
        if (binder != null) {
            setValueFlag();
        }

        writeObject(dest, args); // 序列化参数列表数组
        dest.writeString(implClassName); // 写类名
        dest.writeString(methodName); // 写方法名

        // paramTypes is written only for non-empty args. An invocation with null or zero-length
        // args sends none and reads back paramTypes as null.
        if (hasArgs()) { // 如果有参数
            dest.writeSerializable(paramTypes);
        }
        if (isValueFlag()) {
            dest.writeStrongBinder(binder); // 写Binder
        }
    }

    @SuppressWarnings({"WeakerAccess", "JavaDoc"})
    protected IPCInvocation(Parcel in) {
        // readObject replaces this object's flags with the sender's, so hasArgs and isValueFlag
        // below reflect what was written. Example: one argument plus a binder gives flags with bit
        // 0x1, then args, two strings, paramTypes and finally the binder.
        args = (Object[]) readObject(in); // 反序列化参数列表
        implClassName = in.readString(); // 获取类名
        methodName = in.readString(); // 获取方法名
        if (hasArgs()) {
            paramTypes = (Class<?>[]) in.readSerializable();
        }
        if (isValueFlag()) {
            binder = in.readStrongBinder();
        }
    }

    public static final Parcelable.Creator<IPCInvocation> CREATOR = new Parcelable.Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel source) {
            // Instances built here are new objects, not taken from the pool.
            return new IPCInvocation(source);
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };

    private boolean hasArgs() {
        return null != args && args.length > 0;
    }

    @Override
    public String toString() {
        return "IPCInvocation{" +
                "mImplClassName='" + implClassName + '\'' +
                ", mMethodName='" + methodName + '\'' +
                '}';
    }
}

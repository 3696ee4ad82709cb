/*
 * Encodes one object into a Parcel for the IPC types that extend this class, choosing between
 * inline data and a shared-memory file. writeObject serializes the value into a scratch Parcel. If
 * its size reaches the limit from CableConfig, writeBlob copies the bytes into a MemoryFile and
 * sends a duplicated descriptor plus the length instead. Every encoded value starts with a flags
 * int, which readObject loads into the instance's flags to choose between readValue and readBlob.
 * Subclasses also use the FLAG_IS_VALUE bit of that same int to mark their own extra fields.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.iqiyi.cable.process.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 基类
 * 实现了 对一个方法调用的编解码
 * 方法调用参数列表加编码放在Parcel，超过阈值放入带外传输通道
 */
/* package */ abstract class ParcelValueCodec {
    private static final String TAG = "CableParcel";
    private static Method fileDescriptorMethod;
    private static final int FLAG_IS_VALUE = 0x1;
    private static final int FLAG_IS_BLOB = 0x2;
    /**
     * Shared by writeObject, readObject and subclasses. After readObject it holds exactly the
     * flags the sender wrote.
     */
    private int flags;

    void clearFlags() {
        flags = 0;
    }

    void setValueFlag() {
        flags |= FLAG_IS_VALUE;
    }

    boolean isValueFlag() {
        return (flags & FLAG_IS_VALUE) != 0;
    }

    private void setBlobFlag() {
        flags |= FLAG_IS_BLOB;
    }

    private boolean isBlobFlag() {
        return (flags & FLAG_IS_BLOB) != 0;
    }

    /**
     * 序列化对象
     *
     * @param parcel     out过程的Parcel
     * @param valueToSet 需要序列化的对象
     */
    void writeObject(Parcel parcel, Object valueToSet) {
        final Parcel parcelForValue = Parcel.obtain();
        parcelForValue.writeValue(valueToSet); // 序列化对象
        final int dataSize = parcelForValue.dataSize(); // 实际序列化大小
        // The test is >=, so a value whose size equals the limit already goes out of band.
        if (dataSize >= CableConfig.getInstance().getMaxParcelSize()) {
            // 大于最大值，带外传输
            setBlobFlag();
        }

        final int flagsPos = parcel.dataPosition();
        // The position saved above lets this flags int be rewritten if the blob write fails.
        parcel.writeInt(flags); // 写如标志
        if (isBlobFlag()) {
            writeBlob(parcel, parcelForValue); // 带外传输
            // writeBlob swallows its exceptions, so a failure shows only as nothing written after
            // the 4-byte flags int. The flags are then rewritten without the blob bit and the
            // value is appended inline, which keeps the parcel readable.
            if (parcel.dataPosition() == flagsPos + 4) { // 带外数据未写入，改为内部传输
                flags &= ~FLAG_IS_BLOB;
                parcel.setDataPosition(flagsPos);
                parcel.writeInt(flags);
                parcel.appendFrom(parcelForValue, 0, dataSize);
            }
        } else { // 内部传输
            parcel.appendFrom(parcelForValue, 0, dataSize);
        }

        // Recycled only after appendFrom has copied its bytes into parcel.
        parcelForValue.recycle();
    }

    /**
     * 反序列化
     *
     * @param parcel in过程的Parcel
     * @return 反序列化之后的对象
     */
    @SuppressWarnings("unused")
    Object readObject(Parcel parcel) {
        flags = parcel.readInt();
        // The class loader of this package's classes is passed so that Parcelable values of app
        // classes can be rebuilt.
        return isBlobFlag() ? readBlob(parcel) : parcel.readValue(ParcelValueCodec.class.getClassLoader());
    }

    /**
     * 把内存数据按照协议转化为可带外传输的数据
     *
     * @param outParcel   待转化的Parcel
     * @param parcelValue 存储序列化的Parcel
     */
    void writeBlob(Parcel outParcel, Parcel parcelValue) {
        Logger.debug(TAG, "writeBlobToParcel");
        MemoryFile memoryFile = null; // 内存文件
        try {
            byte[] data = parcelValue.marshall(); // 序列化
            memoryFile = new MemoryFile(null, data.length); // 新建内存文件
            // Copies the whole marshalled Parcel, since memoryFile.length() equals data.length.
            memoryFile.writeBytes(data, 0, 0, memoryFile.length()); // 把序列化数据写入内存
            // The duplicate descriptor keeps the shared memory reachable for the receiver after
            // memoryFile is closed below. PARCELABLE_WRITE_RETURN_VALUE makes the duplicate close
            // itself once it has been written. The descriptor goes before the length, which is the
            // order readBlob expects.
            ParcelFileDescriptor.dup((FileDescriptor) getFileDescriptorMethod().invoke(memoryFile)).writeToParcel(outParcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE); // 转换为FileDescriptor
            outParcel.writeInt(data.length); // 记录数据长度
        } catch (Exception e) {
            Logger.error(TAG, "writeBlobToParcel err %s", e);
        } finally {
            if (memoryFile != null) {
                memoryFile.close();
            }
        }
    }

    /**
     * 从in过程读取带外数据，并且转化为对象
     *
     * @param inParcel in过程的Parcel
     * @return 解码后的包含数据的对象
     */
    Object readBlob(Parcel inParcel) {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.CREATOR.createFromParcel(inParcel); // 获取FileDescriptor
        if (pfd == null) {
            Logger.warn(TAG, "ParcelFileDescriptor null");
            return null;
        }
        // Read after the descriptor, matching the order writeBlob uses.
        int len = inParcel.readInt(); // 获取数据长度
        Parcel parcelValue = Parcel.obtain();
        FileInputStream fileInputStream = null;
        try {
            // This check sits inside the try so that the finally block still closes pfd and
            // recycles parcelValue on this early return.
            if (len < 0) {
                Logger.warn(TAG, "blob length invalid");
                return null;
            }
            fileInputStream = new FileInputStream(pfd.getFileDescriptor());
            // Fewer than len bytes may come back if the stream ends early, and unmarshall then
            // sees only what was actually read.
            byte[] byteArray = readFully(fileInputStream, len); // 读取数据
            parcelValue.unmarshall(byteArray, 0, byteArray.length); // 从字节数组还原
            parcelValue.setDataPosition(0);
            return parcelValue.readValue(IPCInvocation.class.getClassLoader()); // 反序列化
        } catch (Exception e) {
            Logger.error(TAG, "readBlobFromParcel err %s", e);
        } finally {
            try {
                pfd.close();
            } catch (IOException e) {
                Logger.error(TAG, "readBlobFromParcel err %s", e);
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Logger.error(TAG, "readBlobFromParcel err %s", e);
                }
            }
            parcelValue.recycle();
        }
        return null;
    }

    /**
     * 从流中读取最多len字节，缓冲区随实际读到的数据增长
     */
    private static byte[] readFully(InputStream in, int len) throws IOException {
        // Capacity is capped at 8192 so a large length does not preallocate memory; the buffer
        // grows only as data arrives. Example: len 20000 reads at most 8192, 8192 and 3616 bytes,
        // stopping sooner at end of stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] buffer = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * 反射获取MemoryFile->getFileDescriptor()方法
     *
     * @return 方法实体
     * @throws NoSuchMethodException 没有该方法异常
     */
    @SuppressLint("PrivateApi")
    private synchronized Method getFileDescriptorMethod() throws NoSuchMethodException {
        // The reflective lookup runs once and is cached in the static field for later calls.
        if (fileDescriptorMethod == null) {
            fileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        }
        return fileDescriptorMethod;
    }
}

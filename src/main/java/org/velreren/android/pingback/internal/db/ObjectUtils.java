/*
 * Converts Serializable objects to and from byte arrays using Java object streams, for storing
 * objects as blobs. Both directions return null instead of throwing. Errors are logged, and the
 * streams are closed quietly in finally blocks.
 */
package org.velreren.android.pingback.internal.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class ObjectUtils {

    private ObjectUtils() {

    }

    /**
     * Returns null on any failure, such as null or corrupt bytes or a class that cannot be loaded,
     * because Throwable is caught. T is erased at runtime, so a wrong type only fails with
     * ClassCastException where the caller assigns the result.
     */
    static <T extends Serializable> T byteArray2Object(byte[] bytes) {
        Serializable result = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = (Serializable) objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Throwable e) {
            PingbackLog.e("byteArray2Object", e);
        } finally {
            closeQuietly(byteArrayInputStream);
            closeQuietly(objectInputStream);
        }
        return (T) result;
    }

    /**
     * A null object gives null without creating any streams. A failing writeObject, for example on
     * a non-serializable field, also gives null after logging.
     */
    static byte[] object2ByteArray(Serializable object) {
        byte[] result = null;
        if (object == null) {
            return result;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            result = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            PingbackLog.e("object2ByteArray", e);
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(byteArrayOutputStream);
        }
        return result;
    }

    /**
     * Only IOException is swallowed here; other exceptions from close still propagate to the
     * caller.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
        }
    }
}

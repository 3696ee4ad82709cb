package com.velreren.android.ticket.start;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Fresco's image pipeline: on a phone the APK's native library
 * (libimagepipeline.so) holds the pipeline's encoded image memory; the JVM host can load no Android
 * native library, so its six native calls are served from Java arrays here. An address is the
 * chunk's number in the high 32 bits and the offset in the low ones, as the pipeline adds offsets
 * to the address it was given. Registered for every run in robolectric.properties.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong();

    private static byte[] chunk(long address) {
        return CHUNKS.get(address >>> 32);
    }

    private static int offset(long address) {
        return (int) address;
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long number = NEXT.incrementAndGet();
        CHUNKS.put(number, new byte[size]);
        return number << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        System.arraycopy(chunk(from), offset(from), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        System.arraycopy(from, offset, chunk(to), offset(to), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(chunk(from), offset(from), chunk(to), offset(to), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return chunk(address)[offset(address)];
    }
}

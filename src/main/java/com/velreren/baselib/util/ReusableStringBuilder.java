/*
 * Hands out one StringBuilder per instance and clears it on each acquire, so callers can reuse a
 * buffer instead of allocating a new one. The buffer is shared and unsynchronized: only one thread
 * may use it at a time, and its contents are lost at the next acquire. When debugEnabled is set
 * (it starts false), per-key usage counts go into a static map.
 */
package com.velreren.baselib.util;

import java.util.HashMap;
import java.util.Map;

public class ReusableStringBuilder {

    private boolean debugEnabled = false;

    private static Map<String, DebugInfo> cache;
    private int maxCapacity;
    private String key;
    private int capacity;

    private final StringBuilder buffer;
    public ReusableStringBuilder(int capacity, String key) {
        this.capacity = capacity;
        // Growth limit: a builder created with capacity 64 is shrunk once its capacity exceeds
        // 1280.
        this.maxCapacity = capacity * 20;
        buffer = new StringBuilder(capacity);
        this.key = key;

        if (debugEnabled && cache == null) {
            cache = new HashMap<>();
        }
    }

    /**
     * 获取一个 StringBuilder 可复用对象
     *
     * e.g.
     * {@code
     *      StringBuilder buffer = builder.acquire();
     *      buffer.append("hello").append("world");
     *      return buffer.toString();
     * }
     *
     * @return StringBuilder
     */
    public StringBuilder acquire() {
        if (debugEnabled) {
            DebugInfo info = cache.get(key);
            if (info != null) {
                info.usageCount++;
                // Adds the length of the text left from the previous use, read before the buffer
                // is cleared below.
                info.length += buffer.length();
            } else {
                info = new DebugInfo();
                info.usageCount = 1;
                info.length = buffer.length();
                cache.put(key, info);
            }
        }
        if (buffer.capacity() > maxCapacity) {
            // Truncating to the starting size lets trimToSize shrink the backing array to about
            // that size. The setLength(0) that follows then empties the buffer.
            buffer.setLength(capacity);
            buffer.trimToSize();
        }
        buffer.setLength(0);
        return buffer;
    }

    private static class DebugInfo {
        int length;
        int usageCount;

        @Override
        public String toString() {
            return "DebugInfo{" +
                    "len=" + length +
                    ", usageCount=" + usageCount +
                    '}';
        }
    }
}

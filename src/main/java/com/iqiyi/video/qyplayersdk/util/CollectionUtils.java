/*
 * Emptiness test that treats a null collection as empty, so callers need no separate null check.
 */
package com.iqiyi.video.qyplayersdk.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

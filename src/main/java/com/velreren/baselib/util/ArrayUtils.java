package com.velreren.baselib.util;

public class ArrayUtils {

    /** Whether the array is null or holds fewer than minLength items. */
    public static boolean isEmpty(Object[] array, int minLength) {
        return array == null || array.length < minLength;
    }

    public static boolean isEmptyArray(Object[] array, int minLength) {
        return isEmpty(array, minLength);
    }
}

/*
 * Deprecated float helper whose single method hands equality checks to FloatCompareUtils, so any
 * tolerance applied comes from that class.
 */
package org.velreren.basecore.utils;

import com.velreren.baselib.utils.math.FloatCompareUtils;

/**
 * 浮点数工具
 * @deprecated 无需再被依赖  请使用 {@link FloatCompareUtils}
 *
 */
@Deprecated
public final class FloatUtils {
    
    private static final float EPSILON = 0.00001f;
    
    /**
     * 判断浮点数是否相等
     */
    public static boolean floatsEqual(float a, float b) {
        return FloatCompareUtils.floatsEqual(a, b);
    }
    
}

/*
 * Integer codes for VIP content kinds, with a marker annotation kept only in source that lists no
 * allowed values itself.
 */
package org.teldetix.video.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipContentType {
    public static final int TYPE_COMMON_VIP = 0;
    public static final int TYPE_TENNIS_VIP = 1;
    public static final int TYPE_GOLF_VIP = 2;
    public static final int TYPE_SPORTS_VIP = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TipContentType {
    }
}

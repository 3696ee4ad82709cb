package org.velreren.context.utils;

import android.content.Context;

import org.velreren.context.QyContext;

public class DeviceUtils {

    public static String getQyIdV2(Context context) {
        return QyContext.getQiyiIdV2(context);
    }

    /** The id made from the device's own ids (aqyid). */
    public static String getOriginIds(Context context) {
        return QyContext.getAQyId(context);
    }
}

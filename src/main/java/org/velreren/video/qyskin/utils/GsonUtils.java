package org.velreren.video.qyskin.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning beans into JSON strings.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}

package com.velreren.baselib.util.res;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Finds the app's resource ids by name. init must run first; before it, or for an empty name,
 * every lookup gives -1, and a name the app doesn't hold gives 0.
 */
public class ResourcesTool {

    private static Resources sResources;
    private static String sPackageName;

    protected ResourcesTool() {
    }

    public static synchronized void init(Context context) {
        if (sResources == null && context != null) {
            sResources = context.getResources();
            sPackageName = context.getPackageName();
        }
    }

    protected static int getResourceId(String name, String type) {
        if (sResources == null || TextUtils.isEmpty(name)) {
            return -1;
        }
        return sResources.getIdentifier(name, type, sPackageName);
    }

    public static int getResourceIdForString(String name) {
        return getResourceId(name, "string");
    }

    public static int getResourceIdForDrawable(String name) {
        return getResourceId(name, "drawable");
    }

    public static int getResourceIdForStyle(String name) {
        return getResourceId(name, "style");
    }

    public static int getResourceIdForLayout(String name) {
        return getResourceId(name, "layout");
    }

    public static int getResourceIdForID(String name) {
        return getResourceId(name, "id");
    }
}

/*
 * Looks up a drawable resource id by name in the package of the context stored in PayManager.
 * getIdentifier returns 0 for an unknown name, and -1 is returned when there is no context or no
 * Resources.
 */
package com.iqiyi.basepay.util;

import android.content.Context;
import android.content.res.Resources;

import com.iqiyi.basepay.api.PayManager;

public class ResourceUtil {

    public static int getDrawableId(String name) {
        Context context = PayManager.getInstance().context;
        if(context != null) {
            String packageName = context.getPackageName();
            Resources resources = context.getResources();
            if (resources != null) {
                return resources.getIdentifier(name, "drawable", packageName);
            }
        }
        return -1;
    }
}

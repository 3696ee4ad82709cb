/*
 * Whether the app holds a permission, forwarded to PermissionUtil.hasSelfPermission, which treats
 * failures as not granted.
 */
package com.velreren.baselib.utils.permission;

import android.content.Context;

import com.velreren.baselib.util.permission.PermissionUtil;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtil.hasSelfPermission(context, permission);
    }
}

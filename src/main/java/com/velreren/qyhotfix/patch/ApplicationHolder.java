/*
 * Stores one process-wide ApplicationLike reference in a static field, which each setter call
 * replaces.
 */
package com.velreren.qyhotfix.patch;

import com.tencent.tinker.entry.ApplicationLike;

public class ApplicationHolder {

    private static ApplicationLike applicationLike;

    public static void setApplicationLike(ApplicationLike applicationLike) {
        ApplicationHolder.applicationLike = applicationLike;
    }

}

/*
 * Passes the text straight to Md5Utils.md5 and returns its result unchanged.
 */
package org.velreren.basecore.algorithm;

import com.velreren.baselib.crypto.Md5Utils;

public class MD5Algorithm {

    public static String md5(String text) {
        return Md5Utils.md5(text);
    }
}

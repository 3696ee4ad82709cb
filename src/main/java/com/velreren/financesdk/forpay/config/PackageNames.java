/*
 * Dotted package prefixes built by replacing '|' with char 46, a period.
 */
package com.velreren.financesdk.forpay.config;

public class PackageNames {
    public static final String QIYI_PACKAGE_PREFIX = "com|qiyi|video".replace('|', (char)46);
    public static final String PPS_PACKAGE_PREFIX = "tv|pps|mobile".replace('|', (char)46);
}

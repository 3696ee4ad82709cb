package org.velreren.video.module.plugin.utils;

import android.text.TextUtils;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;

/**
 * util for version compare.
 */
public class VersionUtils {
    /**
     * 比较两个online plugin版本。
     * @return int <=0 : less than or equal to <br/>
     *      int >0 : more than <br/>
     */
    public static int comparePluginVersion(OnLineInstance lhs, OnLineInstance rhs) {
        // Both instances must be non-null.
        return versionCompare(lhs.plugin_ver, lhs.plugin_gray_ver,
                rhs.plugin_ver, rhs.plugin_gray_ver);
    }

    /**
     * For the same base version, a gray build ranks below a non-gray one, and two gray builds
     * count as equal whatever their gray values.
     */
    private static int versionCompare(final String version1,
            String grayVer1, String version2, String grayVer2) {

        //compare version, eg : 5.x.xx
        int versionNumber = compareVersion(version1, version2);

        //if version was same, compare gray version
        if (versionNumber == 0) {
            //only the second version is gray, the non-gray one wins.
            if (TextUtils.isEmpty(grayVer1) && !TextUtils.isEmpty(grayVer2)) {
                versionNumber = 1;
            } else if (!TextUtils.isEmpty(grayVer1) && TextUtils.isEmpty(grayVer2)) {
                versionNumber = -1;
            } else {
                //both or neither gray, treat as equal
                versionNumber = 0;
            }
        }
        return versionNumber;
    }

    /**
     * 比较两个版本.
     * @return int <=0 : less than or equal to <br/>
     *      int >0 : more than <br/>
     */
    public static int compareVersion(String v1, String v2) {
        int diff = 0;
        // Equal strings, including both null, return 0 before the emptiness checks run.
        if (TextUtils.equals(v1, v2)) {
            return diff;
        }
        if (TextUtils.isEmpty(v1)) {
            diff = -1;
        } else if (TextUtils.isEmpty(v2)) {
            diff = 1;
        } else {
            String[] v1Arr = v1.split("\\.");
            String[] v2Arr = v2.split("\\.");

            int minLen = Math.min(v1Arr.length, v2Arr.length);
            for (int i = 0; i < minLen; i++) {
                try {
                    // Leading zeros are ignored, so "5.05" and "5.5" compare as equal.
                    diff = Integer.parseInt(v1Arr[i]) - Integer.parseInt(v2Arr[i]);
                } catch (NumberFormatException error) {
                    // Non-numeric segments compare as strings, so "10a" ranks below "9a".
                    diff = v1Arr[i].compareTo(v2Arr[i]);
                }
                if (diff != 0) {
                    break;
                }
            }
            // The result is a difference, not -1, 0 or 1, so callers should check only its sign.
            // When all shared segments are equal, the longer version wins, so "5.1.0" against
            // "5.1" gives 1.
            diff = diff != 0 ? diff : v1Arr.length - v2Arr.length;
        }
        return diff;
    }
}

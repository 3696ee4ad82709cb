/*
 * Works on path strings only, never on the file system. indexOfLastSeparator finds the last
 * backslash or character code 47, and indexOfExtension finds character code 46 but rejects it when
 * a separator follows it. getExtension and getName cut the string at those indexes; null input
 * yields null or -1.
 */
package com.velreren.feedback.album.util;

public class FileNameUtils {

    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(46);
        int lastSeparator = indexOfLastSeparator(filename);
        // A marker that sits in a folder name rather than in the last segment is ignored, giving
        // -1 and therefore an empty extension.
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        }
        int lastUnixPos = filename.lastIndexOf(47);
        int lastWindowsPos = filename.lastIndexOf('\\');
        // Math.max takes whichever separator comes last, or -1 when neither is present.
        return Math.max(lastUnixPos, lastWindowsPos);
    }

    public static String getName(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfLastSeparator(filename);
        // With no separator the index is -1, so the whole string comes back; e.g. "x\\y" gives
        // "y".
        return filename.substring(index + 1);
    }

}

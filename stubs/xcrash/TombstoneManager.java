/*
 * Stand-in for xCrash's tombstone list (the crash-capture library of the app's maker, not used here):
 * the tombstone files in the folder given to XCrash.init, oldest first.
 */
package xcrash;

import java.io.File;
import java.util.Arrays;

public final class TombstoneManager {
    static final String JAVA_SUFFIX = ".java.xcrash";
    static final String NATIVE_SUFFIX = ".native.xcrash";
    static final String ANR_SUFFIX = ".anr.xcrash";

    private TombstoneManager() {
    }

    /** Java crash tombstones */
    public static File[] a() {
        return list(JAVA_SUFFIX);
    }

    /** native crash tombstones */
    public static File[] b() {
        return list(NATIVE_SUFFIX);
    }

    /** all tombstones */
    public static File[] c() {
        return list(".xcrash");
    }

    /** ANR tombstones */
    public static File[] d() {
        return list(ANR_SUFFIX);
    }

    /** whether the file is a Java crash tombstone */
    public static boolean a(File file) {
        return file.getName().endsWith(JAVA_SUFFIX);
    }

    private static File[] list(final String suffix) {
        if (XCrash.logDir == null) {
            return new File[0];
        }
        File[] files = new File(XCrash.logDir).listFiles((dir, name) -> name.startsWith("tombstone_") && name.endsWith(suffix));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}

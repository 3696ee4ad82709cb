/*
 * Copies one file over another through an 8 KB buffer and reports success as a boolean instead of
 * throwing.
 */
package com.qualafen.crashreporter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Copies src over dst.
     *
     * @return false when the copy failed
     */
    public static boolean copyFile(File src, File dst) {
        // dst is truncated when opened, so a failure partway leaves a partial copy.
        // try-with-resources closes both streams either way.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file and never 0 for a non-empty buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

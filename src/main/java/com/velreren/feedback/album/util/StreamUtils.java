/*
 * Null-tolerant helpers for closing and flushing streams in finally blocks. An IOException is
 * logged through ExceptionUtils and swallowed, so cleanup never throws over an exception that is
 * already propagating.
 */
package com.velreren.feedback.album.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.velreren.basecore.utils.ExceptionUtils;

public class StreamUtils {

    public static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Flushing before closeQuietly pushes buffered output to the stream first.
     */
    public static void flushQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.flush();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

}

package com.iqiyi.dynamic.component.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the component installer.
 */
public class StreamUtils {

    /** Closes the stream, if any, logging a failure. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ComponentLog.log(e);
            }
        }
    }
}

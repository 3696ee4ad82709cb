/*
 * Writes debug messages to Android Log only while the static enabled flag is set, and that flag
 * starts false with no assignment in this class. When a message has several parts, they are joined
 * through a per-thread StringBuilder, so concurrent callers never share a buffer.
 */
package com.velreren.app.log;

import android.util.Log;

class LoggerImpl implements LogProvider {

    private static boolean enabled = false;

    /**
     * Each thread gets its own builder from initialValue on its first get, so concat can reuse it
     * without locking.
     */
    private ThreadLocal<StringBuilder> builders = new ThreadLocal () {
        @Override
        protected Object initialValue() {
            return createBuilder();
        }

        protected StringBuilder createBuilder() {
            return new StringBuilder();
        }
    };

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void log(String tag, Object... messages) {
        if (isEnabled()) {
            Log.d(tag, concat(messages));
        }
    }

    private String concat(Object... objects) {
        String message;
        if (objects == null) {
            message = "";
        } else if (objects.length == 1) {
            message = String.valueOf(objects[0]);
        } else {
            StringBuilder builder = builders.get();
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                // Clears whatever the previous call on this thread left behind before appending.
                builder.setLength(0);
            }
            for (Object obj : objects) {
                // Null parts are dropped: concat("a", null, "b") gives "ab". A single null part
                // takes the length-1 branch instead and gives "null".
                if (obj != null) {
                    try {
                        builder.append(String.valueOf(obj));
                    } catch (Exception e) {
                    }
                }
            }
            message = builder.toString();
        }
        return message;
    }
}

/*
 * Contract for a logger that reports whether output is on and writes tagged messages.
 */
package com.velreren.app.log;

public interface LogProvider {

    boolean isEnabled();

    void log(String tag, Object... messages);
}

package com.velreren.qyreact.utils;

/**
 * The host app's log sink for the RN container (set with QYReactLog.setLogger).
 */
public interface IQYReactLogger {
    void d(Object... msg);

    void i(Object... msg);

    void e(Object... msg);
}

/*
 * Routes the React logger's error, info and debug calls to DebugLog at the matching level, tagged
 * "QYReact" plus the level letter, passing the arguments through unchanged.
 */
package com.velreren.android.ticket.rn.provider;

import com.velreren.qyreact.utils.IQYReactLogger;

import org.velreren.android.corejar.debug.DebugLog;

public class ReactLoggerImpl implements IQYReactLogger {

    @Override
    public void e(Object... objects) {
        DebugLog.e("QYReact e", objects);
    }

    @Override
    public void i(Object... objects) {
        DebugLog.i("QYReact i", objects);
    }

    @Override
    public void d(Object... objects) {
        DebugLog.d("QYReact d", objects);
    }
}

/*
 * Adapts ILogger onto LogUtils by forwarding each call unchanged. Output is therefore filtered by
 * LogUtils' static debug flag and goes to whichever ILog was last installed there.
 */
package org.velreren.video.module.v2;

import org.velreren.video.module.utils.LogUtils;

@Deprecated
public class DefaultLogger implements ILogger {

    @Override
    public void i(String tag, Object... objs) {
        LogUtils.i(tag, objs);
    }

    @Override
    public void v(String tag, Object... objs) {
        LogUtils.v(tag, objs);
    }

    @Override
    public void d(String tag, Object... objs) {
        LogUtils.d(tag, objs);
    }

    @Override
    public void w(String tag, Object... objs) {
        LogUtils.w(tag, objs);
    }

    @Override
    public void e(String tag, Object... objs) {
        LogUtils.e(tag, objs);
    }

    @Override
    public boolean isDebug() {
        return LogUtils.isDebug();
    }
}

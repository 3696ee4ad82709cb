/*
 * The five level methods take a tag and varargs objects, so callers pass message parts unjoined.
 */
package org.velreren.video.module.v2;

/**
 * 模块管理的日志接口。
 */
public interface ILogger {
    void i(String tag, Object... objs);

    void v(String tag, Object... objs);

    void d(String tag, Object... objs);

    void w(String tag, Object... objs);

    void e(String tag, Object... objs);

    boolean isDebug();
}

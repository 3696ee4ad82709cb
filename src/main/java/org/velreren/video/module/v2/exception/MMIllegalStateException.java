/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package org.velreren.video.module.v2.exception;

/**
 * 模块管理(MM)状态异常，用于上报无效的进程表或Uri等。
 */
public class MMIllegalStateException extends RuntimeException {

    public MMIllegalStateException(String message) {
        super(message);
    }
}

/*
 * Checked exception for a failed component load, carrying either a cause or a message.
 */
package com.iqiyi.dynamic.component.exception;

public class ComponentLoadException extends Exception {

    public ComponentLoadException(Throwable throwable) {
        super(throwable);
    }

    public ComponentLoadException(String msg) {
        super(msg);
    }

}

/*
 * Checked exception, without message or cause, for a missing component.
 */
package com.iqiyi.dynamic.component.exception;

/**
 * 表示找不到相应的模块
 */
public class ComponentNotFoundException extends Exception {

    public ComponentNotFoundException() {
        super();
    }
}

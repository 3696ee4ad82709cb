/*
 * Callback with one notification, onReady, taking no arguments.
 */
package com.iqiyi.dynamic.component.callback;

public interface ComponentCallback {

    void onReady();

}

/*
 * Single refresh hook with no arguments and no result.
 */
package com.iqiyi.videoview.viewcomponent;

public interface Updatable {

    void refresh();
}

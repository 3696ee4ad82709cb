/*
 * Contract for asking whether a cast connection is currently established.
 */
package com.iqiyi.videoview.cast.control;

public interface CastStatusProvider {

    boolean isConnected();
}

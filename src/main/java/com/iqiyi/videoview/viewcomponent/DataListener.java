/*
 * Single callback carrying a long type tag and an untyped payload.
 */
package com.iqiyi.videoview.viewcomponent;

public interface DataListener {

    void onDataUpdated(long type, Object data);
}

/*
 * Single-method interface that supplies an int progress value on demand.
 */
package com.iqiyi.videoview.player;

public interface ValueProvider {
    int getProgressValue();
}

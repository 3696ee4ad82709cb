package com.iqiyi.basepay.api;

/**
 * Called by SdkReleaser when the SDK is used without the provider it needs.
 */
public interface Releaser {
    void release();
}

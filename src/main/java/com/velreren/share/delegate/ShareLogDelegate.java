package com.velreren.share.delegate;

/**
 * Where the share library writes its log, and whether it logs at all.
 */
public interface ShareLogDelegate {

    boolean isDebug();

    void log(String tag, String msg);
}

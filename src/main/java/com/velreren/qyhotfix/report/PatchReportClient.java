package com.velreren.qyhotfix.report;

/**
 * Sends patch results through a channel of the app's own, in place of a direct post.
 */
public interface PatchReportClient {
    void report(String url, String json);
}

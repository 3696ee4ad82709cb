/*
 * Contract for reporting a page event with its video id, page, session and extra data, with or
 * without a duration.
 */
package com.iqiyi.statistics.report;

import android.content.Context;

public interface EventSender {
    boolean sendWithDuration(Context context, String eventType, String vid, String pageTitle, String pageUrl, long duration, String sessionId, String extra);

    boolean send(Context context, String eventType, String vid, String pageTitle, String pageUrl, String sessionId, String extra);
}

/*
 * Sends share-library log lines to the app logger under ShareDebugLog, joining tag and message
 * with a hyphen. It reports debug mode from AppConfig.
 */
package com.velreren.android.ticket.share;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.share.delegate.ShareLogDelegate;

public class ShareLogger implements ShareLogDelegate {
    @Override
    public boolean isDebug() {
        return AppConfig.debugMode;
    }
    @Override
    public void log(String tag, String msg) {
        TicketLogger.logFormatted("ShareDebugLog", tag + "-" + msg);
    }
}

/*
 * Checks TicketLogger through Robolectric's ShadowLog. While AppConfig.debugMode is false no line
 * reaches logcat under a digit-prefixed TicketApp tag. Once it is true, both tagged forms appear,
 * and each line's tag differs from the one before it. tearDown switches debug mode off and clears
 * Logger's adapters, because both are process-wide and would otherwise carry into other tests.
 */
package com.velreren.android.ticket.log;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.orhanobut.logger.Logger;
import com.velreren.android.ticket.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketLoggerTest {

    @After
    public void tearDown() {
        AppConfig.debugMode = false;
        Logger.clearLogAdapters();
    }

    private static List<ShadowLog.LogItem> ticketLogs() {
        List<ShadowLog.LogItem> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Exactly one digit and then TicketApp, such as 3TicketApp. Log lines under any other
            // tag are ignored.
            if (item.tag.matches("\\dTicketApp")) out.add(item);
        }
        return out;
    }

    @Test
    public void tagged_lines_reach_logcat_under_a_rotating_tag_only_in_debug_mode() {
        // Logging is set up first; the line logged here comes while debug mode is still off.
        TicketLogger.initialize();
        TicketLogger.logTagged("Pay", "hidden");
        assertTrue(ticketLogs().isEmpty());

        AppConfig.debugMode = true;
        TicketLogger.logTagged("Pay", "ok");
        TicketLogger.logWithSubTag("Pay", "42", "done");
        List<ShadowLog.LogItem> logs = ticketLogs();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < logs.size(); i++) {
            text.append(logs.get(i).msg).append('\n');
            // two lines in a row never share the rotating digit
            if (i > 0) assertNotEquals(logs.get(i - 1).tag, logs.get(i).tag);
        }
        assertTrue(text.toString().contains("[Pay] ok"));
        // The sub-tag form puts the sub-tag inside the brackets and has no space before the
        // message, unlike "[Pay] ok".
        assertTrue(text.toString().contains("[Pay 42]done"));
        assertTrue(!text.toString().contains("hidden"));
    }
}

/*
 * Checks DebugLog against Robolectric's ShadowLog. d writes to the Android log only while the
 * debug switch is on, whereas log keeps its line in the feedback buffer even with the switch off.
 * The switch is static, so @After turns it off before the next test.
 */
package org.velreren.android.corejar.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @After
    public void switchOff() {
        DebugLog.setIsDebug(false);
    }

    @Test
    public void printsOnlyWhileTheDebugSwitchIsOn() {
        // With the switch off, nothing is logged under the tag.
        DebugLog.d("Pingback", "set platformCode = ", 7);
        assertEquals(0, ShadowLog.getLogsForTag("Pingback").size());

        DebugLog.setIsDebug(true);
        DebugLog.d("Pingback", "set platformCode = ", 7);
        // Arguments are joined with no separator: "set platformCode = " and 7 give "set
        // platformCode = 7".
        assertEquals("set platformCode = 7", ShadowLog.getLogsForTag("Pingback").get(0).msg);
    }

    @Test
    public void logKeepsItsLinesForFeedbackWithTheSwitchOff() {
        DebugLog.log("IfaceGetContentBuyTask", "requestUrl = ", "http://127.0.0.1/x");
        assertEquals(0, ShadowLog.getLogsForTag("IfaceGetContentBuyTask").size());
        // The feedback line is the tag, ": ", then the joined arguments.
        assertTrue(DebugLog.getFeedBackLog().contains("IfaceGetContentBuyTask: requestUrl = http://127.0.0.1/x"));
    }
}

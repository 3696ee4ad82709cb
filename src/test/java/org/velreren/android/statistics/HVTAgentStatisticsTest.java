/*
 * Checks one playback statistics cycle. After init and a start event, two end records are saved
 * for the same video, and only the latest one remains in shared preferences. Sending that record
 * empties the stored list and logs an event whose text starts with "hvt event 3 ". Finally the
 * switch is reported open for this app.
 */
package org.velreren.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hmt.analytics.b_2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.utils.SharedPreferencesFactory;

@RunWith(RobolectricTestRunner.class)
public class HVTAgentStatisticsTest {

    @Test
    public void aPlaybackIsReportedAndItsSavedEndRecordDroppedOnceSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HVTAgentStatistics.init(app);
        HVTAgentStatistics hvt = new HVTAgentStatistics(app);
        hvt.initVideo("tv1", "up1", 125999);
        hvt.sendHvtStartData("tv1", 125999);
        hvt.saveHvtEndData("tv1", 60000, 30000, 125999);
        // The second save replaces the first, leaving one record. Its progress is 60 from 60000
        // and its len is 125 from 125999, so both were divided by 1000 and truncated.
        hvt.saveHvtEndData("tv1", 90000, 60000, 125999);
        JSONArray saved = new JSONArray(SharedPreferencesFactory.get(app, "qy_media_player_ir_end_data", "", "qy_media_player_sp"));
        assertEquals(1, saved.length());
        assertEquals(60, saved.getJSONObject(0).getInt("progress"));
        assertEquals(125, saved.getJSONObject(0).getJSONObject("info").getInt("len"));

        hvt.sendHvtEndData(saved.getJSONObject(0));
        assertEquals("[]", SharedPreferencesFactory.get(app, "qy_media_player_ir_end_data", "", "qy_media_player_sp"));
        assertTrue(b_2.EVENTS.get(b_2.EVENTS.size() - 1).startsWith("hvt event 3 "));
        assertTrue(IResearchSwitchHelper.isOpenForHVT(app));
    }
}

/*
 * Checks SharedPreferencesFactory's typed set and get overloads against the default file and named
 * files, its handling of a null context, and that QyContext's install ids are made once and then
 * read back unchanged. All tests in a run share the app's preferences, so each key is only
 * compared within the file it was written to.
 */
package org.velreren.basecore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesAndReadsBackByKeyInTheDefaultOrANamedFile() {
        SharedPreferencesFactory.set(context, "KEY_INIT_SETTING", "1");
        SharedPreferencesFactory.set(context, "spt_h265", 1, true);
        // A last String argument names the preferences file; without it the default file is used.
        SharedPreferencesFactory.set(context, "K_LASTTIME", 42L, "traffic_feedback_rec");
        SharedPreferencesFactory.set(context, "first_show", false, "qiyi_video_sp");

        assertEquals("1", SharedPreferencesFactory.get(context, "KEY_INIT_SETTING", "-1"));
        assertEquals(1, SharedPreferencesFactory.get(context, "spt_h265", 0));
        assertEquals(42L, SharedPreferencesFactory.get(context, "K_LASTTIME", 0L, "traffic_feedback_rec"));
        assertFalse(SharedPreferencesFactory.get(context, "first_show", true, "qiyi_video_sp"));
        // a file keeps its own keys
        assertEquals(0L, SharedPreferencesFactory.get(context, "K_LASTTIME", 0L));

        SharedPreferencesFactory.remove(context, "K_LASTTIME", "traffic_feedback_rec", true);
        // After removal the read falls back to the given default, -1.
        assertEquals(-1L, SharedPreferencesFactory.get(context, "K_LASTTIME", -1L, "traffic_feedback_rec"));
    }

    @Test
    public void withoutContextReadsGiveTheDefault() {
        // With a null context the set stores nothing and the get returns the default.
        SharedPreferencesFactory.set(null, "k", "v");
        assertEquals("d", SharedPreferencesFactory.get(null, "k", "d"));
    }

    @Test
    public void installIdsAreMadeOnceAndKept() {
        String qiyiId = QyContext.getQiyiId(context);
        // The id is 32 characters, the same on a second call, and different from the V2 id.
        assertEquals(32, qiyiId.length());
        assertEquals(qiyiId, QyContext.getQiyiId(context));
        assertTrue(!qiyiId.equals(QyContext.getQiyiIdV2(context)));
    }
}

/*
 * Checks how PatchManager turns the patch server's reply into one PatchInfo2: parseJson reads the
 * text into a JSONObject, and parsePatchInfo chooses a single entry from its "patches" array.
 */
package com.velreren.qyhotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.qyhotfix.model.PatchInfo2;
import com.velreren.qyhotfix.patch.PatchManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatchInfoParseTest {
    /**
     * Wraps the given comma-separated entry objects in a {"patches":[...]} document, so each test
     * writes only the entries.
     */
    private static JSONObject patches(String entries) {
        return PatchManager.parseJson("{\"patches\":[" + entries + "]}");
    }

    @Test
    public void highestNumericVersionWinsAndBadVersionsAreSkipped() {
        // "x" is not a number, so that entry is skipped, and 7 beats 3. Of the two entries at
        // version 7, the first one listed ("c") is kept, so a later entry with an equal version
        // does not replace it.
        PatchInfo2 info = PatchManager.parsePatchInfo(patches(
                "{\"id\":\"a\",\"version\":\"3\",\"sig\":\"s3\",\"download\":\"http://p.example/3\"},"
                        + "{\"id\":\"b\",\"version\":\"x\",\"sig\":\"sx\",\"download\":\"http://p.example/x\"},"
                        + "{\"id\":\"c\",\"version\":\"7\",\"sig\":\"s7\",\"download\":\"http://p.example/7\"},"
                        + "{\"id\":\"d\",\"version\":\"7\",\"sig\":\"s7b\",\"download\":\"http://p.example/7b\"}"));
        assertEquals("c", info.getId());
        assertEquals("7", info.getVersion());
        assertEquals("s7", info.getSig());
        assertEquals("http://p.example/7", info.getDownloadUrl());
    }

    @Test
    public void missingPatchListOrFieldGivesNoPatch() {
        assertNull(PatchManager.parsePatchInfo(PatchManager.parseJson("{}")));
        // An entry with no version field yields no patch, just like a document with no patches
        // list.
        assertNull(PatchManager.parsePatchInfo(patches("{\"id\":\"a\",\"sig\":\"s\",\"download\":\"d\"}")));
        // Text that is not JSON comes back as null rather than as an exception.
        assertNull(PatchManager.parseJson("not json"));
    }
}

/*
 * Checks how MctoPlayerErrorAdapter.transform maps a core MctoPlayerError (business, type,
 * details) to the older error form, read back through PlayerError with the "v2" tag.
 */
package org.teldetix.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvabex.player.mctoplayer.MctoPlayerError;

import org.junit.Test;

public class MctoPlayerErrorAdapterTest {

    /**
     * Fills the three fields of a core error and parses the adapter's result as a PlayerError.
     */
    private static PlayerError transform(int business, int type, String details) {
        MctoPlayerError error = new MctoPlayerError();
        error.business = business;
        error.type = type;
        error.details = details;
        return new PlayerError(MctoPlayerErrorAdapter.transform(error), "v2");
    }

    @Test
    public void coreErrorsBecomeOldCodesWithTheResponseCodeAfterTheDash() {
        // Business 1 with type 1 maps to code 101, and the number after the dash in the details
        // (404) becomes the response code.
        PlayerError parse = transform(1, 1, "A-404");
        assertEquals(101, parse.getErrorCode());
        assertEquals(404, parse.getResponseCode());
        // Details without a number after a dash give response code 0 instead of failing.
        assertEquals(0, transform(1, 1, "abc").getResponseCode());

        PlayerError server = transform(1, 3, "Q00501");
        // Business 1 with type 3 maps to code 106, and the details are kept whole as the server
        // code.
        assertEquals(106, server.getErrorCode());
        assertEquals("Q00501", server.getServerCode());

        // An unknown business gives code 0; business, type and details joined by dashes become the
        // server code, here "99-3-x".
        PlayerError unknown = transform(99, 3, "x");
        assertEquals(0, unknown.getErrorCode());
        assertEquals("99-3-x", unknown.getServerCode());
        // Business 8 with type 1 gives no server code at all.
        assertNull(transform(8, 1, "x").getServerCode());
    }
}

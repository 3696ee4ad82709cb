/*
 * Saves and clears search keywords through SearchHistoryHelper and reads them back. The checks
 * cover the history's order, its length limit and blank input, and show that the boolean flag
 * keeps two separate histories.
 */
package com.velreren.android.ticket.moviecomponent.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.velreren.android.ticket.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryHelperTest {

    @Before
    public void setUp() {
        // The helper stores its lists through SpUtils, so SpUtils is given the application before
        // any save or load.
        SpUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void newest_keyword_comes_first_once_and_the_history_keeps_six() {
        // After a to g the history reads g f e d c b: newest first, and a falls out at six
        // entries.
        for (String keyword : new String[]{"a", "b", "c", "d", "e", "f", "g"}) {
            SearchHistoryHelper.saveSearchHistory(keyword, false);
        }
        // Saving e again moves it to the front rather than adding a second copy, giving e g f d c
        // b; the blank keyword on the next line leaves the list unchanged.
        SearchHistoryHelper.saveSearchHistory("e", false);
        SearchHistoryHelper.saveSearchHistory("  ", false);
        assertArrayEquals(new String[]{"e", "g", "f", "d", "c", "b"}, SearchHistoryHelper.loadSearchHistory(false));
    }

    @Test
    public void cinema_and_movie_histories_are_kept_and_cleared_apart() {
        SearchHistoryHelper.saveSearchHistory("Star Cinema", true);
        SearchHistoryHelper.saveSearchHistory("Winter Garden", false);
        SearchHistoryHelper.clearSearchHistory(false);
        // A cleared history loads as null, not as an empty array, and clearing the false list
        // leaves the true list as it was.
        assertNull(SearchHistoryHelper.loadSearchHistory(false));
        assertArrayEquals(new String[]{"Star Cinema"}, SearchHistoryHelper.loadSearchHistory(true));
    }
}

/*
 * Keeps two recent-search lists in SpUtils, one for cinema searches and one for all other
 * searches. Each list is stored under its own key as a single string joined with ";". Saving puts
 * the new keyword first, drops an earlier identical entry and keeps at most six entries. Loading
 * splits the stored string back into an array, and clearing removes the key.
 */
package com.velreren.android.ticket.moviecomponent.util;

import android.text.TextUtils;

import com.velreren.android.ticket.utils.SpUtils;
import com.velreren.android.ticket.utils.StringUtils2;

public class SearchHistoryHelper {

    public static void saveSearchHistory(String keyword, boolean fromCinema) {//关键字为空则不保存
        if (StringUtils2.isBlank(keyword) || StringUtils2.isBlank(keyword.trim())) {
            return;
        }
        if (fromCinema) {
            String historys = SpUtils.getString("KEY_TICKETS_SEARCH_CINEMA_HISTORYS", "");
            String resultKeys = mergeHistory(historys, keyword, 6);
            // The merged string is written back under the same key it was read from.
            SpUtils.putString("KEY_TICKETS_SEARCH_CINEMA_HISTORYS", resultKeys.isEmpty() ? historys : resultKeys);
        } else {
            String historys = SpUtils.getString("KEY_TICKETS_SEARCH_HISTORYS", "");
            String resultKeys = mergeHistory(historys, keyword, 6);
            SpUtils.putString("KEY_TICKETS_SEARCH_HISTORYS", resultKeys.isEmpty() ? historys : resultKeys);
        }
    }

    /**
     * Puts keyword first, then copies old entries in order, skipping exact matches, until the list
     * holds size entries. For example, "b;a;c" with keyword "a" gives "a;b;c". Six stored entries
     * plus a new keyword "z" give "z" followed by the first five old entries. A keyword that
     * contains ";" comes back as several entries on load.
     */
    private static String mergeHistory(String historys, String keyword, int size) {
        if (TextUtils.isEmpty(historys)) {
            return keyword;
        }
        StringBuilder key_history_result = new StringBuilder(keyword);
        String[] history_array = historys.split(";");

        int maxLength = 0;
        int added = 1;//first is self
        // Only the first size old entries are scanned, even when some of them are skipped as
        // duplicates.
        if (history_array.length > size) {
            maxLength = size;
        } else {
            maxLength = history_array.length;
        }
        for (int i = 0; i < maxLength; i++) {
            // The match is exact and case-sensitive, so "Abc" and "abc" are both kept.
            if (!keyword.equals(history_array[i])) {
                key_history_result.append(";").append(history_array[i]);
                added++;
            }
            if (added == size) {
                break;
            }
        }
        return key_history_result.toString();
    }
    public static String[] loadSearchHistory(boolean fromCinema) {
        String historys;
        if (fromCinema) {
            historys = SpUtils.getString("KEY_TICKETS_SEARCH_CINEMA_HISTORYS", "");
        } else {
            historys = SpUtils.getString("KEY_TICKETS_SEARCH_HISTORYS", "");
        }
        if (TextUtils.isEmpty(historys)) {
            // Returns null rather than an empty array when nothing is stored, so callers must
            // check for null.
            return null;
        }
        return historys.split(";");
    }
    public static void clearSearchHistory(boolean fromCinema) {
        if (fromCinema) {
            SpUtils.remove("KEY_TICKETS_SEARCH_CINEMA_HISTORYS");
        } else {
            SpUtils.remove("KEY_TICKETS_SEARCH_HISTORYS");
        }
    }
}

package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import java.util.HashMap;

/**
 * The answer to a favourites query: its code and, per goods id, whether it is a favourite.
 */
public class ViewPointFavourQueryResults {
    private String code;
    private HashMap<String, Boolean> queryResults;

    public void setCode(String code) {
        this.code = code;
    }

    public HashMap<String, Boolean> getQueryResults() {
        return queryResults;
    }

    public void setQueryResults(HashMap<String, Boolean> queryResults) {
        this.queryResults = queryResults;
    }
}

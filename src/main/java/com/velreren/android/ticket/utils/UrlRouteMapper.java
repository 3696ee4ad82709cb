/*
 * Translates route keys into the simple class names of screen fragments and activities. It returns
 * names only and does not create or start anything. The table is filled once, in the private
 * constructor of a lazily created singleton, and the class offers no way to change it afterwards.
 * Lookups are exact and case-sensitive, and an unknown key gives null.
 */
package com.velreren.android.ticket.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 路由工具类
 */

public class UrlRouteMapper {
    private static UrlRouteMapper instance;
    private Map<String, String> routeMap = new HashMap<>();

    private UrlRouteMapper(){
        routeMap.clear();
        // Keys are lowercase words without separators. Values are plain strings that must match
        // the class names exactly as spelled, so renaming a screen class means editing its entry
        // here, and the compiler will not flag a mismatch.
        routeMap.put("movieticketroot"          , "MovieFragment");
        routeMap.put("hotmovielist"             , "HotMovieFragment");
        routeMap.put("upcominglist"             , "ComingMovieFragment");
        routeMap.put("videofeed"                , "MovieShorVideoFragment");
        routeMap.put("mcinemalist"              , "MovieCinemaActivity");
        routeMap.put("cinemalist"               , "CinemaFragment");
        routeMap.put("cinemaschedule"           , "CinemaDetailSessionActivity");
        routeMap.put("cinemadetail"             , "MovieCinemaDetailsActivity");
        routeMap.put("moviedetail"              , "MovieDetailActivity");
        routeMap.put("commentlist"              , "MovieCommentActivity");
        routeMap.put("publishcomment"           , "MovieCommentPublishActivity");
        routeMap.put("actordetail"              , "ArtistDetailActivity");
        routeMap.put("seatselect"               , "MovieSeatActivity");
        routeMap.put("orderconfirm"             , "OrderPayActivity");
        routeMap.put("movieticketorderdetail"   , "OrderDetailActivity");
        routeMap.put("playerlist"               , "MovieClipsActivity");
        routeMap.put("searchlist"               , "SearchAllActivity");
        routeMap.put("quickpurchaseticket"      , "MovieQuickBuyActivity");
        routeMap.put("hottopiclist"             , "ChatFragment");
        routeMap.put("topicdetail"              , "MyChatDetailsActivity");
        routeMap.put("minehomepage"             , "MeFragment");
        routeMap.put("validcouponlist"          , "MyValidCouponsActivity");
        routeMap.put("invalidcouponlist"        , "MyInvalidCouponsActivity");
        routeMap.put("mycomment"                , "MyCommentsActivity");
        routeMap.put("mytopiclist"              , "MyChatActivity");
        // Two keys may share a target, as messagelist and messagedetail both do here, so a name
        // cannot be traced back to a single key.
        routeMap.put("messagelist"              , "MessageListActivity");
        routeMap.put("messagedetail"            , "MessageListActivity");
        routeMap.put("setting"                  , "SettingsActivity");
        routeMap.put("aboutus"                  , "AboutActivity");
        routeMap.put("showhome"                 , "ShowHomeFragment");
        routeMap.put("showcategories"           , "ShowTypeListActivity");
        routeMap.put("showdetail"               , "ShowDetailActivity");
        routeMap.put("showticketselection"      , "ShowSessionSelectionActivity");
        routeMap.put("showorderpreview"         , "ShowOrderConfirmationActivity");
        routeMap.put("showorderdetail"          , "ShowOrderDetailActivity");
        routeMap.put("showsearchlist"           , "ShowSearchActivity");

    }
    public static UrlRouteMapper getInstance() {
        if (instance == null) {
            instance = new UrlRouteMapper();
        }
        return instance;
    }

    /**
     * Plain HashMap lookup, so "MovieDetail" misses the "moviedetail" key. A null or unknown key
     * returns null, and callers must handle that.
     */
    public String getTargetName(String url) {
        return routeMap.get(url);
    }
}

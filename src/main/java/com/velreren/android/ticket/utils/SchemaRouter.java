/*
 * Routes an incoming deep-link Uri to an app screen. handleUri sends a null Uri to the main screen
 * and otherwise hands off to jumpToHost, which picks a destination by comparing the Uri host with
 * fixed names in one long if-else chain. Each branch reads its own query parameters and then does
 * one of three things: starts TicketMainActivity with a tab index and sometimes extra values,
 * calls a module service found through RouterHolder or ServiceFactory, or opens a web or React
 * Native page. Before any branch runs, ActivityStack.finishTaskActivities is called and a query
 * value is stored in AppConfig, so these side effects happen even for hosts that end up doing
 * nothing.
 */
package com.velreren.android.ticket.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.TicketMainActivity;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.rn.RnLauncher;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.service.showmodule.ShowModuleService;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.service.movie.MovieService;
import com.velreren.android.ticket.webview.WebViewActivity;
import com.velreren.android.ticket.webview.WebViewPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Holds only static routing methods and no fields of its own; the only shared state it writes is
 * the AppConfig field set on each routed link.
 */
public class SchemaRouter {
    /**
     * A null Uri opens the main screen with no extras; any other Uri is dispatched by its host.
     * The Activity serves both as the Intent context and as the caller that starts the target.
     */
    public static void handleUri(Activity context, Uri uri) {
        if (uri == null) {
            TicketMainActivity.start(context);
        } else {
            jumpToHost(context, uri);
        }
    }

    /**
     * Dispatches on the host alone; scheme and path are never read. Hosts are matched with
     * TextUtils.equals, so matching is exact and case-sensitive: "MainPage" matches no branch and
     * ends in the final fallback that starts the main screen. The three locals declared first are
     * reused by several branches.
     */
    private static void jumpToHost(Activity context, Uri uri) {
        int currentTabIndex;
        Intent mainActivityIntent;
        String videoId;
        TicketLogger.logDebug("HandleSchemaUtil", "jump Uri:" + uri);
        String host = uri.getHost();
        // A Uri without a host, such as an opaque one whose getHost returns null, opens the main
        // screen and returns before the stack is touched or AppConfig is written.
        if (StringUtils2.isBlank(host)) {
            TicketMainActivity.start(context);
            return;
        }
        // Runs for every non-blank host before any matching, including unknown hosts and hosts
        // that open nothing, so it happens even when no new screen follows.
        ActivityStack.getInstance().finishTaskActivities();
        // Overwritten on every routed link; getQueryParameter returns null when the parameter is
        // absent, so a link without it clears the previous value.
        AppConfig.lastVideoId = uri.getQueryParameter("frompackagename");
        // Tab indices put in main_tab_index across this chain are 0 for movieticketroot,
        // hotmovielist and upcominglist, 1 for cinemalist, 2 for hottopiclist, 3 for showhome and
        // 4 for minehomepage; mainpage takes its index from the link.
        if (TextUtils.equals(host, "movieticketroot")) {
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 0);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "mainpage")) {
            // Any exception while parsing tabIndex falls back to tab 0. A numeric value is passed
            // on without a range check, so tabIndex=9 reaches TicketMainActivity as 9.
            try {
                currentTabIndex = ParseUtils.parseInt(uri.getQueryParameter("tabIndex"));
            } catch (Exception e) {
                currentTabIndex = 0;
            }
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", currentTabIndex);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "hotmovielist")) {
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 0);
            // hotmovielist and upcominglist share tab 0 and differ only in
            // sub_page_level_one_index, 0 versus 1.
            mainActivityIntent.putExtra("sub_page_level_one_index", 0);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "upcominglist")) {
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 0);
            mainActivityIntent.putExtra("sub_page_level_one_index", 1);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "videofeed")) {
            // videoId is not checked, so a link without it passes null to openReview.
            videoId = uri.getQueryParameter("videoId");
            // A RouterHolder lookup yields null when navigation returns nothing; every such branch
            // guards the result and then opens nothing, without falling back to the main screen.
            MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
            if (movieService != null) {
                movieService.openReview(context, videoId);
            }
        } else if (TextUtils.equals(host, "mcinemalist")) {
            String mcinemalistMovieId = uri.getQueryParameter("movieid");
            // Branches that require an id skip the service call and open nothing when the id is
            // null or empty.
            if (!TextUtils.isEmpty(mcinemalistMovieId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openMovieComments(context, mcinemalistMovieId);
                }
            }
        } else if (TextUtils.equals(host, "cinemalist")) {
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 1);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "cinemaschedule")) {
            String cinemaScheduleCinemaId = uri.getQueryParameter("cinemaid");
            String cinemaScheduleMovieId = uri.getQueryParameter("movieid");
            if (!TextUtils.isEmpty(cinemaScheduleCinemaId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    // Only cinemaid is required; movieid may be null. The two empty strings and
                    // false are fixed arguments.
                    movieService.openPayment(context, cinemaScheduleCinemaId, cinemaScheduleMovieId, "", "", false);
                }
            }
        } else if (TextUtils.equals(host, "cinemadetail")) {
            String cinemadetailCinemaId = uri.getQueryParameter("cinemaid");
            MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
            if (movieService != null) {
                movieService.openTrailer(context, cinemadetailCinemaId);
            }
        } else if (TextUtils.equals(host, "moviedetail")) {
            String moviedetailMovieId = uri.getQueryParameter("movieid");
            if (!TextUtils.isEmpty(moviedetailMovieId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openCinema(context, moviedetailMovieId);
                }
            }
        } else if (TextUtils.equals(host, "commentlist")) {
            String commentlistMovieId = uri.getQueryParameter("movieid");
            String commentlistMovieName = uri.getQueryParameter("moviename");
            // An absent movieIsRelease defaults to true. Android returns false only for "false" or
            // "0" (case-insensitive), so movieIsRelease=no still yields true.
            boolean commentlistMovieIsRelease = uri.getBooleanQueryParameter("movieIsRelease", true);
            if (!TextUtils.isEmpty(commentlistMovieId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openBooking(context, commentlistMovieId, commentlistMovieName, commentlistMovieIsRelease, 0);
                }
            }
        } else if (TextUtils.equals(host, "publishcomment")) {
            String publishCommentMovieId = uri.getQueryParameter("movieid");
            String publishCommentMovieName = uri.getQueryParameter("moviename");
            if (!TextUtils.isEmpty(publishCommentMovieId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openShowtime(context, publishCommentMovieId, publishCommentMovieName, "");
                }
            }
        } else if (TextUtils.equals(host, "actordetail")) {
            String actorIdParam = uri.getQueryParameter("actorid");
            try {
                // Parsing, the lookup and the service call share one try block, so an unparsable
                // actorid, or any exception from the lookup or openMovieDetail, is only logged.
                long actorId = ParseUtils.parseLong(actorIdParam);
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openMovieDetail(context, actorId);
                }
            } catch (Exception e) {
                TicketLogger.logDebug("HandleSchemaUtil", "actordetail exception:" + e.getMessage());
            }
        } else if (TextUtils.equals(host, "seatselect")) {
            String sessionId = uri.getQueryParameter("sessionid");
            MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
            if (movieService != null) {
                movieService.openOrder(context, sessionId, "");
            }
        } else if (TextUtils.equals(host, "orderconfirm")) {
            // The order id is passed with the fixed source tag "notification".
            String orderConfirm = uri.getQueryParameter("orderid");
            if (!TextUtils.isEmpty(orderConfirm)) {
                MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                if (meService != null) {
                    meService.openUserProfile(context, orderConfirm, "notification");
                }
            }
        } else if (TextUtils.equals(host, "movieticketorderdetail")) {
            String orderId3 = uri.getQueryParameter("orderid");
            MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
            if (meService != null) {
                // When the service reports the feature enabled for this order id, the activity at
                // index 0 of ActivityStack is finished before openFeedback runs. The order id is
                // passed even when it is null.
                if (meService.isFeatureEnabled(orderId3)) {
                    Activity activity = ActivityStack.getInstance().getActivityAt(0);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                meService.openFeedback(context, orderId3, "notification");
            }
        } else if (TextUtils.equals(host, "playerlist")) {
            String movieId = uri.getQueryParameter("movieid");
            String clipId = uri.getQueryParameter("clipid");
            String order = uri.getQueryParameter("order");
            if (!TextUtils.isEmpty(movieId)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    try {
                        // Integer.valueOf throws NumberFormatException on non-numeric text, which
                        // the catch logs without opening anything. An absent value becomes -1:
                        // with clipid missing and order=2 the call receives -1 and 2, while
                        // order=abc stops the call.
                        movieService.openSchedule(context, movieId,
                                TextUtils.isEmpty(clipId) ? -1 : Integer.valueOf(clipId).intValue(),
                                !TextUtils.isEmpty(order) ? Integer.valueOf(order).intValue() : -1);
                    } catch (Exception e) {
                        TicketLogger.logDebug("HandleSchemaUtil", "playerlist exception:" + e.getMessage());
                    }
                }
            }
        } else if (TextUtils.equals(host, "searchlist")) {
            String movieIdForSearchList = uri.getQueryParameter("movieid");
            if (!TextUtils.isEmpty(movieIdForSearchList)) {
                MovieService movieService = (MovieService) RouterHolder.getInstance().buildRoute("/movie/MovieServiceImpl").navigation();
                if (movieService != null) {
                    movieService.openSeatSelection(context, movieIdForSearchList, 3);
                }
            }
        } else if (TextUtils.equals(host, "quickpurchaseticket")) {
            // ServiceFactory getters are called directly here, with no null guard like the one
            // used on RouterHolder lookups.
            ServiceFactory.getMovieService().openMovieList(context);
        } else if (TextUtils.equals(host, "hottopiclist")) {
            videoId = uri.getQueryParameter("topicid");
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 2);
            // The topic id goes to the main screen on tab 2 under the chatqitanId extra, and it
            // may be null.
            mainActivityIntent.putExtra("chatqitanId", videoId);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "topicdetail")) {
            videoId = uri.getQueryParameter("topicid");
            ShowModuleService showModuleService = (ShowModuleService) RouterHolder.getInstance().buildRoute("/chat/ChatServiceImpl").navigation();
            if (showModuleService != null) {
                // Follows the same pattern as movieticketorderdetail: if the chat service reports
                // the show, the activity at index 0 is finished first, then the detail opens with
                // the topic id, which may be null.
                if (showModuleService.hasShow(videoId)) {
                    Activity activity2 = ActivityStack.getInstance().getActivityAt(0);
                    if (activity2 != null) {
                        activity2.finish();
                    }
                }
                showModuleService.openShowDetail(context, videoId);
            }
        } else if (TextUtils.equals(host, "qymweb")) {
            String qymWebUrl = uri.getQueryParameter("url");
            String shareId = uri.getQueryParameter("shareId");
            String shareType = uri.getQueryParameter("shareType");
            if (!TextUtils.isEmpty(qymWebUrl)) {
                // only a page of the app's web list opens in its web view
                try {
                    // getQueryParameter has already decoded the value once, so this is a second
                    // decoding. A url encoded twice in the link becomes plain here, and URLDecoder
                    // also turns '+' into a space.
                    String pageUrl = URLDecoder.decode(qymWebUrl, "UTF-8");
                    if (WebViewPresenter.isWhiteListUrl(pageUrl)) {
                        WebViewActivity.openPageWithData(context, pageUrl, "", shareId, shareType, "qymweb");
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this catch is not
                    // expected to run.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    // URLDecoder throws IllegalArgumentException on a malformed escape, for
                    // example a trailing "100%"; the undecoded value is then checked against the
                    // same web list instead.
                    TicketLogger.logDebug("HandleSchemaUtil", "qymweb decode exception:" + e.getMessage());
                    if (WebViewPresenter.isWhiteListUrl(qymWebUrl)) {
                        WebViewActivity.openPageWithData(context, qymWebUrl, "", shareId, shareType, "qymweb");
                    }
                }
            }
        } else if (TextUtils.equals(host, "minehomepage")) {
            mainActivityIntent = new Intent(context, TicketMainActivity.class);
            mainActivityIntent.putExtra("main_tab_index", 4);
            context.startActivity(mainActivityIntent);
        } else if (TextUtils.equals(host, "orderlist")) {
            try {
                String categoryType = uri.getQueryParameter("categorytype");
                String orderType = uri.getQueryParameter("ordertype");
                String switchToMine = uri.getQueryParameter("switchtomine");
                // categorytype and ordertype default to 0 when absent. A non-numeric value makes
                // the catch below log the error, and the order screen is not opened.
                int categoryTypeValue = 0;
                if (!TextUtils.isEmpty(categoryType)) {
                    categoryTypeValue = ParseUtils.parseInt(categoryType);
                }
                int orderTypeValue = 0;
                if (!TextUtils.isEmpty(orderType)) {
                    orderTypeValue = ParseUtils.parseInt(orderType);
                }
                boolean isSwitchToMine = false;
                // Only the exact, case-sensitive string YES turns this on; "yes" or "true" leave
                // it false.
                if (!TextUtils.isEmpty(switchToMine) && TextUtils.equals(switchToMine, "YES")) {
                    isSwitchToMine = true;
                }
                MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                if (meService != null) {
                    meService.openOrderPayment(context, categoryTypeValue, orderTypeValue, isSwitchToMine);
                }
            } catch (Exception e) {
                TicketLogger.logDebug("HandleSchemaUtil", "orderlist exception:" + e.getMessage());
            }
        } else if (TextUtils.equals(host, "validcouponlist")) {
            MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
            if (meService != null) {
                meService.openComments(context);
            }
        } else if (!TextUtils.equals(host, "couponqa")) {
            // "couponqa", "messagedetail", "addnewaddress", "consumerselect" and "consumeredit" are accepted but do nothing
            if (TextUtils.equals(host, "mycomment")) {
                MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                if (meService != null) {
                    meService.openFans(context);
                }
            } else if (TextUtils.equals(host, "mytopiclist")) {
                ShowModuleService showModuleService = (ShowModuleService) RouterHolder.getInstance().buildRoute("/chat/ChatServiceImpl").navigation();
                if (showModuleService != null) {
                    showModuleService.openShowList(context);
                }
            } else if (TextUtils.equals(host, "messagelist")) {
                MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                if (meService != null) {
                    meService.openMessages(context);
                }
            } else if (!TextUtils.equals(host, "messagedetail")) {
                if (TextUtils.equals(host, "setting")) {
                    MeService setting = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                    if (setting != null) {
                        setting.openAddresses(context);
                    }
                } else if (TextUtils.equals(host, "aboutus")) {
                    MeService aboutUs = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl").navigation();
                    if (aboutUs != null) {
                        aboutUs.openOrders(context);
                    }
                } else if (TextUtils.equals(host, "userprotocol")) {
                    // These two hosts open React Native screens through the RnLauncher singleton
                    // rather than a module service.
                    RnLauncher.getInstance().openUserAgreement(context);
                } else if (TextUtils.equals(host, "problemfeedback")) {
                    RnLauncher.getInstance().openProblemFeedback(context);
                } else if (TextUtils.equals(host, "enjoycard")) {
                    // Opens a fixed address with a fixed title and the source tag enjoycard; no
                    // query parameter of the link is read.
                    WebViewActivity.openPage(context, "https://app.ticket.example/ext/common/enjoycard/home/app.html", "奇享卡", "enjoycard");
                } else if (TextUtils.equals(host, "showhome")) {
                    mainActivityIntent = new Intent(context, TicketMainActivity.class);
                    mainActivityIntent.putExtra("main_tab_index", 3);
                    context.startActivity(mainActivityIntent);
                } else if (TextUtils.equals(host, "showcategories")) {
                    String showCategoryType = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(showCategoryType)) {
                        // Only a non-empty type is parsed. An exception from parsing or from
                        // openCategories is logged with the raw type, and nothing opens.
                        try {
                            ServiceFactory.getShowService().openCategories(context, ParseUtils.parseInt(showCategoryType));
                        } catch (Exception e) {
                            TicketLogger.logTagged("HandleSchemaUtil", "showcategories error type :" + showCategoryType);
                        }
                    }
                } else if (TextUtils.equals(host, "showdetail")) {
                    String showId = uri.getQueryParameter("showid");
                    if (!TextUtils.isEmpty(showId)) {
                        ServiceFactory.getShowService().openShow(context, showId);
                    }
                } else if (TextUtils.equals(host, "showticketselection")) {
                    String showId2 = uri.getQueryParameter("productid");
                    // productid is not checked, so a missing value is passed as null.
                    ServiceFactory.getShowService().openTicketSelection(context, showId2);
                } else if (TextUtils.equals(host, "showorderpreview")) {
                    String productId = uri.getQueryParameter("productid");
                    String showId3 = uri.getQueryParameter("showid");
                    String ticketId = uri.getQueryParameter("ticketid");
                    String ticketCount = uri.getQueryParameter("ticketcount");
                    // Of the four values read, only ticketcount is parsed. If parsing or
                    // openOrderPreview throws, the raw count is logged and the preview does not
                    // open.
                    try {
                        ServiceFactory.getShowService().openOrderPreview(context, productId, showId3, ticketId, ParseUtils.parseInt(ticketCount));
                    } catch (Exception e) {
                        TicketLogger.logTagged("HandleSchemaUtil", "showorderpreview error ticketCount :" + ticketCount);
                    }
                } else if (TextUtils.equals(host, "showorderdetail")) {
                    // Passes the order id, which may be null, with the fixed source tag
                    // app:myorder.
                    ServiceFactory.getShowService().openOrderDetail(context, uri.getQueryParameter("orderid"), "app:myorder");
                } else if (TextUtils.equals(host, "addresslist")) {
                    ServiceFactory.getMeService().openSupport(context);
                } else if (!TextUtils.equals(host, "addnewaddress") && !TextUtils.equals(host, "consumerselect")) {
                    if (TextUtils.equals(host, "consumerlist")) {
                        ServiceFactory.getMeService().openPoints(context);
                    } else if (!TextUtils.equals(host, "consumeredit")) {
                        if (TextUtils.equals(host, "showsearchlist")) {
                            ServiceFactory.getShowService().openSearch(context);
                        } else if (TextUtils.equals(host, "giftpackets")) {
                            ServiceFactory.getMovieService().openMovieHome(context);
                        } else if (TextUtils.equals(host, "moviebeans")) {
                            ServiceFactory.getMeService().openHelp(context);
                        } else if (TextUtils.equals(host, "moviebeansdetaillist")) {
                            ServiceFactory.getMeService().openAbout(context);
                        } else {
                            // Final fallback: a host that no branch names opens the main screen,
                            // after the stack call and AppConfig write made above.
                            TicketMainActivity.start(context);
                        }
                    }
                }
            }
        }
    }
}

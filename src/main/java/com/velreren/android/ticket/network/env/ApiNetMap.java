/*
 * Holds a static lookup from request path to a NetMapDataBean naming the module, parent page,
 * current page and fragment tied to that request. registerAll fills the map through a chain of
 * register overloads that pad omitted fields with empty strings, and getNetMapData reads it back,
 * so registerAll has to run first or every lookup returns null. The map is a plain HashMap with no
 * locking, and only the register overloads write to it.
 */
package com.velreren.android.ticket.network.env;

import com.velreren.android.ticket.network.bean.NetMapDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * ApiNetMap：接口声明配置
 *
 *
 */

public class ApiNetMap {


    /**
     * Keyed by the exact path string; a later put for the same path replaces the earlier entry.
     */
    private static Map<String, NetMapDataBean> request_map = new HashMap<>();

    /**
     * Repeat calls rewrite the same entries with the same field values.
     */
    public static void registerAll(){

        // In each call the second argument is the module name, a third names the current page and
        // a fourth its fragment.
        register("/app/v2/qitan/getUserLikeQitan", "其他问题及建议", "MyChatListActivity", "MyChatListFragment");
        register("/app/v2/qitan/getUserCommentQitan", "其他问题及建议", "MyChatListActivity", "MyChatListFragment");
        register("/app/v2/qitan/getQitansKv", "其他问题及建议", "TicketMainActivity", "ChatFragment");
        register("/app/v2/qitan/like", "其他问题及建议");
        register("/app/v2/qitan/unlike", "其他问题及建议");
        register("/app/v2/qitan/recordShare", "其他问题及建议");
        register("/app/v2/qitan/getComments", "其他问题及建议", "ChatCommentActivity");
        register("/app/v2/qitan/deleteComment", "其他问题及建议");
        register("/app/v2/qitan/saveComment", "其他问题及建议");
        register("/app/v2/qitan/getQitanDetailKv", "其他问题及建议");
        // These two keys differ only by the trailing perview segment; lookups are exact, so
        // neither matches the other.
        register("/yanchu/order/api/v1/order/perview", "演出票问题", "ShowOrderConfirmationActivity");
        register("/yanchu/order/api/v1/order", "演出票问题", "ShowOrderDetailActivity");

        register("/yanchu/aggregate/api/v1/products/index", "演出票问题", "TicketMainActivity", "ShowHomeFragment");
        register("/yanchu/product/api/v1/products/list", "演出票问题", "ShowTypeListActivity", "ShowListFragment");
        // An empty current page keeps the argument slots aligned, so the page stays empty while
        // the fragment is set.
        register("/yanchu/product/api/v1/stock/shortage", "演出票问题", "", "ShowRegistFragment");
        register("/yanchu/product/api/v1/sale/reminder", "演出票问题", "", "ShowRegistFragment");
        register("/yanchu/aggregate/api/v1/products/shows", "演出票问题", "ShowSessionSelectionActivity");
        register("/yanchu/product/api/v1/tickets/stock/check", "演出票问题", "ShowSessionSelectionActivity");
        register("/yanchu/product/api/v1/products/detail", "演出票问题", "ShowDetailActivity");
        register("/yanchu/order/api/v1/ticketor/ticketors", "演出票问题");
        register("/yanchu/order/api/v1/ticketor/delete", "演出票问题", "ShowContactListFragment");
        register("/yanchu/order/api/v1/ticketor/saveOrUpdate", "演出票问题", "EditorContactFragment");
        register("/yanchu/order/api/v1/delivery/deliverys", "演出票问题", "MyAddressListActivity");
        register("/yanchu/order/api/v1/delivery/saveOrUpdate", "演出票问题", "MyAddressEditActivity");
        register("/app/v2/comment/publishComment", "无法正常购票", "MovieCommentPublishActivity");
        register("/app/v2/comment/getComments", "无法正常购票", "MovieCommentActivity", "MovieCommentFragment");
        register("/app/v2/userOrder/orderConfirm", "无法正常购票", "OrderPayActivity");
        register("/app/v2/order/payCommon", "无法正常购票", "OrderPayActivity");
        register("/app/v2/userOrder/orderConfirmPrice", "无法正常购票", "OrderPayActivity");
        register("/app/v2/userOrder/orderInfo", "无法正常购票", "OrderDetailActivity");
        register("/app/v2/user/order/get", "无法正常购票", "OrderListFragment");
        register("/yanchu/order/api/v1/order/orders", "无法正常购票", "ShowOrderListFragment");
        register("/yanchu/aggregate/api/v1/order/mxiOrders", "无法正常购票", "ShowAndMovieOrderListFragment");
        register("/app/v2/coupon/getUserCoupons", "优惠券问题", "MyValidCouponsActivity");
        register("/app/v2/comment/getUserComments", "优惠券问题", "MyCommentsActivity");
        register("/app/v2/quickBuy/sessions", "无法正常购票", "MovieQuickBuyActivity");
        register("/app/v2/quickBuy/getPriceDetail", "无法正常购票", "MovieQuickBuyActivity");
        register("/app/v2/quickBuy/dateSessions", "无法正常购票", "MovieQuickBuyActivity");
        register("/app/v2/quickBuy/lockSeatAndOrder", "无法正常购票", "MovieQuickBuyActivity");
        // This path is registered again further down with MovieSeatActivity, and that later call
        // wins, so this entry's empty page does not survive registerAll.
        register("/app/v2/order/unlock", "无法正常购票", "");
        register("/app/v2/order/confirmFrontPay", "无法正常购票", "");
        register("/app/v2/quickBuy/getCinemasByMovieId", "无法正常购票", "MovieQuickBuyCinemaActivity");
        register("/app/v2/search/cinema", "无法正常购票", "");
        register("/app/v2/gp/info", "无法正常购票", "DiscountPackageDetailActivity");
        register("/app/v2/gp/order/center", "无法正常购票", "DiscountPackageDetailActivity");
        register("/app/v2/gp/order/renew", "无法正常购票", "DiscountPackageDetailActivity");
        register("/app/v2/gp/buyResult", "无法正常购票", "DiscountPackageResultActivity");
        register("/app/v2/cinema/cinemaList", "无法正常购票", "CinemaFragment");
        register("/app/v2/cinema/cinemaInfoAndSessionByMovieId", "无法正常购票", "CinemaDetailSessionActivity");
        register("/app/v2/seat/seatMap", "无法正常购票", "MovieSeatActivity");
        register("/app/v2/order/center", "无法正常购票", "MovieSeatActivity");
        // Overwrites the earlier entry for the same path.
        register("/app/v2/order/unlock", "无法正常购票", "MovieSeatActivity");

        // Entries sharing TicketMainActivity are told apart only by their fragment.
        register("/app/v2/movie/hot", "无法正常购票", "TicketMainActivity", "HotMovieFragment");
        register("/app/v2/movie/coming", "无法正常购票", "TicketMainActivity", "ComingMovieFragment");
        register("/app/v2/video/flow/freshVideos", "无法正常购票", "TicketMainActivity", "MovieShorVideoFragment");

        register("/app/v2/movie/detailBlock", "无法正常购票", "MovieDetailActivity");
        register("/app/v2/movie/people/detail", "无法正常购票", "ArtistDetailActivity");
        register("/app/v2/movie/prevueList", "无法正常购票", "MovieClipsActivity");
        register("/app/v2/movie/prevueHead", "无法正常购票", "MovieClipsActivity");

    }

    /**
     * Pads an omitted current page with an empty string.
     */
    private static void register(String uri, String moduleName){

        register(uri, moduleName, "");

    }

    /**
     * Pads an omitted fragment with an empty string.
     */
    private static void register(String uri, String moduleName, String currentPage){
        register(uri, moduleName, currentPage, "");

    }


    /**
     * No other overload sets a parent page, so every entry made by registerAll has an empty parent
     * page.
     */
    private static void register(String uri, String moduleName, String currentPage, String fragmentName){
        register(uri, moduleName, "", currentPage, fragmentName);

    }

    /**
     * Builds a fresh bean per call, so entries never share an instance; fields left out by the
     * overloads are empty strings, not nulls.
     */
    private static void register(String uri, String moduleName, String fromParentPage, String currentPage, String fragmentName){
        NetMapDataBean netMapDataBean = new NetMapDataBean();
        netMapDataBean.setModuleName(moduleName);
        netMapDataBean.setPreActivity(fromParentPage);
        netMapDataBean.setCurrentActivity(currentPage);
        netMapDataBean.setCurrenFragment(fragmentName);

        request_map.put(uri, netMapDataBean);

    }

    /**
     * Returns null for an unregistered path or before registerAll has run; the path must match
     * exactly, so a query string or host prefix misses.
     */
    public static NetMapDataBean getNetMapData(String uri){
        return request_map.get(uri);
    }


}

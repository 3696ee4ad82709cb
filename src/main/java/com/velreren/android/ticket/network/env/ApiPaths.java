/*
 * Keeps each show, order, ticketor and delivery-address endpoint as one constant string, grouped
 * by area. TicketApi therefore passes a complete URL rather than joining a path onto a base. To
 * move an endpoint, change only its string here.
 */
package com.velreren.android.ticket.network.env;

import com.velreren.android.ticket.AppConfig;

/**
 * Full URLs of the show (yanchu) and address/contact calls that TicketApi takes as {@code @Url}.
 * They are built on AppConfig.ycApiUrl when this class is first used, which is after
 * RxNetwork.updateBaseUrl() has chosen the host at start-up. ME_INFO is relative, so it goes to the
 * ticket server's base URL.
 */
public class ApiPaths {
    /**
     * The host and paths are joined with no separator. Each path below starts with a slash, so
     * ycApiUrl must not end with one, or every URL gets a double slash.
     */
    private static final String YC = AppConfig.ycApiUrl;

    public static final String ME_INFO = "app/v2/user/info";

    public static final String SHOW_HOME_LIST = YC + "/yanchu/aggregate/api/v1/products/index";
    public static final String BASE_URL = YC + "/yanchu/product/api/v1/products/list";
    public static final String SHOW_SEARCH = YC + "/yanchu/product/api/v1/products/search";
    public static final String SHOW_DETAIL = YC + "/yanchu/product/api/v1/products/detail";
    public static final String SHOW_SESSION = YC + "/yanchu/aggregate/api/v1/products/shows";
    public static final String SHOW_INVENTORY = YC + "/yanchu/product/api/v1/tickets/stock/check";
    public static final String SHOW_SHORTAGE = YC + "/yanchu/product/api/v1/stock/shortage";
    public static final String SHOW_SALE_REMINDER = YC + "/yanchu/product/api/v1/sale/reminder";

    public static final String ORDER_CONFIRM = YC + "/yanchu/order/api/v1/order/perview";
    public static final String ORDER_ADD = YC + "/yanchu/order/api/v1/order";
    /**
     * SHOW_ORDER_DETAIL is the same string as ORDER_ADD, but they are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String SHOW_ORDER_DETAIL = YC + "/yanchu/order/api/v1/order";
    public static final String ORDER_CANCEL = YC + "/yanchu/order/api/v1/order/cancel";
    /**
     * An alias built from ORDER_CANCEL, so it always holds the same URL.
     */
    public static final String CANCEL_SHOW_ORDER = ORDER_CANCEL;
    /**
     * showHost holds the full order-delete URL, not a host.
     */
    public static final String showHost = YC + "/yanchu/order/api/v1/order/delete";
    public static final String SHOW_ORDER_LIST = YC + "/yanchu/order/api/v1/order/orders";
    public static final String ORDER_LIST = YC + "/yanchu/aggregate/api/v1/order/mxiOrders";

    public static final String SHOW_CONTACT_LIST = YC + "/yanchu/order/api/v1/ticketor/ticketors";
    public static final String PATH_M_CONTACT_EDIT_GET = YC + "/yanchu/order/api/v1/ticketor/get";
    public static final String PATH_M_CONTACT_SAVE = YC + "/yanchu/order/api/v1/ticketor/saveOrUpdate";
    public static final String deleteContactPath = YC + "/yanchu/order/api/v1/ticketor/delete";

    public static final String addressListUrl = YC + "/yanchu/order/api/v1/delivery/deliverys";
    public static final String saveAddressUrl = YC + "/yanchu/order/api/v1/delivery/saveOrUpdate";
    public static final String ADDRESS_DELETE_URL = YC + "/yanchu/order/api/v1/delivery/delete";
}

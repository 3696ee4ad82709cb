/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method is one GET or POST, and
 * the returned Observable carries the decoded reply. Most paths sit under app/v2 and cover movies,
 * cinemas, seats, orders and payment, coupons, packages, comments, qitan items, video, user data
 * and show tickets. A few methods name an absolute URL on another host. Methods with a bare @GET
 * or @POST take their endpoint from a @Url argument, so the caller chooses where those go. The
 * interface keeps no state and requires no call order; each method maps its arguments onto query
 * parameters, form fields or a body.
 */
package com.velreren.android.ticket.network;

import com.velreren.android.ticket.analytics.TicketDataBean;
import com.velreren.android.ticket.network.bean.ActorInfoData;
import com.velreren.android.ticket.network.bean.CancleStoreCinemaData;
import com.velreren.android.ticket.network.bean.CinemaListData;
import com.velreren.android.ticket.network.bean.MovieQuickBuySessionData;
import com.velreren.android.ticket.network.bean.MovieQuickDateSession;
import com.velreren.android.ticket.network.bean.PopResourceData;
import com.velreren.android.ticket.network.bean.RelatedActorInfoData;
import com.velreren.android.ticket.network.bean.ShareInfoData;
import com.velreren.android.ticket.network.bean.ShowHomeData;
import com.velreren.android.ticket.network.bean.ShowItemInfoData;
import com.velreren.android.ticket.network.bean.StoreCinemaData;
import com.velreren.android.ticket.network.bean.SyncLoginSuccessCallBackData;
import com.velreren.android.ticket.network.bean.TkBaseData;
import com.velreren.android.ticket.network.bean.TrackerRequestBody;
import com.velreren.android.ticket.network.bean.WebBundleData;
import com.velreren.android.ticket.network.bean.WebViewUrlData;
import com.velreren.android.ticket.network.bean.chat.MyQitanData;
import com.velreren.android.ticket.network.bean.chat.MyQitanDetailData;
import com.velreren.android.ticket.network.bean.chat.QitanCard;
import com.velreren.android.ticket.network.bean.chat.QitanCommentsData;
import com.velreren.android.ticket.network.bean.chat.QitanShare;
import com.velreren.android.ticket.network.bean.city.CityInfoByLocData;
import com.velreren.android.ticket.network.bean.city.CityListByLocData;
import com.velreren.android.ticket.network.bean.me.AgreeCommentData;
import com.velreren.android.ticket.network.bean.me.BindCouponData;
import com.velreren.android.ticket.network.bean.me.DeleteOrderData;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.network.bean.me.DoSignData;
import com.velreren.android.ticket.network.bean.me.ExchangeGiftPackData;
import com.velreren.android.ticket.network.bean.me.MeAddressListData;
import com.velreren.android.ticket.network.bean.me.MeData;
import com.velreren.android.ticket.network.bean.me.MessageListData;
import com.velreren.android.ticket.network.bean.me.MyCommentsData;
import com.velreren.android.ticket.network.bean.me.MyCouponsData;
import com.velreren.android.ticket.network.bean.me.MyScoreDetailListData;
import com.velreren.android.ticket.network.bean.me.OrderDetailData;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.network.bean.me.OrderPayCouponsListData;
import com.velreren.android.ticket.network.bean.me.OrderPayData;
import com.velreren.android.ticket.network.bean.me.OrderPayPriceData;
import com.velreren.android.ticket.network.bean.me.OrderRedundInfoData;
import com.velreren.android.ticket.network.bean.me.PayCommonData;
import com.velreren.android.ticket.network.bean.me.SaveAddressResultData;
import com.velreren.android.ticket.network.bean.me.SendPayResultToServerData;
import com.velreren.android.ticket.network.bean.me.ShowAndMovieOrderListData;
import com.velreren.android.ticket.network.bean.me.ShowOrderListData;
import com.velreren.android.ticket.network.bean.me.SignInData;
import com.velreren.android.ticket.network.bean.me.SubmitRefundData;
import com.velreren.android.ticket.network.bean.movie.AllCommentsData;
import com.velreren.android.ticket.network.bean.movie.CinemaAllMovieSessionsData;
import com.velreren.android.ticket.network.bean.movie.CinemaSessionDetailData;
import com.velreren.android.ticket.network.bean.movie.ClipsData;
import com.velreren.android.ticket.network.bean.movie.ClipsHeaderData;
import com.velreren.android.ticket.network.bean.movie.ComingMovieData;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageCouponData;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageDetailData;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageOrder;
import com.velreren.android.ticket.network.bean.movie.DiscountPackageResult;
import com.velreren.android.ticket.network.bean.movie.FreshVideosData;
import com.velreren.android.ticket.network.bean.movie.HotMovieData;
import com.velreren.android.ticket.network.bean.movie.MovieCinemaData;
import com.velreren.android.ticket.network.bean.movie.MovieCommentPublishData;
import com.velreren.android.ticket.network.bean.movie.MovieDetailData;
import com.velreren.android.ticket.network.bean.movie.MovieLockData;
import com.velreren.android.ticket.network.bean.movie.MovieResourceData;
import com.velreren.android.ticket.network.bean.movie.MovieSeatData;
import com.velreren.android.ticket.network.bean.movie.MovieStillsData;
import com.velreren.android.ticket.network.bean.movie.MovieUnLockData;
import com.velreren.android.ticket.network.bean.movie.MyMovieCommentData;
import com.velreren.android.ticket.network.bean.movie.PriceChangeData;
import com.velreren.android.ticket.network.bean.movie.QuickBuyOrderData;
import com.velreren.android.ticket.network.bean.movie.QuickHotMovieData;
import com.velreren.android.ticket.network.bean.movie.SearchAllResultData;
import com.velreren.android.ticket.network.bean.movie.TicketDetailPriceData;
import com.velreren.android.ticket.network.bean.show.CancleShowOrderData;
import com.velreren.android.ticket.network.bean.show.DeleteContactItem;
import com.velreren.android.ticket.network.bean.show.DeleteShowOrderData;
import com.velreren.android.ticket.network.bean.show.ShowContactEditGetData;
import com.velreren.android.ticket.network.bean.show.ShowContactEditPostData;
import com.velreren.android.ticket.network.bean.show.ShowContactListData;
import com.velreren.android.ticket.network.bean.show.ShowCreateOrderBean;
import com.velreren.android.ticket.network.bean.show.ShowDetailData;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.network.bean.show.ShowOrderDetailData;
import com.velreren.android.ticket.network.bean.show.ShowSessionData;
import com.velreren.android.ticket.network.bean.show.ShowSessionInventoryData;
import com.velreren.android.ticket.network.bean.update.UpdateData;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Retrofit service for the ticket backend. Each call returns an Observable that wraps the decoded
 * response type. A path with a leading slash resolves against the host root of the base URL. A
 * path without one resolves against the base URL's path, and a full http URL ignores the base URL
 * entirely. So "app/v2/x" and "/app/v2/x" reach the same endpoint only when the base URL's path is
 * "/".
 */
public interface TicketApi {
    @GET("app/v2/gp/coupons")
    Observable<DiscountPackageCouponData> getDiscountPackageCoupons(@Query("code") String code);

    @GET("app/v2/gp/info")
    Observable<DiscountPackageDetailData> getDiscountPackageDetail(@Query("expCard") String expCard);

    /**
     * Takes no arguments, so the request has no query string of its own.
     */
    @GET("/app/v2/coupon/getUserCoupons")
    Observable<MyCouponsData> getUserCoupons();


    /**
     * pageNo and pageSize are primitive ints, so both are always sent; (1, 20) appends
     * pageNo=1&pageSize=20.
     */
    @GET("/app/v2/comment/getUserComments")
    Observable<MyCommentsData> getUserComments(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Either string is dropped from the URL when null, so a null gway sends only orderId.
     */
    @GET("/app/v2/userOrder/orderConfirm")
    Observable<OrderPayData> getOrderConfirm(@Query("orderId") String orderId, @Query("gway") String gway);

    /**
     * The fixed type parameter is written first, then each map entry in the map's iteration order.
     * A null map, or a null key or value inside it, makes Retrofit throw IllegalArgumentException.
     */
    @GET("app/v2/commonBusiness/resource")
    Observable<PopResourceData> getPopResource(@Query("type") int type, @QueryMap Map<String, String> params);

    /**
     * The four int values always appear, and only expCard can drop out, when it is null. For
     * example, ("A1", 2, null, 0, 300) yields
     * orderId=A1&discountType=2&hasPlus=0&balanceCount=300.
     */
    @GET("/app/v2/userOrder/orderConfirmPrice")
    Observable<OrderPayPriceData> getOrderPayPrice(@Query("orderId") String orderId, @Query("discountType") int discountType, @Query("expCard") String expCard, @Query("hasPlus") int hasPlus, @Query("balanceCount") int balanceCount);

    @GET("app/v2/balance/detail")
    Observable<MyScoreDetailListData> getScoreDetailList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("app/v2/userOrder/ticket/refund/info")
    Observable<OrderRedundInfoData> getRefundInfo(@Query("orderId") String orderId);

    /**
     * The form body is built only from the caller's map. An empty map gives an empty body, and a
     * null key or value makes Retrofit throw IllegalArgumentException.
     */
    @POST("/app/v2/order/center")
    @FormUrlEncoded
    Observable<MovieLockData> lockMovieOrder(@FieldMap Map<String, String> fields);

    /**
     * Fields go into the body in declaration order. discountType and balanceCount are ints and
     * always appear, while a null orderId, expCard, plusId or phone is left out.
     */
    @POST("/app/v2/order/payCommon")
    @FormUrlEncoded
    Observable<PayCommonData> payOrderCommon(@Field("orderId") String orderId, @Field("expCard") String expCard, @Field("discountType") int discountType, @Field("plusId") String plusId, @Field("phone") String phone, @Field("balanceCount") int balanceCount);

    /**
     * Uses the same map-only body form as lockMovieOrder. Nothing here links the two calls, so any
     * pairing of a lock with an unlock is up to the caller.
     */
    @POST("/app/v2/order/unlock")
    @FormUrlEncoded
    Observable<MovieUnLockData> unlockMovieOrder(@FieldMap Map<String, String> fields);

    /**
     * serviceFee goes out as its decimal text, so 1200 posts serviceFee=1200; no unit conversion
     * happens here.
     */
    @POST("app/v2/userOrder/ticket/refund/apply")
    @FormUrlEncoded
    Observable<SubmitRefundData> applyTicketRefund(@Field("orderId") String orderId, @Field("serviceFee") long serviceFee);

    /**
     * Posts the same field names as sendPayResultToServer. Here orderId is a primitive long, so it
     * is always present, and the reply is decoded as TicketDataBean instead.
     */
    @POST("app/v2/order/confirmFrontPay")
    @FormUrlEncoded
    Observable<TicketDataBean> confirmFrontPay(@Field("orderId") long orderId, @Field("result") int result);

    /**
     * With a String orderId, a null value is omitted and only result is posted.
     */
    @POST("/app/v2/order/confirmFrontPay")
    @FormUrlEncoded
    Observable<SendPayResultToServerData> sendPayResultToServer(@Field("orderId") String orderId, @Field("result") int result);

    /**
     * All three values are nullable strings, and each is dropped independently when null.
     */
    @GET("app/v2/coupon/getCouponAndPriceChange")
    Observable<OrderPayCouponsListData> getCouponAndPriceChange(@Query("orderId") String orderId, @Query("priceChangeId") String priceChangeId, @Query("bossTicket") String bossTicket);

    /**
     * priceChangeId is an int here but a String in getCouponAndPriceChange; both end up as plain
     * text in the query.
     */
    @GET("/app/v2/coupon/getPriceChange")
    Observable<PriceChangeData> getPriceChange(@Query("priceChangeId") int priceChangeId);

    @POST("/app/v2/coupon/bind")
    @FormUrlEncoded
    Observable<BindCouponData> bindCoupon(@Field("bossTicket") String bossTicket, @Field("orderId") String orderId);

    @GET("app/v2/quickBuy/getHotMovies")
    Observable<QuickHotMovieData> getQuickHotMovies();

    /**
     * The boolean is written as the literal true or false, e.g. (7, 1, 10, false) gives
     * movieId=7&pageNo=1&pageSize=10&pageAble=false. The reply shares its type with searchAll and
     * searchCinemaByMovie.
     */
    @GET("app/v2/quickBuy/getCinemasByMovieId")
    Observable<SearchAllResultData> getCinemasByMovie(@Query("movieId") long movieId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("pageAble") boolean pageAble);

    /**
     * Every numeric argument is primitive and always sent as decimal text; only movieType can be
     * dropped, when null.
     */
    @GET("app/v2/quickBuy/getPriceDetail")
    Observable<TicketDetailPriceData> getTicketPriceDetail(@Query("movieId") long movieId, @Query("cinemaId") long cinemaId, @Query("movieType") String movieType, @Query("ticketPrice") long ticketPrice, @Query("seatNum") int seatNum, @Query("partnerId") int partnerId, @Query("sessionId") long sessionId);

    /**
     * sessionIds is a single query value, so any list of ids must already be joined into one
     * string by the caller. Retrofit URL-encodes the string as given.
     */
    @GET("app/v2/quickBuy/dateSessions")
    Observable<MovieQuickDateSession> getQuickDateSessions(@Query("sessionIds") String sessionIds);

    /**
     * The boxed Long parameters accept null, which drops that parameter: (null, 5L) sends only
     * cinemaId=5.
     */
    @GET("app/v2/quickBuy/sessions")
    Observable<MovieQuickBuySessionData> getQuickBuySessions(@Query("movieId") Long movieId, @Query("cinemaId") Long cinemaId);

    /**
     * The explicit fields are written first in declaration order, then the map entries, so a map
     * key that repeats one of them, such as gway, puts that name in the body twice. orderId is a
     * boxed Long and is left out when null, while seatNum, isLock and seatFlag always appear.
     */
    @POST("app/v2/quickBuy/lockSeatAndOrder")
    @FormUrlEncoded
    Observable<QuickBuyOrderData> lockQuickBuySeat(@Field("sessionId") String sessionId, @Field("partnerId") String partnerId, @Field("seatNum") int seatNum, @Field("isLock") boolean isLock, @Field("orderId") Long orderId, @Field("seatFlag") boolean seatFlag, @Field("mkey") String mkey, @Field("gway") String gway, @FieldMap Map<String, String> fields);


    @GET("/app/v2/userOrder/orderInfo")
    Observable<OrderDetailData> getOrderDetail(@Query("orderId") String orderId);

    /**
     * The order id is posted under the form field name id.
     */
    @POST("/app/v2/user/order/delete")
    @FormUrlEncoded
    Observable<DeleteOrderData> deleteOrder(@Field("id") String id);


    /**
     * The whole query comes from the map, and the reply is decoded as TicketDataBean like the
     * other absolute-host calls below.
     */
    @GET("http://msg.example/b")
    Observable<TicketDataBean> getMsgBeacon(@QueryMap Map<String, String> params);

    /**
     * getQosReport and getQosStatus build identical requests, with the same URL, query shape and
     * return type, so which one is called changes nothing on the wire.
     */
    @GET("http://msg.example/qos")
    Observable<TicketDataBean> getQosReport(@QueryMap Map<String, String> params);

    @GET("http://msg.example/qos")
    Observable<TicketDataBean> getQosStatus(@QueryMap Map<String, String> params);

    /**
     * The three act methods share URL, query shape and return type; only their names differ.
     */
    @GET("http://msg.example/v5/alt/act")
    Observable<TicketDataBean> getMsgAct(@QueryMap Map<String, String> params);

    @GET("http://msg.example/v5/alt/act")
    Observable<TicketDataBean> getMsgActPoll(@QueryMap Map<String, String> params);

    @GET("http://msg.example/v5/alt/act")
    Observable<TicketDataBean> getMsgActSync(@QueryMap Map<String, String> params);


    /**
     * likeQitan, further down, posts the same qitanId field to the matching like path.
     */
    @POST("/app/v2/qitan/unlike")
    @FormUrlEncoded
    Observable<TkBaseData> unlikeQitan(@Field("qitanId") String qitanId);

    @POST("/app/v2/qitan/recordShare")
    @FormUrlEncoded
    Observable<QitanShare> recordQitanShare(@Field("qitanId") String qitanId);

    /**
     * Both cinema calls are GETs carrying only cinemaId; storing and cancelling differ only by
     * path and reply type.
     */
    @GET("/app/v2/cinema/cancelStoreCinema")
    Observable<CancleStoreCinemaData> cancelStoreCinema(@Query("cinemaId") String cinemaId);

    @GET("/app/v2/cinema/storeCinema")
    Observable<StoreCinemaData> getStoreCinema(@Query("cinemaId") String cinemaId);

    @GET("/app/v2/movie/hot")
    Observable<HotMovieData> getHotMovies();

    @GET("/app/v2/movie/coming")
    Observable<ComingMovieData> getComingMovies();

    /**
     * This method and getUserLikeQitans take the same paging pair and decode into the same
     * MyQitanData; only the path differs.
     */
    @GET("/app/v2/qitan/getUserCommentQitan")
    Observable<MyQitanData> getUserCommentQitans(@Query("page") int page, @Query("pageCount") int pageCount);

    @GET("/app/v2/qitan/getUserLikeQitan")
    Observable<MyQitanData> getUserLikeQitans(@Query("page") int page, @Query("pageCount") int pageCount);

    /**
     * Sends only a page size, with no page index.
     */
    @GET("app/v2/qitan/getQitansKv")
    Observable<QitanCard> getQitanCards(@Query("pageCount") int pageCount);

    /**
     * Neither city call takes arguments or puts coordinates in its query.
     */
    @GET("/app/v2/lbs/cities")
    Observable<CityListByLocData> getCityList();

    @GET("/app/v2/lbs/city")
    Observable<CityInfoByLocData> getCurrentCityInfo();

    @GET("/app/v2/head/resource")
    Observable<MovieResourceData> getHeadResource();

    @GET("app/v2/movie/people/detail")
    Observable<ActorInfoData> getActorInfo(@Query("qipuId") long qipuId);

    /**
     * entityIds is one query value, so the caller joins several ids beforehand, as with
     * sessionIds.
     */
    @GET("app/v2/movie/people/related")
    Observable<RelatedActorInfoData> getRelatedActors(@Query("entityIds") String entityIds);

    @GET("app/v2/video/flow/freshVideos")
    Observable<FreshVideosData> getFreshVideos(@QueryMap Map<String, String> params);


    /**
     * signIn and doSign are parameterless GETs that differ in path and reply type.
     */
    @GET("/app/v2/user/signUp")
    Observable<SignInData> signIn();

    @GET("/app/v2/user/doSign")
    Observable<DoSignData> doSign();


    @GET("/app/v2/cinema/movieCinemaList")
    Observable<MovieCinemaData> getMovieCinemas(@QueryMap Map<String, String> params);

    /**
     * searchAll, searchCinemaByMovie and getCinemasByMovie all decode into SearchAllResultData.
     */
    @GET("/app/v2/search/all")
    Observable<SearchAllResultData> searchAll(@Query("key") String key, @Query("count") int count);

    @GET("/app/v2/search/cinema")
    Observable<SearchAllResultData> searchCinemaByMovie(@Query("movieId") String movieId, @Query("key") String key);

    @GET("/app/v2/cinema/cinemaInfoAndSessionByMovieId")
    Observable<CinemaSessionDetailData> getCinemaSessionDetail(@QueryMap Map<String, String> params);

    /**
     * lastCommentId and count are primitives and always sent, including 0. A null movieId or tag
     * is dropped.
     */
    @GET("/app/v2/comment/getComments")
    Observable<AllCommentsData> getMovieComments(@Query("movieId") String movieId, @Query("type") int type, @Query("lastCommentId") long lastCommentId, @Query("count") int count, @Query("tag") String tag);

    /**
     * agreeType is always posted, while a null commentScoreType is left out.
     */
    @POST("/app/v2/comment/agreeComment")
    @FormUrlEncoded
    Observable<AgreeCommentData> agreeMovieComment(@Field("feedId") String feedId, @Field("movieId") String movieId, @Field("agreeType") int agreeType, @Field("commentScoreType") String commentScoreType);

    @POST("/app/v2/comment/deleteComment")
    @FormUrlEncoded
    Observable<TkBaseData> deleteMovieComment(@Field("feedId") String feedId);

    /**
     * score is posted in Java's double text form, so 4.5 gives score=4.5 and 8 gives score=8.0.
     * The content text is form-encoded by Retrofit.
     */
    @POST("/app/v2/comment/publishComment")
    @FormUrlEncoded
    Observable<MovieCommentPublishData> publishMovieComment(@Field("movieId") String movieId, @Field("score") double score, @Field("content") String content, @Field("orderId") String orderId);

    @GET("/app/v2/cinema/sessions")
    Observable<CinemaAllMovieSessionsData> getCinemaMovieSessions(@QueryMap Map<String, String> params);

    @GET("/app/v2/comment/getUserCommentByMovie")
    Observable<MyMovieCommentData> getUserMovieComment(@Query("movieId") String movieId);

    @GET("/app/v2/movie/getMovieOtherImages")
    Observable<MovieStillsData> getMovieStills(@Query("movieId") String movieId);

    @GET("/app/v2/movie/detailBlock")
    Observable<MovieDetailData> getMovieDetail(@Query("movieId") String movieId);

    @GET("app/v2/config/commonConfigs")
    Observable<UpdateData> getCommonConfigs();

    @GET("/app/v2/cinema/cinemaList")
    Observable<CinemaListData> getCinemaList(@QueryMap Map<String, String> params);

    @GET("/app/v2/movie/prevueList")
    Observable<ClipsData> getMovieClips(@Query("movieId") String movieId, @Query("page") int page, @Query("pageCount") int pageCount);

    /**
     * order is an int and always sent; a null clipId is omitted.
     */
    @GET("/app/v2/movie/prevueHead")
    Observable<ClipsHeaderData> getMovieClipHeader(@Query("movieId") String movieId, @Query("clipId") String clipId, @Query("order") int order);


    @GET("/app/v2/user/order/tips")
    Observable<DisplayBoardData> getOrderTips();

    @GET("/app/v2/user/inMail/get")
    Observable<MessageListData> getInMailList(@Query("page") int page, @Query("count") int count);

    /**
     * Any null field among the four is left out. The reply uses AgreeCommentData, the same type as
     * agreeMovieComment.
     */
    @POST("/app/v2/user/report")
    @FormUrlEncoded
    Observable<AgreeCommentData> reportComment(@Field("reportReason") String reportReason, @Field("reportType") String reportType, @Field("reportId") String reportId, @Field("reportFrom") String reportFrom);

    @GET("app/v2/share/getShareInfo")
    Observable<ShareInfoData> getShareInfo(@Query("shareType") String shareType, @Query("shareId") String shareId);

    @GET("app/v2/gp/buyResult")
    Observable<DiscountPackageResult> getDiscountPackageResult(@Query("orderId") long orderId);

    /**
     * Fields go out in parameter order: gpBatchNo, userMobile, each map entry, then expCard, so
     * expCard follows the map entries in the body. A map entry named like an explicit field adds a
     * second value rather than replacing the first.
     */
    @POST("app/v2/gp/order/center")
    @FormUrlEncoded
    Observable<DiscountPackageOrder> getDiscountPackageOrder(@Field("gpBatchNo") String gpBatchNo, @Field("userMobile") String userMobile, @FieldMap Map<String, String> fields, @Field("expCard") String expCard);

    /**
     * Posts four explicit fields and no map, and decodes into the same DiscountPackageOrder as the
     * order/center call.
     */
    @POST("app/v2/gp/order/renew")
    @FormUrlEncoded
    Observable<DiscountPackageOrder> renewDiscountPackage(@Field("gpBatchNo") String gpBatchNo, @Field("userMobile") String userMobile, @Field("cardId") String cardId, @Field("expCard") String expCard);

    /**
     * couponPriceSrc is an int and always present; a null exchangeDestId is omitted.
     */
    @POST("app/v2/gp/exchange")
    @FormUrlEncoded
    Observable<ExchangeGiftPackData> exchangeGiftPack(@Field("couponPriceSrc") int couponPriceSrc, @Field("exchangeDestId") String exchangeDestId);

    /**
     * A GET that carries the switch state as literal text, e.g. signNotifySwitch=true.
     */
    @GET("/app/v2/user/signNotifySwitch")
    Observable<TkBaseData> setSignNotifySwitch(@Query("signNotifySwitch") boolean signNotifySwitch);

    /**
     * The absolute URL points at a different host from the base URL, and the query comes entirely
     * from the map.
     */
    @GET("http://iface2.example/fusion/3.0/hotfix/common")
    Observable<WebBundleData> getHotfixBundle(@QueryMap Map<String, String> params);

    @GET("app/v2/globalConfig/whiteList")
    Observable<WebViewUrlData> getWebViewWhiteList();

    /**
     * storeMovie and cancelStoreMovie mirror the cinema pair above: GETs with one id, both decoded
     * as TkBaseData.
     */
    @GET("/app/v2/movie/storeMovie")
    Observable<TkBaseData> storeMovie(@Query("movieId") String movieId);

    @GET("/app/v2/movie/cancelStoreMovie")
    Observable<TkBaseData> cancelStoreMovie(@Query("movieId") String movieId);

    /**
     * Saving and deleting a comment both decode into QitanShare, the same type recordQitanShare
     * returns.
     */
    @POST("/app/v2/qitan/saveComment")
    @FormUrlEncoded
    Observable<QitanShare> saveQitanComment(@Field("qitanId") String qitanId, @Field("comment") String comment);

    @POST("/app/v2/qitan/deleteComment")
    @FormUrlEncoded
    Observable<QitanShare> deleteQitanComment(@Field("qitanId") String qitanId, @Field("commentId") long commentId);

    /**
     * qitanId and pageCount come before the map entries. Each Object value is turned into text, by
     * toString unless an installed converter supplies its own string conversion, so Integer 3
     * becomes "3".
     */
    @GET("/app/v2/qitan/getComments")
    Observable<QitanCommentsData> getQitanComments(@Query("qitanId") String qitanId, @Query("pageCount") int pageCount, @QueryMap Map<String, Object> params);

    @GET("/app/v2/qitan/getQitanDetailKv")
    Observable<MyQitanDetailData> getQitanDetail(@Query("qitanId") String qitanId);

    @POST("/app/v2/user/loginCallback")
    @FormUrlEncoded
    Observable<SyncLoginSuccessCallBackData> syncLoginCallback(@FieldMap Map<String, String> fields);

    @POST("/app/v2/qitan/like")
    @FormUrlEncoded
    Observable<TkBaseData> likeQitan(@Field("qitanId") String qitanId);

    @POST("app/v2/video/like")
    @FormUrlEncoded
    Observable<TkBaseData> likeVideo(@Field("videoId") String videoId);

    @POST("app/v2/video/unlike")
    @FormUrlEncoded
    Observable<TkBaseData> unlikeVideo(@Field("videoId") String videoId);

    /**
     * The whole report list travels as one form field, so the caller must serialize it into a
     * single string first.
     */
    @POST("app/v2/video/watch/history")
    @FormUrlEncoded
    Observable<TkBaseData> reportVideoWatchHistory(@Field("videoWatchedReportListString") String videoWatchedReportListString);

    @POST
    @FormUrlEncoded
    Observable<ShowCreateOrderBean> createShowOrder(@Url String url, @FieldMap Map<String, Object> params);

    @POST
    Observable<TicketDataBean> reportTracker(@Url String url, @Body TrackerRequestBody requestBody);

    @POST
    @FormUrlEncoded
    Observable<TicketDataBean> applyTicketByPhone(@Url String url, @Field("ticketId") long ticketId, @Field("phone") String phone);

    /**
     * productId is always posted. ticketId is a boxed Long, so with a null ticketId only productId
     * and any non-null phone reach the body.
     */
    @POST
    @FormUrlEncoded
    Observable<TicketDataBean> createProductOrder(@Url String url, @Field("productId") long productId, @Field("ticketId") Long ticketId, @Field("phone") String phone);

    @GET("/app/v2/seat/seatMap")
    Observable<MovieSeatData> getSeatMap(@Query("sessionId") String sessionId, @Query("gway") String gway, @Query("cinemaId") String cinemaId, @Query("movieId") String movieId);


    /**
     * The query pairs are appended to the caller's url, after any query string it already has.
     * quantity is an int and always sent.
     */
    @GET
    Observable<ShowSessionInventoryData> getShowSessionInventory(@Url String url, @Query("productId") String productId, @Query("showId") String showId, @Query("ticketId") String ticketId, @Query("quantity") int quantity);

    /**
     * All four ints are always sent, e.g. page=1&count=10&type=0&origin=1.
     */
    @GET("/app/v2/user/order/get")
    Observable<OrderItemData> getUserOrders(@Query("page") int page, @Query("count") int count, @Query("type") int type, @Query("origin") int origin);

    /**
     * ticketCount is a String here, so unlike quantity in getShowSessionInventory it is dropped
     * when null.
     */
    @GET
    Observable<ShowOrderConfirmationData> getShowOrderConfirmation(@Url String url, @Query("productId") String productId, @Query("showId") String showId, @Query("ticketId") String ticketId, @Query("ticketCount") String ticketCount);

    @POST
    @FormUrlEncoded
    Observable<SaveAddressResultData> saveAddress(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * The Java parameter count is sent under the query name pageCount, so (url, 2, 15) appends
     * page=2&pageCount=15.
     */
    @GET
    Observable<MeAddressListData> getAddressList(@Url String url, @Query("page") int page, @Query("pageCount") int count);

    /**
     * updateAddress and deleteContactItem each post one field; the Java parameter is addressId in
     * both, but it travels as id.
     */
    @POST
    @FormUrlEncoded
    Observable<SaveAddressResultData> updateAddress(@Url String url, @Field("id") String addressId);

    @POST
    @FormUrlEncoded
    Observable<DeleteContactItem> deleteContactItem(@Url String url, @Field("id") String addressId);

    /**
     * Integer map values are written as decimal text, and a null value makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET
    Observable<ShowContactListData> getShowContactList(@Url String url, @QueryMap Map<String, Integer> params);

    @GET
    Observable<ShowContactEditGetData> getShowContactEdit(@Url String url, @Query("id") String contactId);

    @POST
    @FormUrlEncoded
    Observable<ShowContactEditPostData> postShowContactEdit(@Url String url, @FieldMap Map<String, String> params);

    /**
     * cancelShowOrder and deleteShowOrder post the same orderId field; only the caller's url tells
     * them apart.
     */
    @POST
    @FormUrlEncoded
    Observable<CancleShowOrderData> cancelShowOrder(@Url String url, @Field("orderId") String cancleOrderId);

    @POST
    @FormUrlEncoded
    Observable<DeleteShowOrderData> deleteShowOrder(@Url String url, @Field("orderId") String deleteOrderId);

    @GET
    Observable<ShowDetailData> getShowDetail(@Url String url, @Query("id") String id);


    @GET
    Observable<ShowSessionData> getShowSession(@Url String url, @Query("productId") String productId);

    /**
     * page and typeId are ints and always sent. getShowItemsByKeyword decodes into the same
     * ShowItemInfoData.
     */
    @GET
    Observable<ShowItemInfoData> getShowItems(@Url String url, @Query("page") int page, @Query("typeId") int typeId);

    @GET
    Observable<ShowOrderDetailData> getShowOrderDetail(@Url String url, @Query("orderId") String orderId);

    @GET
    Observable<ShowItemInfoData> getShowItemsByKeyword(@Url String url, @Query("keyword") String keyword, @Query("page") int page);

    /**
     * Nothing is added to the caller's url, so the request goes exactly where the url points.
     */
    @GET
    Observable<MeData> getMeData(@Url String url);

    @GET
    Observable<ShowHomeData> getShowHome(@Url String url, @Query("page") int page);

    @GET
    Observable<ShowOrderListData> getShowOrderList(@Url String url, @Query("page") int page, @Query("pageCount") int pageCount, @Query("type") int type);

    /**
     * lastFilmOrderId and lastShowId are nullable strings dropped when null, so with both null
     * only orderState and size are sent. Those two are ints and always present.
     */
    @GET
    Observable<ShowAndMovieOrderListData> getShowAndMovieOrders(@Url String url, @Query("lastFilmOrderId") String lastFilmOrderId, @Query("lastShowId") String lastShowId, @Query("orderState") int orderState, @Query("size") int size);
}

/*
 * Carries the data of one movie-ticket order detail: an outer object with a timestamp and a
 * DataBean, which in turn holds two TicketInfoBean objects for separate sets of pickup details.
 * Every member is a plain field with a getter and a setter, so nothing is computed, checked or
 * converted here, and values come out exactly as they were set. The int order status gets its
 * meaning through OrderDetailStatusEnum.getEnumByKey, which maps any code it does not list to
 * DEFAULT.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * Adds only timestamp and data to what TkBaseData declares; both stay null until set, so code
 * reading getData() has to handle a null DataBean before touching any order field.
 */
public class OrderDetailData extends TkBaseData {

    /**
     * Kept as raw text; no parsing or format check happens in this class.
     */
    private String timestamp;

    private DataBean data;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the held reference itself rather than a copy, so setters called on the returned
     * DataBean change this object's data.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created without an OrderDetailData. Any field never set
     * keeps the Java default: 0 or 0.0 for numbers, false for booleans and null for objects.
     * Readers cannot tell such a default from a value that was really sent.
     */
    public static class DataBean {

        private int count;  //电影票数量
        private String movieId; //电影 id
        /**
         * Example: 4 maps through OrderDetailStatusEnum.getEnumByKey to TICKET_SUCCESS, while an
         * unset 0 matches no key and yields DEFAULT with an empty text.
         */
        private int orderStatus;// 订单状态码，见 OrderDetailStatusEnum
        private String movieType;//电影类型
        private String phone; //取票手机号
        /**
         * The amounts payPrice, hasPayPrice, totalPrice and seatPrice are plain doubles with no
         * currency or scale attached, and no relation among them or with count is derived or
         * checked here.
         */
        private double payPrice;  //支付金额
        private String twoDimenCode;  // 订单记录的二维码信息
        private String poster;  //电影的海报 url
        /**
         * The two button flags are independent booleans; nothing stops both being true or both
         * false, so display code must decide what each combination means.
         */
        private boolean showNoRefundButton; //是否展示不可退款按钮
        private boolean showRefundButton;  //是否展示申请退款按钮
        private String partnerId;
        private String seatId;
        private String startTime;
        private String seats;//座位信息

        private String cinemaId;
        /**
         * A long, so ids above the int maximum of 2147483647 still fit; narrowing it to int would
         * wrap such ids silently.
         */
        private long orderId;
        private String language;
        private String pwd;//订单记录密码
        private String partnerSessionId;
        private String movieShowTime; //电影的放映时间
        private String cinemaAddr;//影院地址
        private boolean cinemaFav;// 当前影院是否被收藏
        private String errorMessage;
        private boolean hasExpireBuy;
        private double hasPayPrice;
        private boolean hasCurrentSession;
        private boolean hasOtherSession;
        private String partnerCinemaId;
        private String thirdCinemaId;
        /**
         * serverDate, submitDate and complateDate, like startTime and movieShowTime, are stored as
         * strings with no parsing, so any date arithmetic needs the caller to parse them first.
         */
        private String serverDate;
        private String submitDate;
        private String complateDate;
        /**
         * No unit is fixed in this class, and an absent value reads as 0 just like a real zero.
         */
        private int timeLeft;
        private String thirdName;//出票厂商
        private String thirdFrom;// 出票商编码
        private String thirdUpdateTime;
        private String cinemaTel;
        /**
         * frontInfos and machineInfos are separate TicketInfoBean objects, each with its own desc,
         * ticketId, pwd and twoDimenCode. Nothing keeps them in step with each other or with the
         * top-level ticketId, pwd and twoDimenCode, so updating one copy leaves the others
         * unchanged.
         */
        private TicketInfoBean frontInfos;
        private TicketInfoBean machineInfos;
        private String ticketId;
        private double totalPrice;
        private String ticketTip; //取票提示
        private String orderTip; //票据提示
        private String orderTipSuffix; //票据提示后缀
        private String beforePayTips;
        private String easterEggTips; //开场提示文案
        private String payOuttimeTips;
        private String wholeTime; //观影时长
        private String ticketMachine;
        private double seatPrice;
        /**
         * Like timeLeft, these two counters have no unit fixed here and read as 0 when never set.
         */
        private int startTimeAlready;
        private int startTimeLeft;

        /**
         * Returns the flag as set; false both when the value was false and when it was never set.
         */
        public boolean isShowNoRefundButton() {
            return showNoRefundButton;
        }

        public void setShowNoRefundButton(boolean showNoRefundButton) {
            this.showNoRefundButton = showNoRefundButton;
        }

        public boolean isShowRefundButton() {
            return showRefundButton;
        }

        public void setShowRefundButton(boolean showRefundButton) {
            this.showRefundButton = showRefundButton;
        }

        public String getEasterEggTips() {
            return easterEggTips;
        }

        public void setEasterEggTips(String easterEggTips) {
            this.easterEggTips = easterEggTips;
        }

        public int getStartTimeAlready() {
            return startTimeAlready;
        }

        public void setStartTimeAlready(int startTimeAlready) {
            this.startTimeAlready = startTimeAlready;
        }

        public int getStartTimeLeft() {
            return startTimeLeft;
        }

        public void setStartTimeLeft(int startTimeLeft) {
            this.startTimeLeft = startTimeLeft;
        }

        /**
         * Named with the JavaBeans is prefix for booleans, so tools that derive property names
         * from accessors see hasExpireBuy; renaming the method changes that property name.
         */
        public boolean isHasExpireBuy() {
            return hasExpireBuy;
        }

        public void setHasExpireBuy(boolean hasExpireBuy) {
            this.hasExpireBuy = hasExpireBuy;
        }

        /**
         * hasPayPrice is held apart from payPrice, and neither getter falls back to the other when
         * one is 0.0.
         */
        public double getHasPayPrice() {
            return hasPayPrice;
        }

        public void setHasPayPrice(double hasPayPrice) {
            this.hasPayPrice = hasPayPrice;
        }

        public boolean isHasCurrentSession() {
            return hasCurrentSession;
        }

        public void setHasCurrentSession(boolean hasCurrentSession) {
            this.hasCurrentSession = hasCurrentSession;
        }

        public boolean isHasOtherSession() {
            return hasOtherSession;
        }

        public void setHasOtherSession(boolean hasOtherSession) {
            this.hasOtherSession = hasOtherSession;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getThirdFrom() {
            return thirdFrom;
        }

        public void setThirdFrom(String thirdFrom) {
            this.thirdFrom = thirdFrom;
        }

        public String getThirdName() {
            return thirdName;
        }

        public void setThirdName(String thirdName) {
            this.thirdName = thirdName;
        }

        public String getPartnerSessionId() {
            return partnerSessionId;
        }

        public void setPartnerSessionId(String partnerSessionId) {
            this.partnerSessionId = partnerSessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public String getMovieId() {
            return movieId;
        }

        public void setMovieId(String movieId) {
            this.movieId = movieId;
        }

        /**
         * These fields, like cityId, movieName and movieTypeShow further down, sit among the
         * accessors rather than with the other fields. Java allows fields anywhere in the class
         * body, so their position changes neither access nor default values.
         */
        private String sessionId;
        private String cinemaName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        private String cityId;

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getMovieShowTime() {
            return movieShowTime;
        }

        public void setMovieShowTime(String movieShowTime) {
            this.movieShowTime = movieShowTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getWholeTime() {
            return wholeTime;
        }

        public void setWholeTime(String wholeTime) {
            this.wholeTime = wholeTime;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public String getComplateDate() {
            return complateDate;
        }

        public void setComplateDate(String complateDate) {
            this.complateDate = complateDate;
        }

        public String getServerDate() {
            return serverDate;
        }

        public void setServerDate(String serverDate) {
            this.serverDate = serverDate;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        private String movieName;

        /**
         * count is a ticket count read straight from the field; nothing here ties it to how many
         * entries seats holds or to the price fields.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getTicketMachine() {
            return ticketMachine;
        }

        public void setTicketMachine(String ticketMachine) {
            this.ticketMachine = ticketMachine;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * seats is one string; no splitting into individual seats happens in this class.
         */
        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public double getSeatPrice() {
            return seatPrice;
        }

        public void setSeatPrice(double seatPrice) {
            this.seatPrice = seatPrice;
        }

        public int getTimeLeft() {
            return timeLeft;
        }

        public void setTimeLeft(int timeLeft) {
            this.timeLeft = timeLeft;
        }

        public String getBeforePayTips() {
            return beforePayTips;
        }

        public void setBeforePayTips(String beforePayTips) {
            this.beforePayTips = beforePayTips;
        }

        public String getPayOuttimeTips() {
            return payOuttimeTips;
        }

        public void setPayOuttimeTips(String payOuttimeTips) {
            this.payOuttimeTips = payOuttimeTips;
        }

        public String getThirdCinemaId() {
            return thirdCinemaId;
        }

        public void setThirdCinemaId(String thirdCinemaId) {
            this.thirdCinemaId = thirdCinemaId;
        }

        public String getPartnerCinemaId() {
            return partnerCinemaId;
        }

        public void setPartnerCinemaId(String partnerCinemaId) {
            this.partnerCinemaId = partnerCinemaId;
        }

        public String getThirdUpdateTime() {
            return thirdUpdateTime;
        }

        public void setThirdUpdateTime(String thirdUpdateTime) {
            this.thirdUpdateTime = thirdUpdateTime;
        }

        public String getSeatId() {
            return seatId;
        }

        public void setSeatId(String seatId) {
            this.seatId = seatId;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getMovieType() {
            return movieType;
        }

        public void setMovieType(String movieType) {
            this.movieType = movieType;
        }

        /**
         * movieTypeShow is stored beside movieType with no derivation between them, so setting one
         * leaves the other as it was.
         */
        public String getMovieTypeShow() {
            return movieTypeShow;
        }

        public void setMovieTypeShow(String movieTypeShow) {
            this.movieTypeShow = movieTypeShow;
        }

        private String movieTypeShow;

        public String getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(String cinemaId) {
            this.cinemaId = cinemaId;
        }

        public String getCinemaAddr() {
            return cinemaAddr;
        }

        public void setCinemaAddr(String cinemaAddr) {
            this.cinemaAddr = cinemaAddr;
        }

        public String getCinemaTel() {
            return cinemaTel;
        }

        public void setCinemaTel(String cinemaTel) {
            this.cinemaTel = cinemaTel;
        }

        public boolean isCinemaFav() {
            return cinemaFav;
        }

        public void setCinemaFav(boolean cinemaFav) {
            this.cinemaFav = cinemaFav;
        }

        public String getTicketTip() {
            return ticketTip;
        }

        public void setTicketTip(String ticketTip) {
            this.ticketTip = ticketTip;
        }

        /**
         * Returns the raw code. Unknown or unset codes become DEFAULT in the detail enum, so
         * comparing the mapped result against DEFAULT is how callers spot a status the enum does
         * not list.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderTip() {
            return orderTip;
        }

        public void setOrderTip(String orderTip) {
            this.orderTip = orderTip;
        }

        public String getOrderTipSuffix() {
            return orderTipSuffix;
        }

        public void setOrderTipSuffix(String orderTipSuffix) {
            this.orderTipSuffix = orderTipSuffix;
        }

        /**
         * Returns null until setFrontInfos has been given an object, so check before calling
         * getDesc or the other TicketInfoBean getters.
         */
        public TicketInfoBean getFrontInfos() {
            return frontInfos;
        }

        public void setFrontInfos(TicketInfoBean frontInfos) {
            this.frontInfos = frontInfos;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        /**
         * Returns the stored string unchanged; this class neither masks nor clears it, so it stays
         * readable for as long as the DataBean is held.
         */
        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getTwoDimenCode() {
            return twoDimenCode;
        }

        public void setTwoDimenCode(String twoDimenCode) {
            this.twoDimenCode = twoDimenCode;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        /**
         * Same null rule as getFrontInfos: null until set.
         */
        public TicketInfoBean getMachineInfos() {
            return machineInfos;
        }

        public void setMachineInfos(TicketInfoBean machineInfos) {
            this.machineInfos = machineInfos;
        }

        /**
         * Static nested and shared by the frontInfos and machineInfos fields, so one class
         * describes both sets of pickup details; instances hold no link back to the DataBean that
         * refers to them.
         */
        public static class TicketInfoBean {

            private String desc; //取票说明
            private String ticketId; //取票码
            private String pwd; //密码
            private String twoDimenCode; //二维码内容

            /**
             * Each getter here returns its field as stored, null when never set, with no fallback
             * to the matching top-level DataBean field.
             */
            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getTicketId() {
                return ticketId;
            }

            public void setTicketId(String ticketId) {
                this.ticketId = ticketId;
            }

            public String getPwd() {
                return pwd;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public String getTwoDimenCode() {
                return twoDimenCode;
            }

            public void setTwoDimenCode(String twoDimenCode) {
                this.twoDimenCode = twoDimenCode;
            }
        }
    }
}

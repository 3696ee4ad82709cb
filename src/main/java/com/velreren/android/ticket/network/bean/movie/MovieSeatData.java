/*
 * Holds one session's seat map response in DataBean: cinema, hall and session details, per-area
 * prices and colors, seats grouped by key, recommended seats, price-change and plus-card limits
 * and tip texts. Every field is public with no accessors, so callers read and write them directly;
 * maps, lists and nested beans start null and need null checks, while a few strings start as ""
 * and orderStatus as 0.
 */
package com.velreren.android.ticket.network.bean.movie;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 电影票座位数据
 */

public class MovieSeatData extends TkBaseData {

    public DataBean data;
    public String timestamp;

    public static class DataBean {

        public int cinemaId;
        public String cinemaName;
        public String hall = "";
        public int colSize;
        public long movieId;
        public String movieName;
        public String playTime;
        public String playEndTime;
        public String playDate;
        public String partnerHallId;
        public String partnerSessionId;
        public String lan;
        /**
         * Prices are Double values keyed by string, and HashMap gives no iteration order;
         * AreaItem.areaPrice below is a String, so the two forms need converting before they can
         * be compared.
         */
        public HashMap<String, Double> areaPrice;
        public HashMap<String, String> areaColor;
        public int rowSize;
        public ArrayList<String> rows;
        /**
         * A TreeMap with String keys iterates in string order, not numeric order: keys "1", "2"
         * and "10" come out as "1", "10", "2".
         */
        public TreeMap<String, ArrayList<SeatsBean>> seats;
        public String status = "";
        public int orderStatus = 0;
        public String orderId = "";
        public String orderSeatInfo = "";
        public ArrayList<String> type;
        public String selectedIcon;
        public String soldIcon;
        public HashMap<String, ArrayList<seatsRecommendBean>> seatRecommend;
        public String partnerCinemaId = "";           // 中间商影院id
        public String partnerId;
        public String sessionType;
        public double price;
        public String phone;
        public String uid;
        public HashMap<String, PriceChangeInfoBean> areaPriceChangeInfo;
        public boolean isPriceChange;
        /**
         * A single change record plus the flag above sit beside the per-area map; nothing in this
         * class keeps the three consistent.
         */
        public PriceChangeInfoBean priceChangeInfo;
        public long sessionId;                        //影片场次ID
        public PlusCardInfoBean plusCardInfo;
        public List<AreaItem> areaDiscountDisplay;
        public String overSubmitTips;                 // 超过座位上限提交后提示
        public String overBuyTips;                    // 超过座位上限的弹窗提示
        public String playTimeNotice;               // 放映时间提示
        public String mixOverSubmitTips;
        public String mixOverBuyTips;
        public int maxSelectNum;                    // 最大可选座位数
        public boolean isVip;
        public boolean isToday;
        public boolean isLt;
        public boolean isPlus;


        public static class AreaItem {
            public String areaPrice;
            public String aid;
            public boolean hasDiscount;
        }

        public static class SeatsBean {
            /**
             * Coordinates are strings here but ints in seatsRecommendBean, so matching a
             * recommended seat to a seat needs a conversion.
             */
            public String xCoord;
            public String yCoord;
            public String name;
            public String aid;
            public String partnerId;
            public String partnerSeatId;
            public String partnerHallId;
            public String status;
            public String seatType;
            public String column;
            public String row;
            public String wangPiaoId;
            public String loveSeats;
            /**
             * Per-seat limit, separate from the session-wide maxSelectNum in DataBean.
             */
            public int maxSelectedNum;
        }

        public static class PriceChangeInfoBean {
            public double discount;
            public String tip;
            public String priceChangeName;
            public int maxCanBuyCount;
            public int canBuyCount;
        }

        public static class PlusCardInfoBean {
            public int maxCanBuyCount;
            public int canBuyCount;
            public double discount;
            public boolean firstPlus;
            public String tip;
        }

        public static class seatsRecommendBean {
            public int xCoord;
            public int yCoord;
            public int row;
            public int column;
        }
    }
}

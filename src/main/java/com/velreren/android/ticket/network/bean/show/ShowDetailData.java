/*
 * Extends TkBaseData with one show's details: text and image fields, purchase notices as name and
 * content pairs, and a venue holding an address plus two separate latitude/longitude pairs.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.ArrayList;

public class ShowDetailData extends TkBaseData {

    public DataBean data;

    public static class DataBean {
        public String gaussianImgUrl;
        public String imgUrl;
        public String productName;
        public String priceRange;
        public String showDesc;
        public String importantNotes;
        public Venue venue;
        public String showTime;
        public String purchaseNoticeHtml;
        public String productId;
        public long onSaleRemainingTime;//倒计时
        /**
         * Both status codes start at -1, so a value that is never assigned stays distinct from a
         * real 0.
         */
        public int saleStatus = -1;//销售状态
        public int shelfStatus = -1;//下架状态
        public ArrayList<PurchaseNotice> purchaseNotice;
    }

    public static class PurchaseNotice {

        public String content;
        public String name;
    }

    public static class Venue {

        public AutonaviCoordBean autonaviCoord;
        /**
         * Each coordinate class holds its own lat and lng as doubles; the two pairs are separate,
         * and nothing here converts between them.
         */
        public BaiduCoord baiduCoord;
        public String address;
        public String id;
        public String name;

        public static class AutonaviCoordBean {

            public double lat;
            public double lng;
        }

        public static class BaiduCoord {

            public double lat;
            public double lng;
        }
    }
}

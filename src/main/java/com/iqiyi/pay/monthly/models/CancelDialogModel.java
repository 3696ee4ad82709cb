package com.iqiyi.pay.monthly.models;

/** The dialog that the VIP server asks to show before an auto-renew is cancelled. */
public class CancelDialogModel {
    public String code;
    public Data data;

    public static class Data {
        /** 3 confirm the cancel, 13 fun membership notice, 14 privileges to weigh. */
        public int type;
        public String id;
        public Content content;
    }

    public static class Content {
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public String text5;
        public String text6;
        public String text7;
        public String text8;
        public String text9;
        public String image1;
        public String image2;
        public String image3;
        public String firstLinkType;
        public String firstLinkUrl;
        public String secondLinkType;
        public String secondLinkUrl;
        public String thirdLinkType;
        public String thirdLinkUrl;
    }
}

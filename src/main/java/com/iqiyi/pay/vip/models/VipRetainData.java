package com.iqiyi.pay.vip.models;

/** The offer shown to keep a user who leaves the VIP cashier without paying. */
public class VipRetainData {
    public RetainPopup popup;

    public static class RetainPopup {
        public Content content;

        public static class Content {
            public String iconUrl;
            public String fc;
            public String okText;
            public String noText;
            public String title1;
            public String title1Color;
            public String title2;
            public String title2Color;
            public String title3;
            public String title3Color;
        }
    }
}

package com.iqiyi.pay.vip.models;

import java.util.List;

/** The "all VIP types" panel: each type with the app id and secret its cashier page uses. */
public class VipMoreData {
    public String code;
    public List<VipType> vipTypes;

    public static class VipType {
        public String vipType;
        public String name;
        public String description;
        public String appId;
        public String secret;
    }
}

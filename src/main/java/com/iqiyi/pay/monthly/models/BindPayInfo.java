package com.iqiyi.pay.monthly.models;

import java.util.List;

/** The pay types that an auto-renew can be bound to. */
public class BindPayInfo {
    public String code;
    public List<PayType> payTypes;

    public static class PayType {
        public String payType;
        public String id;
    }
}

/*
 * Flattens a PayRecord's order and purchase fields into one object with public fields. The
 * constructor copies what the record supplies, and callers set the other fields directly.
 */
package com.iqiyi.payment.model2;

import com.iqiyi.payment.billing.PayRecord;

public class PayInfo {

    public String name;
    public int type;
    public long amount;
    public int count;
    public String time;
    public String remark;
    public String status;
    public String uid;
    public String partnerOrderNo;
    public String orderCode;
    public String extra;
    public String orderId;
    public String purchaseToken;
    public int purchaseState;
    public long purchaseTime;
    public String developerPayload;
    public String appId;
    public String aid;
    public String fc;
    public String fv;
    public String ip;

    /**
     * A null record leaves every field at its default, null or 0. name, type, remark, status,
     * extra, aid, fc, fv and ip are never set here.
     */
    public PayInfo(PayRecord record) {
        if (record != null) {
            partnerOrderNo = record.getPartnerOrderNo();
            orderCode = record.getOrderCode();
            amount = record.getAmount();
            count = record.getCount();
            time = record.getTime();
            uid = record.getUid();
            orderId = record.getOrderId();
            purchaseToken = record.getPurchaseToken();
            purchaseState = record.getPurchaseState();
            purchaseTime = record.getPurchaseTime();
            developerPayload = record.getDeveloperPayload();
            // appId is filled from the record's package name, because the record supplies no app
            // id of its own.
            appId = record.getPackageName();
        }
    }
}

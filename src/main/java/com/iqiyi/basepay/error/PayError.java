/*
 * Carries a pay failure from a channel SDK. The code and message come in through the constructor
 * and the order fields through setters, and toString flattens them into one space-separated
 * key=value line.
 */
package com.iqiyi.basepay.error;

/**
 * A pay error reported to {@link ErrorDispatcher}: the SDK code and message plus the order it
 * belongs to.
 */
public class PayError {
    public String code;
    public String message;
    public String payMethod;
    public String platform;
    public String bossPlatform;
    public String orderCode;
    public String orderNo;
    public String title;
    public String bizType;
    public String amount;

    /**
     * Every order field stays null until its setter runs.
     */
    public PayError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBossPlatform(String bossPlatform) {
        this.bossPlatform = bossPlatform;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // title and bossPlatform are not in the line, and an unset field prints as null, for
        // example "code=E1 message=m payMethod=null ..." when only the constructor ran.
        return "code=" + code + " message=" + message + " payMethod=" + payMethod + " platform=" + platform
                + " orderCode=" + orderCode + " orderNo=" + orderNo + " bizType=" + bizType + " amount=" + amount;
    }
}

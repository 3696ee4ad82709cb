/*
 * Maps integer order-status codes, from 2001 up to 100000, to display labels, with NONE at key 0
 * as the fallback for any code not listed.
 */
package com.velreren.android.ticket.network.bean.show;

public enum ShowOrderStatusEnum {

    WAIT_PAY(2001, "待支付"),
    PAY_SUCCESS(2003, "已付款"),
    WAIT_TICKET_OUT(3002, "待出票"),
    TICKET_OUT_SUCCESS(3003, "出票成功"),
    TICKET_OUT_FAIL(3004, "出票失败"),
    WAIT_DELIVERY(4001, "待配送"),
    DELIVERY_PROCESSING(4002, "配送中"),
    DELIVERED(4003, "已配送"),
    AUTO_REFUND_MONEY_PROCESSING(5002, "退款中"),
    AUTO_REFUND_MONEY_SUCCESS(5003, "退款成功"),
    AUTO_REFUND_MONEY_FAIL(5004, "退款失败"),
    ORDER_SUCCESS(9003, "已完成"),
    ORDER_FAILED(9004, "交易失败"),
    ORDER_CANCEL(9007, "已取消"),
    BUY_SUCCESS(100000, "购买完成"),
    NONE(0, "");

    private final int key;
    private final String value;

    private ShowOrderStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Linear scan over all 16 constants; for example 2003 yields PAY_SUCCESS, while an unlisted
     * code such as 2002 yields NONE.
     */
    public static ShowOrderStatusEnum getEnumByKey(int key) {
        for (ShowOrderStatusEnum type : values()) {
            if (type.getKey() == key) {
                return type;
            }
        }
        return NONE;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Maps integer codes for order-list states to Chinese labels. These codes differ from the detail
 * codes: for example, 2 is NOT_PAID here but INVALID in OrderDetailStatusEnum.
 */
package com.velreren.android.ticket.network.bean.me;

/**
 * 订单列表的各种状态
 */
public enum OrderListStatusEnum {

    NOT_CONSUME(1, "未消费"),
    NOT_PAID(2, "待支付"),
    NOT_COMMENT(3, "待评价"),
    HAS_COMMENT(4, "已完成"),
    ORDER_TICKETING(5, "出票中"),
    TICKET_FAIL(6, "出票失败"),
    REFUND_PROCESSING(7, "退款中"),
    REFUND_SUCCESS(8, "已退款"),
    REFUND_FAIL(9, "退款失败"),
    PAID_FAIL(10, "支付失败"),
    PAY_TIMEOUT(11, "支付超时");

    private final int key;
    private final String value;

    OrderListStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Unlike the detail enum, a key it does not list, such as 0 or 12, returns null, so callers
     * must check the result before calling getKey or getValue.
     */
    public static OrderListStatusEnum getEnumByKey(int key) {
        for (OrderListStatusEnum e : OrderListStatusEnum.values()) {
            if (e.getKey() == key) {
                return e;
            }
        }
        return null;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

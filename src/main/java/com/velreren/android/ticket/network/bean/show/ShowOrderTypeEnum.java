/*
 * Maps integer order-type keys 1 and 2 to short unit labels, falling back to NONE for key 0 or any
 * other key.
 */
package com.velreren.android.ticket.network.bean.show;

public enum ShowOrderTypeEnum {

    EXPRESS(1, "张"),
    FETCH_FIXED_POSTION(2, "套"),
    NONE(0, "");

    private final int key;
    private final String value;

    private ShowOrderTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the constant whose key matches, so 2 gives FETCH_FIXED_POSTION and 5 gives NONE.
     */
    public static ShowOrderTypeEnum getEnumByKey(int key) {
        for (ShowOrderTypeEnum type : values()) {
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

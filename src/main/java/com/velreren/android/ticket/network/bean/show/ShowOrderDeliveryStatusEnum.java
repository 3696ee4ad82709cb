/*
 * Maps integer delivery-mode keys 1 to 4 to display labels, with NONE (key 0, empty label) as the
 * fallback.
 */
package com.velreren.android.ticket.network.bean.show;

public enum ShowOrderDeliveryStatusEnum {

    EXPRESS(1, "快递"),
    FETCH_FIXED_POSTION(2, "指定地点取票"),
    FETCH_VENUS(3, "现场取票"),
    ELESTIC(4, "电子票"),
    NONE(0, "");

    private final int key;
    private final String value;

    private ShowOrderDeliveryStatusEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the matching constant; an unknown key such
     * as 7 falls through to NONE, and key 0 matches NONE directly.
     */
    public static ShowOrderDeliveryStatusEnum getEnumByKey(int key) {
        for (ShowOrderDeliveryStatusEnum type : values()) {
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

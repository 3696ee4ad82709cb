/*
 * Holds no fields, so a receiver can tell it apart only by its class.
 */
package com.velreren.android.ticket.eventbean;

public class GiftPacketBuySuccessBean {
    // 购买成功
}

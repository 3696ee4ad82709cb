package com.velreren.android.ticket.eventbean;

/**
 * 地址列表刷新bean
 */
public class AddressListRefreshBean {
}

package com.velreren.android.ticket.analytics;

import com.velreren.android.ticket.network.bean.TkBaseData;

/**
 * 兼容基础bean
 */
public class TicketDataBean extends TkBaseData {

}

/*
 * Answer with only the inherited TkBaseData head and no fields of its own.
 */
package com.velreren.android.ticket.network.bean;


public class CancleStoreCinemaData extends TkBaseData {
}

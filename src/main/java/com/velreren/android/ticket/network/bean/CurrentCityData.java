/*
 * Serializable type with no fields or methods, not based on TkBaseData.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;

public class CurrentCityData implements Serializable {
}

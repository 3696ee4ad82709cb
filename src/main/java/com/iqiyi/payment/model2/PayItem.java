/*
 * Serializable holder for a value, its unit and a name.
 */
package com.iqiyi.payment.model2;

import java.io.Serializable;

public class PayItem implements Serializable {
	public String value;
	public String unit;
	public String name;

}

/*
 * Plain key and value pair with public fields and no logic.
 */
package com.iqiyi.payment.model2;

public class PayAccount {
    public String key;
    public String value;
}

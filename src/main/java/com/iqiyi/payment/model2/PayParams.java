package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Confirmation query of a signed channel: adds the user, time, amount, scheme and sign.
 */
public class PayParams extends PayConfirmRequest implements Serializable {
    public String amount;
    public String scheme;
    public String sign;
    public String time;
    public String userId;
}

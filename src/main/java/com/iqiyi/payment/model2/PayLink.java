/*
 * Data holder for a titled URL, built on the base pay model.
 */
package com.iqiyi.payment.model2;

import com.iqiyi.basepay.model.PayBaseModel;

public class PayLink extends PayBaseModel {

    public String title;
    public String url;
}

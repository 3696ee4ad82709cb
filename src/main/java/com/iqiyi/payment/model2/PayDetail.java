/*
 * Data holder for an id, title, description, price and VipInfo item.
 */
package com.iqiyi.payment.model2;

import com.iqiyi.basepay.model.PayBaseModel;

public class PayDetail extends PayBaseModel {

    public String id;
    public String title;
    public String desc;
    public String price;
    public VipInfo payItem;
}

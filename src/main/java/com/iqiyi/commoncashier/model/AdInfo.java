package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;

import java.util.ArrayList;

/**
 * The marketing block of a result page.
 */
public class AdInfo extends PayBaseModel {
    public String code;
    public ArrayList<AdItem> items = new ArrayList<>();
}

package com.iqiyi.pay.plus.model;

import java.util.List;

/** The center of a not-upgraded home page: its feature title, security reminder and products. */
public class HomeCenterModel {
    private String feature;
    private String securityReminding;
    private List<CenterItem> items;

    public void setTitle(String title) {
        feature = title;
    }

    public void setData(String content) {
        securityReminding = content;
    }

    public void setData(List<CenterItem> items) {
        this.items = items;
    }

    public String getFeature() {
        return feature;
    }

    public String getSecurityReminding() {
        return securityReminding;
    }

    public List<CenterItem> getItems() {
        return items;
    }
}

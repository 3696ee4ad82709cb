/*
 * Carries everything the management page shows in one answer: the MonthlyDetail of the
 * subscription, the texts and images of the fun cancel notice, and lists of privileges, services,
 * links and welfares. Each list element is a plain holder of text and image fields.
 */
package com.iqiyi.pay.monthly.models;

import java.util.List;

/** The auto-renew management page: the subscription and what it brings. */
public class MonthlyInfo {
    public MonthlyDetail detail;
    public FunCancelInfo funCancelInfo;
    /**
     * Privileges and services share the Item shape of name, description and icon.
     */
    public List<Item> privileges;
    public List<Item> services;
    public ServiceItem serviceItem;
    public List<WebLink> webLinks;
    public List<Welfare> welfares;

    public static class Item {
        public String name;
        public String description;
        public String icon;
    }

    public static class ServiceItem {
        public String icon;
    }

    public static class WebLink {
        public String title;
        public String url;
    }

    public static class Welfare {
        public String title;
        public String label;
        public String icon;
        public String url;
    }

    public static class FunCancelInfo {
        public String firstImage;
        public String secondImage;
        public String notice1;
        public String notice2;
        public String notice3;
        public String notice4;
    }
}

/*
 * Serializable holder for the purchase options, user rights and content text of one buy screen;
 * every field is public and set by whoever builds it, and there is no logic.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.List;

public class BuyCommonData implements Serializable {
    public List<Purchase> purchases;
    public List<UserRight> userRights;
    public ContentInfo contentInfo;
    public static class Purchase {
        public String url;
        public String info;
        public String imgUrl;
        public int type;
        public String copyWriting;
    }
    public static class UserRight {
        public int rightsType;
        public int usable;
        public String exchange;
        public int exchangeType;
        public String info;
        public String imgUrl;
        public String url;
    }
    public static class ContentInfo {
        public String info;
    }
}

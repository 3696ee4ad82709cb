package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The recharge or withdraw page's answer: the user's bank card and plus products. */
public class ResultInfo implements Serializable {
    public String code;
    public String msg;
    public Detail detail;

    public static class Detail implements Serializable {
        public String pageTitle;
        public String bankName;
        public String bankIcon;
        public String cardTail;
        public String mobile;
        /** "0" one product, no choice */
        public String accountSwitch;
        public List<AccountInfo> accountName;
        /** "1" the pay password is set */
        public String pwdSet;
        public String predictTitle;
        public String predictSubTitle;
        public long predictDefault;
        public long predictTotal;
    }
}

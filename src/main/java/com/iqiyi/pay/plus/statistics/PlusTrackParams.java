package com.iqiyi.pay.plus.statistics;

/** The "mcnt" value of a plus page's pingbacks: which product page the user is on, and its state. */
public class PlusTrackParams {

    public static String interestFlag(String trackStatus) {
        return "interest_" + trackStatus;
    }

    public static String profitFlag(String trackStatus) {
        return "profit_" + trackStatus;
    }

    public static String toPingbackStatus(String status) {
        return "profit_" + status;
    }
}

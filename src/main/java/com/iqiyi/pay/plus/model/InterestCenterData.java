/*
 * Carries the interest home page's answer as public fields. Beside the page texts, it holds one
 * part for a user without records and one for a user with records.
 */
package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The interest home page's answer: the page without records or with the user's records. */
public class InterestCenterData implements Serializable {
    public String code;
    public String message;
    public String title;
    /** "0" no record, "1" recorded */
    public String interestType;
    public String trackStatus;
    public String moreItemOne;
    public String moreItemThree;
    public String moreItemFour;
    public NoRecordInfo noRecordInfo;
    public RecordedData recordedInfo;

    public static class NoRecordInfo implements Serializable {
        public String title;
        public String subTitle;
        /**
         * headerTitles and headerSubTitles are separate lists; nothing here ties their lengths
         * together.
         */
        public List<String> headerTitles;
        public List<String> headerSubTitles;
        public List<InterestItem> centerItems;
        public String buttonText;
        public String footerTip;
    }

    public static class InterestItem implements Serializable {
        public String title;
        public String content;
        public String subContent;
        public String jumpUrl;
    }
}

/*
 * Carries the profit home page's answer as public fields. It holds the page texts, a block for
 * users without records, an introduction of products, rules and questions, and the profit header
 * for users with records.
 */
package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The profit home page's answer: the introduction without records, or the user's profit. */
public class ProfitData implements Serializable {
    public String code;
    public String msg;
    public String title;
    /** "0" no record, "1" recorded */
    public String status;
    public String trackStatus;
    public String popItemOneContent;
    public String popItemThreeContent;
    public String popItemFourContent;
    public NoRecordInfo noRecordInfo;
    public IntroInfo introInfo;
    public ProfitHeaderModel profitInfo;

    public static class NoRecordInfo implements Serializable {
        public String moneyTitle;
        public String moneyContent;
        public String profitTitle;
        public String profitContent;
        public String vipTitle;
        public String vipContent;
        public String buttonText;
        public String footerTip;
    }

    public static class IntroInfo implements Serializable {
        public String productTitle;
        public List<ProfitProductItem> products;
        public String ruleTitle;
        public List<String> rules;
        /**
         * The fold flags are kept as text; nothing in this class reads them.
         */
        public String ruleFoldFlag;
        public String questionTitle;
        /**
         * Each question pairs with its answer in a ProfitRuleItem, unlike rules, which are bare
         * strings.
         */
        public List<ProfitRuleItem> questions;
        public String questionFoldFlag;
    }

    public static class ProfitProductItem implements Serializable {
        public String content;
        public String iconUrl;
    }

    public static class ProfitRuleItem implements Serializable {
        public String question;
        public String answer;
    }

    public static class Entry implements Serializable {
        public String content;
        public String iconUrl;
        public String target;
    }
}

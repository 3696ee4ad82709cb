package com.iqiyi.pay.plus.model;

import java.util.List;

/** The fee a withdrawal of the interest plan costs, in cents, with its rules. */
public class PredictInfo {
    public String code;
    public long predictFee;
    public long totalFee;
    public String ruleTitle;
    public List<String> rules;
}

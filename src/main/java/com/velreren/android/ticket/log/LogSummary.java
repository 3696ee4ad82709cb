/*
 * Collects the text, the row count and the distinct business and network status codes of a batch
 * of log rows. merge folds a second batch into this one, and the two join methods turn each code
 * set into one dash-separated string.
 */
package com.velreren.android.ticket.log;

import java.util.HashSet;
import java.util.Set;

/**
 * @description 日志统计的实体类
 */
public class LogSummary {
    private static final String ITEM_SEPARATOR = "-";
    /**
     * 字符串内容，日志详情
     */
    public String content = "";
    /**
     * 统计出来的日志数量
     */
    public int count = 0;
    /**
     * 业务码
     */
    public Set<String> bizCodes = new HashSet<>();
    /**
     * 网络状态码
     */
    public Set<Integer> netStatuses = new HashSet<>();

    /**
     * The other content is appended after a blank line even if either side is empty, and the code
     * sets are unioned, so duplicate codes collapse.
     */
    public void merge(LogSummary other) {
        this.content = this.content + "\n\n" + other.content;
        this.bizCodes.addAll(other.bizCodes);
        this.netStatuses.addAll(other.netStatuses);
        this.count += other.count;
    }

    public String joinBizCodes() {
        StringBuilder sb = new StringBuilder();
        int count = bizCodes.size();
        int index = 0;
        for (String code : bizCodes) {
            index++; //先自增使得index从1开始
            sb.append(code);
            // The separator goes only between items: with three codes, index reaches 3 on the last
            // one, so the output reads a-b-c in the set's iteration order.
            if (index < count) {
                sb.append(ITEM_SEPARATOR);
            }
        }
        return sb.toString();
    }

    public String joinNetStatuses() {
        StringBuilder sb = new StringBuilder();
        int count = netStatuses.size();
        int index = 0;
        for (int netStatus : netStatuses) {
            index++; //先自增使得index从1开始
            sb.append(String.valueOf(netStatus));
            if (index < count) {
                sb.append(ITEM_SEPARATOR);
            }
        }
        return sb.toString();
    }

}

/*
 * Supplies the cashier's fixed Chinese UI texts, keyed by resource-style names such as p_ok and
 * p_retry.
 */
package com.iqiyi.commoncashier.strings;

import java.util.HashMap;
import java.util.Map;

public class UiStrings {

    /**
     * Builds a new HashMap on each call, so a caller may modify it freely; the declared return
     * type is a raw Map.
     */
    public static Map strings() {
        Map<String, String> uiStrings = new HashMap<>();
        uiStrings.put("p_net_failed", "网络未连接，请检查网络设置");
        uiStrings.put("p_ok", "好的");
        uiStrings.put("p_retry", "再试一次");
        uiStrings.put("p_hint", "提示");
        uiStrings.put("p_pay_err", "支付失败，请重试");
        uiStrings.put("p_pay_ing1", "支付验证中");
        uiStrings.put("p_pay_ing2", "请稍后");
        uiStrings.put("p_cancel", "取消");
        uiStrings.put("p_getdata_failed", "未获取到内容请点击页面重试");
        uiStrings.put("p_loading", "正全力加载中...");
        return uiStrings;
    }
}

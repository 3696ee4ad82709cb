/*
 * Keeps a list of A/B experiments and answers plan-ID lookups by experiment ID. The list is read
 * once, when the singleton is built, from the "abtest_config" preference string, which is parsed
 * as a JSON array of ExperimentBean. The list is only assigned in the constructor, so a later
 * change to the stored string has no effect until the process starts again.
 */
package com.velreren.android.ticket.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.network.bean.ExperimentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：AB测试帮助类
 */

public class AbTestHelper {
    /**
     * Marked volatile so that, with the double-checked lock in getInstance, another thread never
     * sees a half-built instance.
     */
    private static volatile AbTestHelper instance = null;
    private List<ExperimentBean> experiments;
    /**
     * 是否打开A/B测试功能
     */
    private boolean enabled = true;

    private AbTestHelper() {
        experiments = loadExperiments();
    }

    public static AbTestHelper getInstance(){
        if (instance == null) {
            synchronized (AbTestHelper.class) {
                if (instance == null) {
                    instance = new AbTestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取快速购票流程AB测试的策略 ID
     *
     * @return 策略 ID，未找到时为空字符串
     */
    public String getQuickBuyPlanId() {
        return getPlanId("QuickBuy");
    }

    /**
     * Scans the list in order and returns the first match, with its plan ID turned into text by
     * String.valueOf (a numeric plan 3 gives "3"). Returns "" when nothing matches or when the
     * list is null.
     */
    public String getPlanId(String expId) {
        if (experiments != null) {
            int expsSize = experiments.size();
            for (int i = 0; i < expsSize; i++) {
                ExperimentBean exp = experiments.get(i);
                if (TextUtils.equals(expId, exp.getExpId())) {
                    return String.valueOf(exp.getPlanId());
                }
            }
        }
        return "";
    }

    private ArrayList<ExperimentBean> loadExperiments() {
        ArrayList<ExperimentBean> tempExperiments = new ArrayList<>();
        // SpUtils returns the "" default when it was never initialised or the key is missing, and
        // that gives an empty list.
        String xparamStr = SpUtils.getString("abtest_config", "");
        TicketLogger.logDebug("AbTestHelper", "getAbTestFromSp:" + xparamStr);
        if (!TextUtils.isEmpty(xparamStr)) {
            Gson gson = new Gson();
            // Returns Gson's own list rather than tempExperiments. Malformed JSON makes Gson
            // throw, and the exception escapes the constructor and getInstance.
            return gson.fromJson(xparamStr, new TypeToken<ArrayList<ExperimentBean>>(){}.getType());
        }
        return tempExperiments;
    }

}

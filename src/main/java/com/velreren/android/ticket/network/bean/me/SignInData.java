/*
 * Holds a sign-in response as public fields with no accessors, so callers read and assign data,
 * its counters and awardList directly.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;

import java.util.List;

public class SignInData extends TkBaseData {

    public DataBean data;

    public static class DataBean {
        public float balanceCount;
        public int todayGetCount;
        public String lotteryUrl;
        public String signUpExplain;//签到说明

        public boolean signNotifySwitch;
        public int continueCount;//签到天数
        /**
         * Null unless assigned. Each Award holds its own int flags, unchecked.
         */
        public List<Award> awardList;

        public static class Award {
            public String award;//奖励
            public String date;//时间
            public int awardFlag;//奖励类型
            public int giftFlag;//礼包奖励标志
        }
    }
}

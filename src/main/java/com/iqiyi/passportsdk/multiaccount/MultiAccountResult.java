package com.iqiyi.passportsdk.multiaccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's list of accounts the user may switch to; isRecommend says whether to offer it.
 */
public class MultiAccountResult {
    public boolean isRecommend;
    public String msg;
    public List<MultiAccount> multiAccounts = new ArrayList<>();

    public static class MultiAccount {
        public String name;
        public String token;
        public String phone;
        public String icon;
    }
}

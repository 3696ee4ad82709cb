package com.baidu.sapi2;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.OAuthResult;

/** Stand-in for the Baidu SAPI sign-in SDK (a sign-in service, not served): no Baidu account can be signed in; its pages report that sign-in failed. */
public class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * No Baidu account is ever signed in: an empty session.
     */
    public SapiAccount getSession() {
        return new SapiAccount();
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public static class AccountService {
        /**
         * Exchanging a session for an access token always fails.
         */
        public void oauth(SapiCallback<OAuthResult> callback, String bduss) {
            callback.onStart();
            callback.onFailure(new OAuthResult());
            callback.onFinish();
        }
    }
}

/*
 * Stores the passport SDK's UserInfo in a UserDbTable. load reads the table synchronously, while
 * save hands the insert to DbOperationWrapper as a task. For a user not logged in, load returns a
 * fresh UserInfo carrying only the account, last icon and area code.
 */
package com.velreren.android.ticket.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.db.DbOperationWrapper;

public class UserCacheImpl implements UserCache {
    private UserDbTable store;

    public UserCacheImpl(Context context) {
        store = new UserDbTable(context);
    }

    @Override
    public UserInfo load() {
        // The query result is used without a null check.
        UserInfo userInfo = store.queryUserInfo();
        if (userInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            if (userInfo.getLoginResponse() != null) {
                // For a logged-in user, auth is refreshed from the stored login response's
                // cookie_qencry. Without a login response, the stored auth stays as it is.
                userInfo.setAuth(userInfo.getLoginResponse().cookie_qencry);
            }
        } else {
            UserInfo noLoginInfo = new UserInfo();
            noLoginInfo.setUserAccount(userInfo.getUserAccount());
            noLoginInfo.setLastIcon(userInfo.getLastIcon());
            noLoginInfo.setAreaCode(userInfo.getAreaCode());
            return noLoginInfo;
        }
        return userInfo;
    }

    @Override
    public void save(final UserInfo userInfo) {
        // A thread without a Looper, such as a plain worker Thread, posts the save to the main
        // thread first. addDBTask is therefore always called from a Looper thread.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    saveToDatabase(userInfo);
                }
            });
        } else {
            saveToDatabase(userInfo);
        }
    }

    private void saveToDatabase(final UserInfo userInfo) {
        DbOperationWrapper.addDBTask(new AbstractTask(null) {
            @Override
            protected void doInBackground() {
                store.insertUserInfo(userInfo);
            }
        });
    }
}

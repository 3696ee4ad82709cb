package com.velreren.android.ticket.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.velreren.basecore.db.EndRegister;
import org.velreren.basecore.db.QiyiContentProvider;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The passport host's user cache: the signed-in user is kept in user_tbl (account encrypted) and
 * loaded back with its auth cookie; a signed-out user comes back with the account only.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheImplTest {

    private UserInfo user(UserInfo.USER_STATUS status) {
        UserInfo user = new UserInfo();
        user.setUserAccount("13800000000");
        user.setUserStatus(status);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.cookie_qencry = "cookie-1";
        response.uname = "Test User";
        user.setLoginResponse(response);
        return user;
    }

    @Test
    public void signedInUserComesBackWithCookie_signedOutWithAccountOnly() throws Exception {
        // A fresh process: no database opened yet by other tests in this JVM.
        Field adapter = QiyiContentProvider.class.getDeclaredField("sAdapter");
        adapter.setAccessible(true);
        adapter.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        UserCacheImpl cache = new UserCacheImpl(context);
        // As at start-up: the tables register, then EndRegister opens the database.
        new EndRegister(context);
        new UserDbTable(context).insertUserInfo(user(UserInfo.USER_STATUS.LOGIN));
        UserInfo loaded = cache.load();
        assertEquals("13800000000", loaded.getUserAccount());
        assertEquals("cookie-1", loaded.getAuth());

        new UserDbTable(context).insertUserInfo(user(UserInfo.USER_STATUS.LOGOUT));
        loaded = cache.load();
        assertEquals("13800000000", loaded.getUserAccount());
        assertNull(loaded.getAuth());
        assertNull(loaded.getLoginResponse().cookie_qencry);
    }
}

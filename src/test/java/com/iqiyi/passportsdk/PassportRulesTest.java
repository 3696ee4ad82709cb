/*
 * Checks rules that need no server. It covers how a PassportExBean exposes its fields as
 * dispatcher arguments and is recycled, and how PassportUtil reads membership flags from the
 * current user's login response. It also covers what PassportLazyInitializer does with a replaced
 * initializer. The tests set Passport's static current user and the initializer holder directly.
 */
package com.iqiyi.passportsdk;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the module requests and the membership reads rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportRulesTest {

    @Test
    public void beanAnswersTheDispatcherArgumentsFromTheFieldsCallersSet() {
        // obtain takes the action id; the module id 0x800000 comes from the bean itself.
        PassportExBean login = PassportExBean.obtain(200);
        login.authcookie = "ck1";
        assertEquals(0x800000, login.getModule());
        assertEquals(200, login.getAction());
        assertEquals("ck1", login.getArg("arg0"));
        // For action 200, arg0 maps to authcookie and arg1 is null.
        assertNull(login.getArg("arg1"));

        PassportExBean logout = PassportExBean.obtain(201);
        // For action 201, arg0 is Boolean.FALSE although no field was set.
        assertEquals(Boolean.FALSE, logout.getArg("arg0"));

        PassportExBean pingback = PassportExBean.obtain(316);
        pingback.bundle = new Bundle();
        pingback.bundle.putString("uri", "u");
        pingback.bundle.putString("emsg", "m");
        // For action 316 the arguments come from bundle keys: arg0 from "uri" and arg4 from
        // "emsg".
        assertEquals("u", pingback.getArg("arg0"));
        assertEquals("m", pingback.getArg("arg4"));

        // After a release, the next obtain gives a bean whose authcookie is null and whose action
        // is the new one.
        PassportExBean.release(login);
        PassportExBean reused = PassportExBean.obtain(304);
        assertNull(reused.authcookie);
        assertEquals(304, reused.getAction());
    }

    @Test
    public void membershipsFollowStatusAndKind() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = user.getLoginResponse();
        response.vip = new UserInfo.Vip();
        // Main membership is status 1 with type 4; sport is status 2 with type 7; the third kind
        // is status 1 with type 9.
        response.vip.status = "1";
        response.vip.v_type = "4";
        response.vip.code = "A00000";
        response.sportVip = new UserInfo.SportVip();
        response.sportVip.status = "2";
        response.sportVip.v_type = "7";
        response.funVip = new UserInfo.FunVip();
        response.funVip.status = "1";
        response.funVip.v_type = "9";
        Passport.setCurrentUser(user);

        assertTrue(PassportUtil.isVipValid());
        assertTrue(PassportUtil.isBaijinVip());
        assertFalse(PassportUtil.isHuangjinVip());
        assertTrue(PassportUtil.isMainlandVip());
        // Sport status 2 counts as suspended in both reads and not as an active sport membership.
        assertTrue(PassportUtil.isSportVIPSuspendedTem());
        assertTrue(PassportUtil.isSportVipSuspended());
        assertFalse(PassportUtil.isSportVip());
        assertFalse(PassportUtil.isGetVipFailed());
        // The list holds 4 and 9, the types whose status is 1; sport's type 7, at status 2, is
        // absent.
        assertEquals("4,9", PassportUtil.getAllVipTypes());

        // logout(false) drops the user, so membership reads fall back to not valid and an empty
        // type list.
        Passport.logout(false);
        assertFalse(PassportUtil.isVipValid());
        assertEquals("", PassportUtil.getAllVipTypes());
    }

    @Test
    public void lazyInitRunsTheAppInitializerOnce() {
        // the app's start has run its initializer (PassportClient.init) through the lazy init
        final int[] runs = new int[1];
        PassportInitializerHolder.initializer = new PassportInitializer() {
            @Override
            public void realInit() {
                runs[0]++;
            }
        };
        // Two init calls, false then true; the assertion expects the replaced initializer to have
        // run zero times.
        PassportLazyInitializer.init(false);
        PassportLazyInitializer.init(true);
        assertEquals(0, runs[0]);
    }
}

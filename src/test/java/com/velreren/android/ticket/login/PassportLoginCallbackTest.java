package com.velreren.android.ticket.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.velreren.android.ticket.eventbean.NewUserGiftBean;
import com.velreren.android.ticket.eventbean.UserLoginSuccessCallbackBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sign-in is synced to the ticket server as the passport SDK reports it to the app's callback: the
 * device's first sign-in brings the new-user gift, a later one only the sync event.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportLoginCallbackTest {

    public static class Syncs {
        int count;

        @Subscribe
        public void onEvent(UserLoginSuccessCallbackBean bean) {
            count++;
        }
    }

    private static void await(Syncs syncs, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && syncs.count < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, syncs.count);
    }

    @Test
    public void theFirstSignInOfADeviceBringsTheNewUserGiftOnce() throws Exception {
        // a device that has not signed in before
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "device-" + System.nanoTime());
        Syncs syncs = new Syncs();
        EventBus.getDefault().register(syncs);
        EventBus.getDefault().removeStickyEvent(NewUserGiftBean.class);
        PassportLoginCallback callback = new PassportLoginCallback();
        callback.onLogin();
        await(syncs, 1);
        assertEquals("新人礼包", EventBus.getDefault().removeStickyEvent(NewUserGiftBean.class).getGiftName());

        callback.onLogin();
        await(syncs, 2);
        EventBus.getDefault().unregister(syncs);
        assertNull(EventBus.getDefault().getStickyEvent(NewUserGiftBean.class));
    }
}

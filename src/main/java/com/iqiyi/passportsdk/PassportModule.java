/*
 * Routes module messages for the passport module: one shared instance, reached through get(),
 * answers the personal-info action itself and passes every other message on to PassportModuleV2.
 * On the personal-info path it refreshes the user through Passport.authAndUpdateUserInfo, then
 * reports either the current login reply or the failure message to the caller's callback.
 */
package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.register.RequestCallback;

import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The "passport" module the app registers: PassportModuleV2's handlers, one instance, plus the
 * personal-info request (action 204) that the profile page sends.
 */
public class PassportModule extends PassportModuleV2 {

    /**
     * volatile so that a thread which sees this field non-null in get() also sees a fully built
     * object.
     */
    private static volatile PassportModule sInstance;

    public static PassportModule get() {
        if (sInstance == null) {
            synchronized (PassportModule.class) {
                // Checked again under the lock, so two threads that both pass the first check
                // still build only one instance.
                if (sInstance == null) {
                    sInstance = new PassportModule();
                }
            }
        }
        return sInstance;
    }

    private PassportModule() {
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        if (checkActionModule(moduleBean) && moduleBean.getAction() == IPassportAction.ACTION_PASSPORT_PERSONALINFO) {
            // Released before answering, since this branch does not forward the bean.
            ModuleBean.release(moduleBean);
            getPersonalInfo((Callback) callback);
            return;
        }
        super.sendDataToModule(moduleBean, callback);
    }

    /**
     * Re-reads the logged-in user's profile from the server; the callback gets its login reply.
     */
    private void getPersonalInfo(final Callback<Object> callback) {
        Passport.authAndUpdateUserInfo(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // Read only after the update has finished, so the caller receives the
                    // refreshed reply.
                    callback.onSuccess(Passport.getCurrentUser().getLoginResponse());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }
}

package org.greenrobot.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.message.exbean.message.LifecycleMessageEvent;
import org.velreren.video.module.utils.LogUtils;

/**
 * EventMetro: the module layer's event bus, an EventBus built from the module indexes added before
 * its first use. Modules register as subscribers, events are posted to them, and the creation and
 * destruction of the splash and main activities are posted as LifecycleMessageEvent (action
 * "onCreate"/"onDestroy", bundle key "activity" = class name).
 */
public class h {
    private static final String TAG = "EventMetro";
    private static final h INSTANCE = new h();

    private final List<SubscriberInfoIndex> mIndexes = new ArrayList<>();
    private EventBus mBus;
    private String mSplashActivity;
    private String mMainActivity;

    public static h a() {
        return INSTANCE;
    }

    /**
     * @param splashActivity 启动页类名
     * @param mainActivity   启动页之后的主页面类名
     */
    public void a(String splashActivity, String mainActivity) {
        mSplashActivity = splashActivity;
        mMainActivity = mainActivity;
    }

    public void a(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                postLifecycle(activity, "onCreate");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                postLifecycle(activity, "onDestroy");
            }
        });
    }

    private void postLifecycle(Activity activity, String action) {
        String name = activity.getClass().getName();
        if (TextUtils.equals(name, mSplashActivity) || TextUtils.equals(name, mMainActivity)) {
            Bundle bundle = new Bundle();
            bundle.putString("activity", name);
            a(new LifecycleMessageEvent().setMessageBundle(bundle).setAction(action));
        }
    }

    /**
     * Indexes take effect for a bus built after they are added; one added later is ignored.
     */
    public synchronized void a(SubscriberInfoIndex index) {
        if (mBus != null) {
            LogUtils.w(TAG, "index added after the bus was built: ", index);
            return;
        }
        mIndexes.add(index);
    }

    /**
     * Registers a module as subscriber. A module without @Subscribe methods has nothing to receive
     * and is skipped.
     */
    public void a(ICommunication subscriber) {
        try {
            bus().register(subscriber);
        } catch (EventBusException e) {
            LogUtils.d(TAG, "no subscriber methods in ", subscriber, ": ", e.getMessage());
        }
    }

    public void a(Object event) {
        bus().post(event);
    }

    private synchronized EventBus bus() {
        if (mBus == null) {
            EventBusBuilder builder = EventBus.builder().logNoSubscriberMessages(false)
                    .sendNoSubscriberEvent(false);
            for (SubscriberInfoIndex index : mIndexes) {
                builder.addIndex(index);
            }
            mBus = builder.build();
        }
        return mBus;
    }
}

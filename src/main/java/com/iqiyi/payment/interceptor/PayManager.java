/*
 * Holds one payment session. init records the activity, progress view and typed extras and picks a
 * step factory from payType; pay then resolves an interceptor for the operation name, runs it, and
 * relays its outcome to the caller. The manager is also the PayContext handed to the factories, so
 * steps read the activity and extras from it. The static instance, set through setInstance,
 * receives data via dispatch, and retry forwards that data to the running interceptor. reset
 * releases the interceptor and clears all state, after which pay does nothing until init runs
 * again.
 */
package com.iqiyi.payment.interceptor;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.payment.PayResource.PayStringRes;
import com.iqiyi.payment.chain.ChannelChainFactory;
import com.iqiyi.payment.chain.CodeChainFactory;
import com.iqiyi.payment.chain.SubCodeChainFactory;
import com.iqiyi.payment.interceptor.PayInterceptor.InterceptorCallback;
import com.iqiyi.payment.model.PayError;

import java.util.HashMap;
import java.util.Map;

public class PayManager implements PayContext {

    /**
     * Target of dispatch. pay clears it on each early return and on every outcome, so it has to be
     * set again before later dispatches reach a manager.
     */
    private static PayManager instance;

    private int payType;
    protected PayInterceptor interceptor;
    private InterceptorFactory factory;
    private boolean started;
    private Activity activity;

    private Map<Class, Object> extras;
    private PayProgressView progressView;

    /**
     * Time of the last accepted pay call in milliseconds; 0 after an outcome or a reset.
     */
    private long lastClickTime;
    private Object payData;

    private PayManager() {
    }

    public static void setInstance(PayManager manager) {
        instance = manager;
    }

    public static PayManager create(int payType, Activity activity, PayProgressView progressView, Object... objs) {
        PayManager manager = new PayManager();
        manager.init(payType, activity, progressView, objs);
        return manager;
    }

    public static void dispatch(Object payData) {
        if (instance != null) {
            instance.setPayData(payData);
        }
    }

    protected PayManager init(int payType, Activity activity, PayProgressView progressView, Object... extra) {
        // Resetting first releases any interceptor left from an earlier session.
        reset();
        this.payType = payType;
        this.factory = createFactory(payType);
        this.activity = activity;
        this.progressView = progressView;
        this.started = true;

        if (extra != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            for (Object o : extra) {
                if (o != null) {
                    // Extras are keyed by their runtime class, so a later extra of the same class
                    // replaces an earlier one; null entries are skipped.
                    extras.put(o.getClass(), o);
                }
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized void pay(final String op, Object payData, final InterceptorCallback callback) {
        // Before init, or after reset, the call is dropped with no callback.
        if (!started) {
            instance = null;
            return;
        }
        // An empty operation reports a PaytypeNull failure whose message is read from the
        // activity's string resources.
        if (TextUtils.isEmpty(op)) {
            if (callback != null) {
                PayError error = PayError.newBuilderWithType1()
                        .setErrorCode("PaytypeNull")
                        .setErrorMsg(activity.getString(PayStringRes.p_select_paymethod))
                        .build();
                callback.onFailure(payData, error);
            }
            instance = null;
            return;
        }
        // Null pay data is dropped without a callback.
        if (payData == null) {
            instance = null;
            return;
        }
        // Repeat-tap guard: while the current interceptor is pending, a call within 3 seconds of
        // the last one is dropped and the timestamp moves forward. Taps at T, T+2 s and T+4 s: the
        // second is dropped, and the third is dropped too, because it is measured from T+2 s.
        if (interceptor != null && interceptor.isPending()) {
            long curTime = System.currentTimeMillis();
            if (lastClickTime != 0 && curTime - lastClickTime < 3 * 1000) {
                lastClickTime = curTime;
                instance = null;
                return;
            }
        }

        lastClickTime = System.currentTimeMillis();
        // resolveInterceptor never returns null, so pay can be called directly.
        interceptor = resolveInterceptor(op);
        // The wrapper clears instance and resets the click time before relaying, so a new pay is
        // accepted right after any outcome.
        interceptor.pay(payData, new InterceptorCallback() {
            @Override
            public void onSuccess(Object arg, Object result) {
                instance = null;
                lastClickTime = 0;
                if (callback != null)
                    callback.onSuccess(arg, result);

            }

            @Override
            public void onSuccessWithExtra(Object arg, Object result, String extra) {
                instance = null;
                lastClickTime = 0;
                if (callback != null)
                    callback.onSuccessWithExtra(arg, result, extra);
            }

            @Override
            public void onFailure(Object arg, PayError error) {
                lastClickTime = 0;
                instance = null;
                if (callback != null)
                    callback.onFailure(arg, error);
            }
        });
    }

    private void setPayData(Object data) {
        payData = data;
    }

    /**
     * 将保存的支付数据传递给当前的拦截器
     */
    public void retry() {
        // Sends the data most recently dispatched, or null if none arrived since the last reset.
        deliver(payData);
    }

    private void deliver(Object data) {
        if (interceptor != null) {
            interceptor.forward(data);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public <T> T getExtra(Class<T> clazz) {
        // Tries the exact class first. Otherwise it scans for any extra assignable to the
        // requested type, taking the first in HashMap iteration order, which is unspecified.
        // Returns null when nothing matches or there are no extras.
        Object inst = null;
        if (extras != null) {
            inst = extras.get(clazz);
            if (inst == null || !clazz.isAssignableFrom(inst.getClass())) {
                inst = null;
                for (Object e : extras.values()) {
                    if (e != null && clazz.isAssignableFrom(e.getClass())) {
                        inst = e;
                        break;
                    }
                }
            }
        }
        return (T) inst;
    }

    @Override
    public PayProgressView getProgressView() {
        if (progressView != null) {
            return progressView;
        }

        // Without a progress view, a fresh no-op view is returned on each call, so callers never
        // need a null check.
        return new PayProgressView() {
            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void dismissDialogs() {

            }

            @Override
            public void hide() {

            }
        };
    }

    protected PayInterceptor resolveInterceptor(String op) {
        PayInterceptor interceptor = null;
        // Falls back to EmptyPayInterceptor when there is no factory or the factory has nothing
        // for op.
        if (factory == null) {
            interceptor = new EmptyPayInterceptor();
        } else {
            interceptor = factory.getInterceptor(op);
        }
        if (interceptor == null) {
            interceptor = new EmptyPayInterceptor();
        }
        return interceptor;
    }

    protected InterceptorFactory createFactory(int payType) {
        InterceptorFactory factory;
        // payType 1, 2 and 3 select ChannelChainFactory, SubCodeChainFactory and CodeChainFactory;
        // any other value leaves the factory null.
        switch (payType) {
            case 1:
                factory = new ChannelChainFactory(this);
                break;
            case 2:
                factory = new SubCodeChainFactory(this);
                break;
            case 3:
                factory = new CodeChainFactory(this);
                break;
            default:
                factory = null;
                break;
        }
        return factory;
    }

    /**
     * Synchronized with pay so clearing cannot interleave with a pay call; started=false turns
     * later pay calls into no-ops until init.
     */
    public synchronized void reset() {
        factory = null;
        if (interceptor != null) {
            interceptor.release();
            interceptor = null;
        }

        started = false;
        activity = null;
        payData = null;
        progressView = null;
        lastClickTime = 0;
        if (extras != null) {
            extras.clear();
            extras = null;
        }
    }
}

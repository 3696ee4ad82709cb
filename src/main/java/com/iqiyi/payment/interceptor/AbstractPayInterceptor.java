/*
 * Runs a payment as a chain of steps taken one at a time from a HandlerRegistry and reports one
 * outcome to the caller's InterceptorCallback. pay stores the argument and callback, then starts
 * the chain through onSuccess. Each step is handed this object as its callback: its onSuccess
 * moves on to the next registered step on the main thread, and its onFailure ends the chain. When
 * the registry runs dry, onPaySuccess reports success. The finished flag lets only the first
 * outcome through, and forward routes outside results to the running step while the payment is
 * pending.
 */
package com.iqiyi.payment.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.payment.branch.BranchState;
import com.iqiyi.payment.model.PayError;

/**
 * 支付拦截抽象类,依次执行注册的{@link com.iqiyi.payment.interceptor2.PayInterceptor},全部执行完毕后回调支付结果.
 */
public abstract class AbstractPayInterceptor<Arg, Result> implements com.iqiyi.payment.interceptor2.PayInterceptor.Callback2, PayInterceptor<Arg, Result> {
    private static final String TAG = "PayCenter-InterceptorPay";
    protected Arg arg;
    protected Result result;
    private boolean started;// 标记状态支付状态
    protected boolean finished;// 标记状态支付状态
    /**
     * Bound to the main looper so that steps completed on other threads continue on the UI thread;
     * release nulls it.
     */
    private Handler mainHandler;// 用来切换线程
    protected PayContext context;
    private HandlerRegistry registry;
    private InterceptorCallback<Arg, Result> callback;
    private String extra;
    private String payMethod;
    private PayError payError;

    public AbstractPayInterceptor(PayContext context, HandlerRegistry registry) {
        this.context = context;

        mainHandler = new Handler(Looper.getMainLooper());

        // Without a registry, steps run in registration order from a HandlerList.
        if (registry == null) {
            this.registry = new HandlerList();
        } else {
            this.registry = registry;
        }
    }

    public AbstractPayInterceptor(PayContext context) {
        this(context, null);
    }

    @Override
    public void onSuccess() {
        // On the main thread proceed runs at once, so steps that finish synchronously advance the
        // whole chain inside one call stack.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            proceed();
        } else if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    proceed();
                }
            });
        }
    }

    private void proceed() {
        // next advances the registry cursor. With two steps registered, successive calls give the
        // first, the second, then null, which ends the chain with success.
        com.iqiyi.payment.interceptor2.PayInterceptor interceptor = registry.next();
        if (interceptor == null) {
            onPaySuccess(callback);
        } else {
            interceptor.pay(this);
        }
    }

    public Arg getArg() {
        return arg;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public PayContext getContext() {
        return context;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * Secondary error consulted by onPayFailure and recordStats for error types 4 and 3.
     */
    public void setPayError(PayError payError) {
        this.payError = payError;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void onFailure(PayError error) {
        onPayFailure(callback, error);
    }

    /**
     * 支付成功,记录埋点和支付结果
     */
    protected void onPaySuccess(InterceptorCallback<Arg, Result> callback) {
        // First outcome wins; later success or failure reports are ignored.
        if (finished) {
            PayLog.log(TAG, "pay intercept , because this pay is always finished");
            return;
        }
        finished = true;
        PayLog.log(TAG, "pay success");
        // BranchState subclasses get onSuccessWithExtra and record no stats, while others record
        // stats with a PayError from newBuilderWithType5. Both then receive onSuccess below.
        if (this instanceof BranchState) {
            if (callback != null) {
                callback.onSuccessWithExtra(arg, result, extra);
            }
        } else {
            PayError successError = PayError.newBuilderWithType5().build();
            recordStats(successError);
        }

        if (callback != null) {
            callback.onSuccess(arg, result);
        }
    }

    /**
     * 支付失败,记录埋点和返回失败错误
     */
    protected void onPayFailure(InterceptorCallback<Arg, Result> callback, PayError error) {
        if (finished) {
            PayLog.log(TAG, "pay intercept , because this pay is always finished");
            return;
        }
        finished = true;
        // Stats are recorded even when there is no callback to notify.
        recordStats(error);
        if (callback != null) {
            // A type-4 failure carries the stored secondary error as nextError.
            if (error != null && error.getErrorType() == 4 && payError != null) {
                error.nextError = payError;
            }
            callback.onFailure(arg, error);
        }
    }

    @Override
    public void pay(Arg arg, InterceptorCallback<Arg, Result> callback) {
        started = true;
        this.callback = callback;
        this.arg = arg;

        if (registry == null) {
            PayLog.log(TAG, "interceptorRegistry can not be null");
            return;
        }

        // Exceptions thrown while starting the chain, including from steps run inline on the main
        // thread, become a PayException failure.
        try {
            onSuccess();
        } catch (Exception e) {
            onPayFailure(this.callback, PayError.newBuilder().setErrorCode("PayException").build());
        }
    }

    @Override
    public boolean isPending() {
        return started && !finished;
    }

    @Override
    public void forward(Object obj) {
        if (isPending()) {
            // current is the step the last next call returned, i.e. the one now running.
            com.iqiyi.payment.interceptor2.PayInterceptor interceptor = registry.current();
            if (interceptor != null) {
                interceptor.onResult(obj);
            }
        }
    }

    public void addInterceptor(com.iqiyi.payment.interceptor2.PayInterceptor interceptor) {
        registry.register(interceptor);
    }

    public HandlerRegistry getRegistry() {
        return registry;
    }

    private void recordStats(PayError error) {
        if (error != null) {
            StatInfo info = new StatInfo();
            String reportInfo = "";
            // Example: a type-4 error with a secondary error whose report info is non-empty is
            // logged with code 3 and that info as detail. Otherwise the code is the error's own
            // type and the detail is its own report info.
            if (payError != null && (error.getErrorType() == 4 || error.getErrorType() == 3)) {
                reportInfo = payError.getReportInfo();
            }
            info.code = String.valueOf(error.getErrorType());
            if (!CommonUtil.isEmpty(reportInfo)) {
                info.code = String.valueOf(3);
                info.detail = reportInfo;
            } else {
                info.detail = error.getReportInfo();
            }
            // Subclasses fill source, type, status and channel here; the base leaves them null.
            onStats(info);

            // A status of 70 suppresses sending the pingback.
            if (!"70".equals(info.status)) {
                PingbackManager2.sendStats(info.code, info.source, info.type, "", info.status, info.channel, info.detail);
            }
        }
    }

    @Override
    public void release() {
        if (mainHandler != null) {
            // Drops posted proceed calls so no further step starts after release.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        payError = null;
    }

    protected void onStats(StatInfo info) {
    }

    public static class StatInfo {
        public String code;// 支付结果
        public String source;// 支付方式
        public String type;// 支付类型
        public String status;// 支付状态
        public String channel;// 渠道
        public String detail;// 具体详情
    }

}
